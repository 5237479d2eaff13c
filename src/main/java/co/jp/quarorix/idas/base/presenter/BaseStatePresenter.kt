package co.jp.quarorix.idas.base.presenter

/**
 * Presenters implementing this interface can be started with a state.
 */
interface BaseStatePresenter<S : BaseState> : BasePresenter {

	val state: S

	/**
	 * Starts from a given state; S keeps each screen bound to its own BaseState type.
	 */
	fun start(state: S)

}
