/*
 * Stores favourite users in the local database and exposes them for observation. Reads return
 * LiveData straight from the DAO. Inserts run in an AsyncTask that copies each FavouriteUser into
 * a table row. Deletes run as coroutines on the IO dispatcher in this object's scope. None of the
 * write methods reports completion or failure to its caller.
 */
package co.jp.quarorix.idas.repositories

import android.content.Context
import android.os.AsyncTask

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.datatables.FavouriteUsersDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.FavouriteUser

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FavouriteUserDataRepository(context: Context) : CoroutineScope {
    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO
    var appDataBase: AppDatabase
    var mContext: Context

    init {
        appDataBase = AppDatabase.getAppDataBase(context)
        mContext = context
    }

    fun insertFavouriteUsers(favouriteUsers: ArrayList<FavouriteUser>) {
        InsertFavListTask(favouriteUsers, appDataBase).execute()
    }

    fun getFavourites(): LiveData<List<FavouriteUsersDataTable>> {
        return appDataBase.favouritesUsersDao().getFavouriteUsers()
    }

    /**
     * The query string goes to the DAO unchanged; any matching rule is the DAO's.
     */
    fun searchFavourites(query: String): LiveData<List<FavouriteUsersDataTable>> {
        return appDataBase.favouritesUsersDao().searchFavUsers(query)
    }

    fun deleteFavUser(id: String) {
        launch {
            appDataBase.favouritesUsersDao().deleteFavouriteUsers(id)
        }
    }

    /**
     * Inserts one row per list entry, each with its own DAO call. An empty list writes nothing,
     * and rows written before a failing insert stay written.
     */
    class InsertFavListTask(var favList: List<FavouriteUser>, var db: AppDatabase) :
        AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            for (favUser in favList) {
                val details = FavouriteUsersDataTable()
                details.id = favUser.id
                details.name = favUser.name
                details.addedDate = favUser.addedDate
                details.email = favUser.email
                details.displayName = favUser.displayName
                details.userDisplayName = favUser.userDisplayName
                db.favouritesUsersDao().insertfavouriteUsers(details)
            }
            return null
        }
    }
}
