package co.jp.quarorix.idas.base.presenter

/**
 * Interface for all views in activities.
 */
interface BaseView<T> {

    /**
     * T is the presenter type this view is paired with.
     */
    fun setPresenter(presenter: T)

}
