/*
 * Routes inspection-setting reads and writes to a remote source or a local store, chosen on each
 * call by a checkOnline flag. Calls that go remote pass repositoryCallback, not the caller's
 * callback. Its handlers save returned settings locally and then forward results to
 * presenterCallback, which each routing method sets first. Because presenterCallback is one shared
 * field, a newer call redirects any remote reply still pending. LiveData queries, history reads
 * and quantity lookups skip that relay and go straight to one source.
 */
package co.jp.quarorix.idas.data.repository

import androidx.lifecycle.LiveData
import co.jp.quarorix.idas.data.remote.InspectionRemoteDataSource
import co.jp.quarorix.idas.data.source.InspectionDataSource
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource

class InspectionRepository(
    var localDataSource: ReportSettingsLocalDataSource,
    var remoteDataSource: InspectionRemoteDataSource) : InspectionDataSource {

    /**
     * Passed to the local store when a remote add, update or rejection comes back; it starts false
     * and this class never assigns it.
     */
    var isOnline :Boolean=false
    /**
     * Set by the get, add and update methods; read only when a remote reply reaches
     * repositoryCallback.
     */
    var presenterCallback: InspectionDataSource.OnInspectionCallback?=null
    val repositoryCallback = object : InspectionDataSource.OnInspectionCallback {
        override fun onAddInspectionSuccess(
            message: String,
            inspectionSetting: InspectionSetting
        ) {
            // The local store gets presenterCallback, so it reports the final result to the caller
            // after saving.
            localDataSource.addInspectionSettings(inspectionSetting!!, presenterCallback, isOnline)
        }

        override fun onUpdateInspectionSuccess(
            message: String,
            inspectionSetting: InspectionSetting
        ) {
            localDataSource.addInspectionSettings(inspectionSetting!!, presenterCallback, isOnline)
        }

        // A null setting skips the local save but is still forwarded, so the caller receives null
        // as the result.
        override fun onInspectionSettingReceived(inspectionSetting: InspectionSetting?) {
            if(inspectionSetting != null)
                // Saved with no callback, so the caller is notified only once, by the forward on
                // the next line.
                localDataSource.addInspectionSettings(inspectionSetting, null, true)
            presenterCallback?.onInspectionSettingReceived(inspectionSetting)
        }

        override fun onApiError(message: String) {
            presenterCallback?.onApiError(message)
        }

        override fun onDataNotAvailable() {
            presenterCallback?.onDataNotAvailable()
        }

        // Left empty because getInspectionSettingWithHistory gives the caller's callback to the
        // local store directly and never reaches this relay.
        override fun onInspectionSettingWithHistorySuccess(inspectionAndHistoryList: InspectionAndHistoryList) {
        }

        override fun onErrorCode(code: Int) {
            presenterCallback?.onErrorCode(code)
        }

        override fun onInspectionSettingRejected(
            inspectionSetting: InspectionSetting, reasonForRejection: HashMap<String, Boolean>
        ) {
            // Rejected settings are stored locally as the server returned them, and the caller is
            // told of the rejection.
            localDataSource.addInspectionSettings(inspectionSetting, null, isOnline)
            presenterCallback?.onInspectionSettingRejected(inspectionSetting, reasonForRejection)
        }

        // Left empty because the quantity lookups pass the caller's callback to the remote source
        // directly.
        override fun onLoadingQuantity(loadingQty: String, loadingQtyWild: String) {

        }

        override fun onProductionQuantity(productionQuantity: String) {

        }

        override fun onApiError(message: Int) {
            presenterCallback?.onApiError(message)
        }

    }

    /**
     * With checkOnline true, a fetched setting is cached locally before the caller sees it. With
     * false, the local store answers the caller directly.
     */
    override fun getInspectionSetting(
        inspectionMap: HashMap<String, Any>,
        callback: InspectionDataSource.OnInspectionCallback, checkOnline: Boolean
    ) {
        this.presenterCallback = callback
        if(checkOnline)
            remoteDataSource.getInspectionSetting(inspectionMap, repositoryCallback, true)
        else
            localDataSource.getInspectionSetting(inspectionMap, callback, false)

    }

    override fun getInspectionSettingWithHistory(
        inspectionDetailMap: HashMap<String, Any>,
        callback: InspectionDataSource.OnInspectionCallback
    ) {
        localDataSource.getInspectionSettingWithHistory(inspectionDetailMap, callback)
    }

    fun getLiveInlineInspectionSaveCount(reportSettingId: String,
                                         reportType: String,
                                         skuId: String, factoryLineId: String): LiveData<Int> {
        return localDataSource.getLiveInlineInspectionSaveCount(reportSettingId, reportType, skuId, factoryLineId)
    }

    fun getLiveInlineInspectionSaveCountRecords( reportSettingId: String,
                                                 reportType: String,
                                                 skuId: String, factoryLineId: String): LiveData<List<InlineInspectionSaveCountDataTable>> {
        return localDataSource.getLiveInlineInspectionSaveCountRecords(reportSettingId, reportType, skuId, factoryLineId)
    }

    /**
     * Online, nothing is stored until onAddInspectionSuccess arrives, so a remote add that ends in
     * onApiError leaves no local copy.
     */
    override fun addInspectionSettings(
        inspectionSetting: InspectionSetting,
        callback: InspectionDataSource.OnInspectionCallback?, checkOnline: Boolean) {
        presenterCallback=callback
        if(checkOnline)
            remoteDataSource.addInspectionSettings(inspectionSetting, repositoryCallback, false)
        else
            localDataSource.addInspectionSettings(inspectionSetting, callback, checkOnline)

    }

    override fun updateInspectionSettings(
        inspectionSetting: InspectionSetting,
        callback: InspectionDataSource.OnInspectionCallback?,
        checkOnline: Boolean
    ) {
        presenterCallback=callback
        // Online, the setting is written locally before the remote update. The caller's callback
        // goes to the local store here and again when onUpdateInspectionSuccess saves the server's
        // copy.
        if(checkOnline) {
            localDataSource.addInspectionSettings(inspectionSetting, presenterCallback, checkOnline)
            remoteDataSource.updateInspectionSettings(inspectionSetting, repositoryCallback,false)
        }else {
            localDataSource.addInspectionSettings(inspectionSetting, presenterCallback, checkOnline)
        }
    }

    /**
     * Leaves presenterCallback untouched, so a pending relayed reply still goes to the earlier
     * caller.
     */
    override fun getLoadingQuantity(
        map: HashMap<String, Any>,
        callback: InspectionDataSource.OnInspectionCallback
    ) {
        remoteDataSource.getLoadingQuantity(map, callback)
    }

    override fun getProductionQuantity(
        map: HashMap<String, Any>,
        callback: InspectionDataSource.OnInspectionCallback
    ) {
        remoteDataSource.getProductionQuantity(map, callback)
    }

    /**
     * Returns the local store's LiveData unchanged, filtered by report setting, type, check code,
     * SKU and factory line.
     */
    fun getLiveHistoryWithSkuAndFactory(
        reportSettingId: String, reportType: String,
        checkCode: String, skuId: String, factoryLineId: String): LiveData<List<InspectionHistoryDataTable>> {
        return this.localDataSource.getLiveHistoryWithSkuAndFactory(reportSettingId, reportType, checkCode, skuId, factoryLineId)
    }
}
