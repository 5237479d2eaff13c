/*
 * Defines the view and presenter interfaces for SKU lists: the presenter fetches either the full
 * list or only the active list, and the view receives the items or a no-data signal.
 */
package co.jp.quarorix.idas.presenter.sku

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.internal.SKUItem

import java.util.HashMap

class SKUContract {
    interface Presenter : BasePresenter {
        fun getSKUList(hashMap: HashMap<String, String>, isOnline: Boolean)
        fun getActiveSKUList(hashMap: HashMap<String, String>)
    }

    interface MVPView : StateView<Presenter> {
        fun onSKUListSuccess(skuList: List<SKUItem>)
        fun dataNotAvailable()
    }
}
