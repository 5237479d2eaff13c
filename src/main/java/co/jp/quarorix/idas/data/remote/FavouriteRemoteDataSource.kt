/*
 * Implements FavouriteDataSource by running Parse Cloud functions in the background and reporting
 * each outcome through OnFavouriteCallback. Every response map is turned back into JSON with Gson,
 * then read either as a typed list or as a JSONObject. An invalid-session error goes to
 * BaseActivity.handleParseError instead of the callback, and other errors go to onApiError. Failed
 * add, remove and nickname calls also send an analytics event that holds the request payload and
 * the error. Callers share one instance, which they get from getInstance because the constructor
 * is private.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.FavouriteDataSource
import co.jp.quarorix.idas.data.source.FavouriteDataSource.OnFavouriteCallback
import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.FindUserModel
import co.jp.quarorix.idas.repositories.FavouriteUserDataRepository
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hypertrack.hyperlog.HyperLog
import com.parse.FunctionCallback
import com.parse.ParseCloud

import org.json.JSONObject

class FavouriteRemoteDataSource private constructor() : FavouriteDataSource {
    override fun getFavourite(params: HashMap<String, Any>, callback: OnFavouriteCallback, isLoadOnScroll: Boolean) {
        var favouriteListResponse: ArrayList<FavouriteUser>? = null
        // The timestamps logged before the call, on response and after processing let the gaps
        // between them be read from the HyperLog output.
        HyperLog.d("###getfav apicall",System.currentTimeMillis().toString())
        ParseCloud.callFunctionInBackground(
                "getFavouriteUsers",
                params,
                FunctionCallback<HashMap<String, Any>> { responsemap, err ->
                    if (err == null) {
                        HyperLog.d("###getfav response",System.currentTimeMillis().toString())
                        // The raw "favouriteUsers" value is serialised and parsed again so that
                        // nested maps become FavouriteUser objects; the anonymous TypeToken
                        // subclass keeps the generic ArrayList<FavouriteUser> type at runtime.
                        Gson().toJson(responsemap["favouriteUsers"]).also {
                            favouriteListResponse = Gson().fromJson(it, object : TypeToken<ArrayList<FavouriteUser>>() {}.type)
                        }
                        // The list goes to the repository before the callback is told, and
                        // isLoadOnScroll is passed on to the callback unchanged.
                        FavouriteUserDataRepository(App.appContext).insertFavouriteUsers(favouriteListResponse!!)
                        callback.onFavouriteListSuccess(favouriteListResponse!!,isLoadOnScroll)
                        HyperLog.d("###getfav proccom",System.currentTimeMillis().toString())
                    } else if (err.code == BaseActivity.INVALIDSESSIONTOKEN)
                        BaseActivity.handleParseError(err)
                    else callback.onApiError("" + err.message)
                }
        )
    }

    override fun getFindUsers(hashMap: HashMap<String, Any>, callback: OnFavouriteCallback) {
        var findUsersListResponse: ArrayList<FindUserModel>? = null
        ParseCloud.callFunctionInBackground(
            "findUsers",
            hashMap,
            FunctionCallback<HashMap<String, Any>> { responsemap, err ->
                if (err == null) {
                    // The same round trip as in getFavourite, here applied to the "result" entry
                    // with FindUserModel as the element type.
                    Gson().toJson(responsemap["result"]).also {
                        findUsersListResponse = Gson().fromJson(it, object : TypeToken<ArrayList<FindUserModel>>() {}.type)
                    }
                    callback.onFindUserSuccess(findUsersListResponse!!)
                } else if (err.code == BaseActivity.INVALIDSESSIONTOKEN)
                    BaseActivity.handleParseError(err)
                else
                    callback.onApiError("" + err.message)

            }
        )
    }

    override fun addFavouriteUsers(hashMap: HashMap<String, Any>, callback: OnFavouriteCallback) {

        ParseCloud.callFunctionInBackground(
                "addFavouriteUser",
                hashMap,
                FunctionCallback<HashMap<String, Any>> { responsemap, err ->
                        if (err == null) {
                            // The whole response map becomes a JSONObject so that "saveSuccess"
                            // can be read as an int and "message" as a string.
                            val jsonResponse = JSONObject(Gson().toJson(responsemap))
                            // A saveSuccess of 0 counts as failure and is reported with a string
                            // resource id instead of the server message; any other value counts as
                            // success.
                            if (jsonResponse.getInt("saveSuccess") == 0) {
                                callback.onApiError(R.string.unable_to_add_fav_user)

                            }
                            else callback.onaddFavouriteSuccess(jsonResponse.getString("message").toString())
                        } else{
                            if (err.code == BaseActivity.INVALIDSESSIONTOKEN)
                                BaseActivity.handleParseError(err)
                            else callback.onApiError("" + err.message)
                            // This runs on every error, including the invalid-session case, after
                            // the callback or handleParseError. The payload and the error are each
                            // serialised to a string first, so "value" is JSON that holds
                            // JSON-encoded strings.
                            Utility.addParseAnalytics("AddFavouriteUsers",
                                hashMapOf("action" to "addFavouriteUsers",
                                    "label" to "Add Favourite Users",
                                    "page" to "addFavouriteUsers",
                                    "value" to Gson().toJson(mapOf("payLoad" to Gson().toJson(hashMap),
                                        "error" to Gson().toJson(mapOf("code" to err.code,"message" to err.message))))
                                )
                            )
                        }
                }
        )
    }

    override fun removeFavouriteUser(hashMap: HashMap<String, Any>, callback: OnFavouriteCallback) {

        ParseCloud.callFunctionInBackground(
                "removeFavouriteUser",
                hashMap,
                FunctionCallback<HashMap<String, Any>> { responsemap, err ->
                    if (err == null) {
                        Gson().toJson(responsemap).also {
                            val jsonResponse = JSONObject(it)
                            // Only the "message" field of a successful removal reaches the caller.
                            callback.onRemoveFavouriteSuccess(jsonResponse.getString("message").toString())
                        }

                    } else {
                        if (err.code == BaseActivity.INVALIDSESSIONTOKEN)
                            BaseActivity.handleParseError(err)
                        else callback.onApiError("" + err.message)
                        // The same analytics shape as for addFavouriteUsers, with this operation's
                        // names and the remove payload.
                        Utility.addParseAnalytics("RemoveFavouriteUser",
                            hashMapOf("action" to "removeFavouriteUser",
                                "label" to "Remove Favourite User",
                                "page" to "removeFavouriteUser",
                                "value" to Gson().toJson(mapOf("payLoad" to Gson().toJson(hashMap),
                                    "error" to Gson().toJson(mapOf("code" to err.code,"message" to err.message))))
                            )
                        )
                    }
                }
        )
    }

    override fun updateNickname(hashMap: HashMap<String, Any>,callback: OnFavouriteCallback) {
        ParseCloud.callFunctionInBackground(
            "updateFavouriteUser",
            hashMap,
            FunctionCallback<HashMap<String, Any>> { responsemap, err ->
                if (err == null) {
                    Gson().toJson(responsemap).also {
                        val jsonResponse = JSONObject(it)
                        // Only the "message" field of a successful update reaches the caller.
                        callback.onUpdateNicknameSuccess(jsonResponse.getString("message").toString())
                    }

                } else {
                    if (err.code == BaseActivity.INVALIDSESSIONTOKEN)
                        BaseActivity.handleParseError(err)
                    else callback.onApiError("" + err.message)
                    // The same analytics shape again, here recording the nickname update payload
                    // and its error.
                    Utility.addParseAnalytics("UpdateNickname",
                        hashMapOf("action" to "updateNickname",
                            "label" to "Update Nickname",
                            "page" to "updateNickname",
                            "value" to Gson().toJson(mapOf("payLoad" to Gson().toJson(hashMap),
                                "error" to Gson().toJson(mapOf("code" to err.code,"message" to err.message))))
                        )
                    )
                }
            }
        )
    }


    companion object {
        @Volatile
        private var instance: FavouriteRemoteDataSource? = null
        fun getInstance(): FavouriteRemoteDataSource {
            // The first check skips the lock once the instance exists, and the second check inside
            // the lock stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized(FavouriteRemoteDataSource::class.java) {
                    if (instance == null) instance = FavouriteRemoteDataSource()
                }
            }
            // The instance is non-null here because one of the branches above has just set it.
            return instance!!
        }
    }
}
