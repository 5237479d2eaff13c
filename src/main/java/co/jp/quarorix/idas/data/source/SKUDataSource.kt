/*
 * Fetches SKU lists, either all or only active ones, and returns them through the single
 * onSKUListSuccess callback. Only getSKUList takes an isOnline flag.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.network.ApiCallback

interface SKUDataSource {
    fun getSKUList(params: HashMap<String, String>, callback: SKUCallback, isOnline: Boolean)
    fun getActiveSKUList(params: HashMap<String, String>, callback: SKUCallback)

    // Callback for SKU-related operations
    interface SKUCallback : ApiCallback {

        fun onSKUListSuccess(skuList: List<SKUItem>)

    }
    }
