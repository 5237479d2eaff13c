/*
 * Forwards each plan and group request unchanged to the remote data source together with the
 * caller's callback, so results and errors reach the caller directly and nothing is cached or
 * transformed here.
 */
package co.jp.quarorix.idas.data.repository

import co.jp.quarorix.idas.data.remote.PlanRemoteDataSource
import co.jp.quarorix.idas.data.source.PlanDataSource

import java.util.HashMap

/**
 * Repository for plan and group related tasks.
 */

class PlanRepository(remoteDataSource: PlanRemoteDataSource) : PlanDataSource {

    var remoteDataSource: PlanRemoteDataSource = remoteDataSource


    /**
     * The scroll, search and searchId values are passed through for the remote source to use in
     * paging and search.
     */
    override fun getGroups(hashMap: HashMap<String, Any>, callback: PlanDataSource.OnPlanCallback, isLoadOnScroll: Boolean, isSearchRequest: Boolean, searchId: Int) {
        this.remoteDataSource.getGroups(hashMap, callback, isLoadOnScroll, isSearchRequest, searchId)
    }

    override fun activatePlan(hashMap: HashMap<String, Any?>, callback: PlanDataSource.OnPlanCallback) {
        this.remoteDataSource.activatePlan(hashMap, callback)
    }

    override fun validateQrCode(hashMap: HashMap<String, Any?>, callback: PlanDataSource.OnPlanCallback) {
        this.remoteDataSource.validateQrCode(hashMap, callback)
    }

    override fun quitGroup(hashMap: HashMap<String, Any>, callback: PlanDataSource.OnPlanCallback) {
        this.remoteDataSource.quitGroup(hashMap, callback)
    }

}
