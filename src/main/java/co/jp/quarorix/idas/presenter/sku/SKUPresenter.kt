/*
 * Passes SKU list requests to SKURepository and turns the repository's callbacks into view
 * updates. Both requests show the loading state first. Every callback clears that state before it
 * forwards the items, a no-data signal or an error to the view.
 */
package co.jp.quarorix.idas.presenter.sku

import co.jp.quarorix.idas.data.repository.SKURepository
import co.jp.quarorix.idas.data.source.SKUDataSource
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.presenter.sku.SKUContract.MVPView
import co.jp.quarorix.idas.presenter.sku.SKUContract.Presenter

import java.util.HashMap

class SKUPresenter(private val repository: SKURepository, private val mvpView: MVPView) : Presenter {

    val callback =
        object : SKUDataSource.SKUCallback {
            override fun onSKUListSuccess(skuList: List<SKUItem>) {
                mvpView.loading(false)
                mvpView.onSKUListSuccess(skuList)

            }

            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            // Numeric codes reach the view as text; for example, code 404 becomes the message
            // "error : 404".
            override fun onErrorCode(code: Int) {
                mvpView.loading(false)
                mvpView.error("error : $code")
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
        }

    override fun getSKUList(hashMap: HashMap<String, String>, isOnline: Boolean) {
        mvpView.loading(true)
        repository.getSKUList(hashMap, callback, isOnline)
    }

    override fun getActiveSKUList(hashMap: HashMap<String, String>) {
        mvpView.loading(true)
        repository.getActiveSKUList(hashMap, callback)
    }

    /**
     * Property initializers and init blocks run in declaration order, so callback is already
     * assigned when the view receives this presenter.
     */
    init {
        mvpView.setPresenter(this)
    }

    override fun start() {

    }
}
