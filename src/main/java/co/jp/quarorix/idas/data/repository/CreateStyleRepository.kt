/*
 * Implements StyleDataSource by forwarding each call, with its map and callback unchanged, to the
 * CreateStyleRemoteDataSource given at construction. Two calls differ. getGroups has an empty
 * body, so its callback is never invoked. getSkus bypasses that source and goes to the shared
 * SKURemoteDataSource instance.
 */
package co.jp.quarorix.idas.data.repository

import co.jp.quarorix.idas.data.remote.CreateStyleRemoteDataSource
import co.jp.quarorix.idas.data.remote.SKURemoteDataSource
import co.jp.quarorix.idas.data.source.SKUDataSource
import co.jp.quarorix.idas.data.source.StyleDataSource

/**
 * remoteDataSource is a public var, so swapping it redirects all later forwarded calls.
 */
class CreateStyleRepository(var remoteDataSource: CreateStyleRemoteDataSource) : StyleDataSource{

    override fun getDefectFormats(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
        remoteDataSource.getDefectFormats(hashMap, callback)
    }

    override fun getInspectionTypes(callback: StyleDataSource.OnStyleCallback) {
        remoteDataSource.getInspectionTypes(callback)
    }

    override fun addStyle(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
        remoteDataSource.addStyle(hashMap, callback)
    }

    override fun getGroups(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
    }

    override fun getSkus(styleId: String, callback: SKUDataSource.SKUCallback) {
        // The style id is wrapped in a one-entry map under the key "id".
        SKURemoteDataSource.getInstance().getSKUList(hashMapOf("id" to styleId), callback,true)
    }

    override fun getStyle(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
        remoteDataSource.getStyle(hashMap, callback)
    }

    override fun editStyle(hashMap: HashMap<String, Any>, callback: StyleDataSource.OnStyleCallback) {
        remoteDataSource.editStyle(hashMap, callback)
    }

}
