/*
 * Serves SKU lists for a group style, either fetched through the remote data source or read from
 * the local database. Online fetches cache each successful list under the request's style id
 * before passing it on. Offline and active reads query the DAO and convert rows to SKU items
 * through a JSON round trip, then deliver on the main thread. Each get call overwrites the shared
 * presenterCallback and groupStyleId, so replies to an earlier request reach the latest caller.
 */
package co.jp.quarorix.idas.data.repository

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.data.remote.SKURemoteDataSource
import co.jp.quarorix.idas.data.source.SKUDataSource
import co.jp.quarorix.idas.datatables.SKUDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.SKUItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SKURepository(
    var remoteDataSource: SKURemoteDataSource
) : SKUDataSource {

    /**
     * Replaced by every get call, so repositoryCallback forwards results to whichever caller
     * registered last.
     */
    var presenterCallback: SKUDataSource.SKUCallback? = null
    val db = AppDatabase.getAppDataBase(App.context)
    /**
     * Set only by the get calls; if repositoryCallback reads it before either has run, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groupStyleId: String
    override fun getSKUList(
        hashMap: HashMap<String, String>,
        callback: SKUDataSource.SKUCallback, isOnline: Boolean
    ) {
        presenterCallback = callback
        // A map without an "id" entry throws NullPointerException here, before any fetch or query
        // starts.
        groupStyleId = hashMap["id"]!!
        if (isOnline) {
            // Results go through repositoryCallback rather than the caller's callback, so
            // successful lists get cached under this request's style id.
            val requestStyleId = groupStyleId
            // Kotlin "by" delegation sends every error callback to repositoryCallback and
            // overrides only success, so a later call that changes groupStyleId cannot redirect
            // this list's cache entry.
            remoteDataSource.getSKUList(hashMap, object : SKUDataSource.SKUCallback by repositoryCallback {
                override fun onSKUListSuccess(skuList: List<SKUItem>) {
                    saveItemsInDb(skuList, requestStyleId)
                    presenterCallback?.onSKUListSuccess(skuList)
                }
            }, false)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                val list = db.skuDataDao().getSkuListByStyleId(hashMap["id"]!!)
                // Rows are serialized to JSON and then parsed back as SKUItem objects rather than
                // mapped field by field.
                val json = Converters.fromDataTableToString(list)
                val skuList = Converters.fromStringToSkus(json)
                callback.onSKUListSuccess(skuList)
            }

        }
    }

    override fun getActiveSKUList(
        hashMap: HashMap<String, String>,
        callback: SKUDataSource.SKUCallback
    ) {
        presenterCallback = callback
        groupStyleId = hashMap["id"]!!
        GlobalScope.launch(Dispatchers.Main) {
            val list = db.skuDataDao().getSkuListByStyleIdForDisplay(hashMap["id"]!!)
            val json = Converters.fromDataTableToString(list)
            val skuList = Converters.fromStringToSkus(json)
            callback.onSKUListSuccess(skuList)
        }
    }

    // Forwards remote results to the presenter, caching successful SKU lists locally.
    val repositoryCallback = object : SKUDataSource.SKUCallback {
        override fun onDataNotAvailable() {
            presenterCallback?.onDataNotAvailable()
        }

        override fun onErrorCode(code: Int) {
            presenterCallback?.onErrorCode(code)
        }

        override fun onApiError(message: String) {
            presenterCallback?.onApiError(message)
        }

        override fun onApiError(stringRes: Int) {
            presenterCallback?.onApiError(stringRes)
        }

        override fun onSKUListSuccess(skuList: List<SKUItem>) {
            saveItemsInDb(skuList, groupStyleId)
            presenterCallback?.onSKUListSuccess(skuList)
        }
    }

    // Replaces the stored SKUs of the group style with the given list.
    fun saveItemsInDb(skuList: List<SKUItem>, groupStyleId: String?) {
        // The delete and the inserts run in order inside one coroutine, so new rows are never
        // removed by this call's own delete. An empty list clears the style's stored rows.
        GlobalScope.launch(Dispatchers.IO) {
            println("***sku no of items : ${skuList.size}")
            withContext(Dispatchers.Default) {
                // A null style id throws inside the coroutine, and nothing is deleted or inserted.
                db.skuDataDao().deleteStyleSku(groupStyleId!!)
                for (item in skuList) {
                    val insertedRow = db.skuDataDao().insertSku(getTableData(item, groupStyleId))
                    println("***sku insertedRow : $insertedRow")
                }

            }
        }
    }

    /**
     * The style comes from the argument rather than the item, so every row is stored under the
     * requested group style.
     */
    private fun getTableData(item: SKUItem, groupStyle: String?): SKUDataTable {
        val table = SKUDataTable()
        table.id = item.id
        table.status = item.status
        table.color = item.color
        table.size = item.size
        table.sortOrder = item.sortOrder
        table.groupStyle = groupStyle
        return table
    }

}
