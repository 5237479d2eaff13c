/*
 * Implements FavouriteDataSource by handing every call, with its parameter map and callback,
 * straight to the FavouriteRemoteDataSource supplied at construction. No caching or transformation
 * happens here, so results and errors reach callers only through the OnFavouriteCallback the
 * remote source invokes.
 */
package co.jp.quarorix.idas.data.repository

import co.jp.quarorix.idas.data.remote.FavouriteRemoteDataSource
import co.jp.quarorix.idas.data.source.FavouriteDataSource

class FavouriteUserRepository(var remoteDataSource: FavouriteRemoteDataSource) : FavouriteDataSource {

    override fun removeFavouriteUser(hashMap: HashMap<String, Any>, callback: FavouriteDataSource.OnFavouriteCallback) {
        remoteDataSource.removeFavouriteUser(hashMap, callback)
    }

    override fun addFavouriteUsers(hashMap: HashMap<String, Any>, callback: FavouriteDataSource.OnFavouriteCallback) {
        remoteDataSource.addFavouriteUsers(hashMap, callback)
    }

    /**
     * isLoadOnScroll is forwarded untouched, and the remote source decides what it changes.
     */
    override fun getFavourite(hashMap: HashMap<String, Any>, callback: FavouriteDataSource.OnFavouriteCallback, isLoadOnScroll: Boolean) {
        remoteDataSource.getFavourite(hashMap, callback, isLoadOnScroll)
    }

    override fun getFindUsers(hashMap: HashMap<String, Any>, callback: FavouriteDataSource.OnFavouriteCallback) {
        remoteDataSource.getFindUsers(hashMap, callback)
    }

    override fun updateNickname(hashMap: HashMap<String, Any>, callback: FavouriteDataSource.OnFavouriteCallback) {
        remoteDataSource.updateNickname(hashMap, callback)
    }

}
