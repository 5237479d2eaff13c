package co.jp.quarorix.idas.base.presenter

/**
 * Presenters implementing this interface can be started.
 */
interface BasePresenter {

	/**
	 * Entry point for presenters that need no initial state.
	 */
	fun start()

}
