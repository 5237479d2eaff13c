/*
 * Stores SKU records from a sync in the local database, then reports the finished component key
 * through a callback. The database and its SKU DAO are fetched once in the constructor and shared
 * by both insert overloads. Each overload copies SKUItem fields into a new SKUDataTable row, using
 * "--" when access is null. One overload first clears a whole group style and inserts every item;
 * the other inserts or deletes each item according to its isDeleted flag.
 */
package co.jp.quarorix.idas.repositories

import android.content.Context
import co.jp.quarorix.idas.datadaos.SKUDataDao
import co.jp.quarorix.idas.datatables.SKUDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.intentservices.ComponentSyncCompleteCallback
import co.jp.quarorix.idas.model.internal.SKUItem
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class SKUDataRepository(context: Context) : CoroutineScope {
    val job: CompletableJob
    var appDataBase: AppDatabase? = null
    var skuDao: SKUDataDao
    var mContext: Context

    init {
        job = Job()
        appDataBase = AppDatabase.getAppDataBase(context)
        skuDao = appDataBase!!.skuDataDao()
        mContext = context
    }

    /**
     * Coroutines launched from this repository run on the IO dispatcher under job, so cancelling
     * job cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    suspend fun insertSkuListSequentially(
        skuList: List<SKUItem>,
        groupStyleId: String,
        componentKey: String,
        callback: ComponentSyncCompleteCallback
    ) {
        // The style's rows are deleted before the loop, so an empty skuList still clears the style
        // and still fires the callback. This call goes through the nullable appDataBase, while the
        // inserts use skuDao.
        appDataBase?.skuDataDao()?.deleteStyleSku(groupStyleId)
        for (item in skuList) {
            val skuTable = SKUDataTable()
            skuTable.id = item.id
            skuTable.color = item.color
            skuTable.size = item.size
            skuTable.sortOrder = item.sortOrder
            skuTable.status = item.status
            // Every row gets the groupStyleId argument, not the item's own styleId.
            skuTable.groupStyle = groupStyleId
            skuTable.access = if (item.access != null) item.access else "--"
            println("Sku inserted at: " + skuDao.insertSku(skuTable))
        }

        // Notify completion via callback
        callback.onComponentSyncComplete(componentKey)
    }

    suspend fun insertSkuListSequentially(
        skuList: List<SKUItem>,
        componentKey: String,
        callback: ComponentSyncCompleteCallback
    ) {
        for (item in skuList) {
            // isDeleted is nullable; null and false both insert, and only true removes the row by
            // id.
            if (item.isDeleted != true) {
                val skuTable = SKUDataTable()
                skuTable.id = item.id
                skuTable.color = item.color
                skuTable.size = item.size
                skuTable.sortOrder = item.sortOrder
                skuTable.status = item.status
                skuTable.groupStyle = item.styleId
                skuTable.access = if (item.access != null) item.access else "--"
                println("Sku inserted at: " + skuDao.insertSku(skuTable))
            } else {
                skuDao.deleteStyleSkuById(item.id)
            }
        }

        // Notify completion via callback
        callback.onComponentSyncComplete(componentKey)
    }
}
