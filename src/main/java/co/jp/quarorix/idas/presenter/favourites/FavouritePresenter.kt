/*
 * Relays favourites-screen requests from the view to FavouriteUserRepository and relays the
 * answers back. Every request method switches the view's loading state on and passes the caller's
 * map, without copying it, to the repository with one shared callback object. Each callback method
 * switches loading off first and then calls the view method of matching purpose, so the view is
 * told loading ended before it gets the result. The presenter keeps no state besides that
 * callback.
 */
package co.jp.quarorix.idas.presenter.favourites

import co.jp.quarorix.idas.data.repository.FavouriteUserRepository
import co.jp.quarorix.idas.data.source.FavouriteDataSource
import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.FindUserModel

import java.util.ArrayList
import java.util.HashMap

class FavouritePresenter(
    private val favouriteUserRepository: FavouriteUserRepository,
    private val mvpView: FavouriteContract.MVPView
): FavouriteContract.Presenter {

    init {
        // Runs before callback is initialized, because Kotlin evaluates init blocks and property
        // initializers in declaration order.
        mvpView.setPresenter(this)
    }
    override fun start() {
    }

    override fun getFavourites(hashMap: HashMap<String, Any>, isLoadOnScroll: Boolean) {
        mvpView.loading(true)
        // The scroll flag goes to the repository rather than being stored here; the value the view
        // later receives comes back from the repository through onFavouriteListSuccess.
        favouriteUserRepository.getFavourite(hashMap, callback, isLoadOnScroll)
    }

    override fun getFindUsers(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        favouriteUserRepository.getFindUsers(hashMap, callback)
    }

    override fun addFavouriteUsers(hashMap: HashMap<String, Any> ) {
        mvpView.loading(true)
        favouriteUserRepository.addFavouriteUsers(hashMap, callback)
    }

    override fun removeFavouriteUsers(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        favouriteUserRepository.removeFavouriteUser(hashMap, callback)
    }

    override fun updateNickname(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        favouriteUserRepository.updateNickname(hashMap, callback)
    }

    val callback = object : FavouriteDataSource.OnFavouriteCallback {
        override fun onFavouriteListSuccess(
            favouriteUser: ArrayList<FavouriteUser>,
            isLoadOnScroll: Boolean
        ) {
            mvpView.loading(false)
            mvpView.onFavouriteListSuccess(favouriteUser, isLoadOnScroll)
        }

        override fun onFindUserSuccess(findUserModel: ArrayList<FindUserModel>) {
            mvpView.loading(false)
            mvpView.onFindUserSuccess(findUserModel)
        }

        override fun onaddFavouriteSuccess(message: String) {
            mvpView.loading(false)
            mvpView.onAddFavouriteSuccess(message)
        }

        override fun onRemoveFavouriteSuccess(message: String) {
            mvpView.loading(false)
            mvpView.onRemoveFavouriteSuccess(message)
        }
        override fun onUpdateNicknameSuccess(message: String) {
            mvpView.loading(false)
            mvpView.onUpdateNicknameSuccess(message)
        }
        override fun onDataNotAvailable() {
            mvpView.loading(false)
            mvpView.dataNotAvailable()
        }

        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
            mvpView.error(stringRes)
        }

        override fun onApiError(message: String) {
            mvpView.loading(false)
            mvpView.error(message)
        }

        // A numeric code reaches the view as its decimal text, for example 42 as "42", through the
        // same error(String) path as onApiError(message).
        override fun onErrorCode(code: Int) {
            mvpView.loading(false)
            mvpView.error(code.toString())
        }
    }

}
