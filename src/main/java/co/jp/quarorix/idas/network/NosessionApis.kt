/*
 * Retrofit interface with one POST to functions/noForceLogin. Callers supply the Content-Type and
 * application-id headers and a NoForceLogin body, and get back a Call<BaseModel>.
 */
package co.jp.quarorix.idas.network

import co.jp.quarorix.idas.model.internal.BaseModel
import co.jp.quarorix.idas.model.internal.NoForceLogin

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NosessionApis {
    @POST("functions/noForceLogin")
    fun noForceLogin(
        @Header("Content-Type") type: String,
        @Header("X-Parse-Application-Id") id: String,
        @Body noforce: NoForceLogin
    ): Call<BaseModel>
}
