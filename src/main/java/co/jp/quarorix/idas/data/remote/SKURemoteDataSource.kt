/*
 * Fetches SKUs through the Parse cloud function "getStyleSku" and hands the list to an
 * SKUDataSource.SKUCallback. The raw response map is converted to an SKUListResponse by a Gson
 * round trip. An invalid-session error goes only to BaseActivity.handleParseError, and other
 * errors go to onApiError. One shared instance is handed out by getInstance.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.SKUDataSource
import co.jp.quarorix.idas.model.response.SKUListResponse
import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseObject

class SKURemoteDataSource private constructor() : SKUDataSource {

  override fun getSKUList(hashMap: HashMap<String, String>, callback: SKUDataSource.SKUCallback, isOnline: Boolean) {
    ParseCloud.callFunctionInBackground("getStyleSku", hashMap,
      FunctionCallback<HashMap<String, ParseObject>> { map, e ->
        if (e == null) {
          // The map is serialized to JSON and parsed back so that Gson can fill SKUListResponse's
          // fields by name. The isOnline argument is not read here.
          val result = Gson().toJson(map)
          val response = Gson().fromJson<SKUListResponse>(result, SKUListResponse::class.java)
          callback.onSKUListSuccess(response.skuList)
        } else if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
          BaseActivity.handleParseError(e)
        } else {
          callback.onApiError(e.localizedMessage)
        }
      })

  }

  override fun getActiveSKUList(hashMap: HashMap<String, String>, callback: SKUDataSource.SKUCallback) {
  }


  companion object {
    @Volatile
    private var SINSTANCE: SKURemoteDataSource? = null

    fun getInstance(): SKURemoteDataSource {
      if (SINSTANCE == null)
        synchronized(SKURemoteDataSource::class.java) {
          // The second null check inside the lock, together with @Volatile, ensures that threads
          // racing past the first check create only one instance.
          if (SINSTANCE == null) SINSTANCE = SKURemoteDataSource()
        }
      return SINSTANCE!!
    }
  }
}
