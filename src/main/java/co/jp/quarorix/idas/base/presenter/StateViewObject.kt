package co.jp.quarorix.idas.base.presenter

/**
 * Interface for all views using one loader and one content view that handles their UI state using MVP presenters passing objects.
 */
interface StateViewObject {

	/**
	 * Untyped form of setPresenter: the presenter arrives as Any.
	 */
	fun setPresenterObject(presenter: Any)

	fun loading(active: Boolean)

	fun content()

	fun error(error: String)

}
