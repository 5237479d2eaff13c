/*
 * Declares the favourite user operations: listing, adding, renaming, removing and searching. Each
 * takes a string-keyed parameter map and returns nothing. Every outcome is reported through the
 * nested OnFavouriteCallback instead.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.FindUserModel
import co.jp.quarorix.idas.network.ApiCallback

interface FavouriteDataSource {
    /**
     * onFavouriteListSuccess takes an isLoadOnScroll flag of the same name. A receiver can tell a
     * scrolled page from a fresh list only if the implementation passes this value through.
     */
    fun getFavourite(params: HashMap<String, Any>, callback: OnFavouriteCallback, isLoadOnScroll: Boolean)
    fun addFavouriteUsers(params: HashMap<String, Any>, callback: OnFavouriteCallback)
    fun updateNickname(params: HashMap<String, Any>, callback: OnFavouriteCallback)
    fun removeFavouriteUser(params: HashMap<String, Any>, callback: OnFavouriteCallback)
    fun getFindUsers(params: HashMap<String, Any>, callback: OnFavouriteCallback)

    // Callback for favourite-related operations
    interface OnFavouriteCallback : ApiCallback {
        fun onFavouriteListSuccess(favouriteList: ArrayList<FavouriteUser>, isLoadOnScroll: Boolean)
        fun onRemoveFavouriteSuccess(message: String)
        fun onUpdateNicknameSuccess(message: String)
        fun onaddFavouriteSuccess(message: String)
        fun onFindUserSuccess(favouriteList: ArrayList<FindUserModel>)
    }
}
