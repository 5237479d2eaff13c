/*
 * Callback that receives a list of SKUItem.
 */
package co.jp.quarorix.idas.ui.fragment

import co.jp.quarorix.idas.model.internal.SKUItem

interface OnSKUListSuccessListener {

    fun onSkuListSuccess(skuList: List<SKUItem>)
}
