/*
 * Declares the favourites screen's presenter, which starts list, user-search, add, remove and
 * nickname requests from key-value maps, and the view that receives each result, along with
 * dataNotAvailable.
 */
package co.jp.quarorix.idas.presenter.favourites

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.FindUserModel

import java.util.ArrayList
import java.util.HashMap

class FavouriteContract {
    interface Presenter : BasePresenter {
        fun getFavourites(hashMap: HashMap<String, Any>, isLoadOnScroll: Boolean)
        fun getFindUsers(hashMap: HashMap<String, Any>)
        fun addFavouriteUsers(hashMap: HashMap<String, Any>)
        fun removeFavouriteUsers(hashMap: HashMap<String, Any>)
        fun updateNickname(hashMap: HashMap<String, Any>)
    }
    interface MVPView : StateView<Presenter> {

        fun dataNotAvailable()

        /**
         * The flag is delivered alongside the list and matches the flag parameter of
         * getFavourites.
         */
        fun onFavouriteListSuccess(favouriteUsers: ArrayList<FavouriteUser>, isLoadOnScroll: Boolean)
        fun onFindUserSuccess(findUserModel: ArrayList<FindUserModel>)
        fun onAddFavouriteSuccess(message: String)
        fun onRemoveFavouriteSuccess(message: String)
        /**
         * Only the nickname result may carry a null message.
         */
        fun onUpdateNicknameSuccess(message: String?)
    }
}
