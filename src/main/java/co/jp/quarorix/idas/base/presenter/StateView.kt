package co.jp.quarorix.idas.base.presenter

/**
 * Interface for all views using one loader and one content view that handles their UI state using MVP presenters.
 */
interface StateView<T> {

	fun setPresenter(presenter: T)

	fun loading(active: Boolean)

	fun content()

	/**
	 * Errors can be shown from a string resource id or from literal text.
	 */
	fun error(res: Int)
	fun error(error: String)

}
