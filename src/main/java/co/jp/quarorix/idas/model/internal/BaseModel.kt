/*
 * Parcelable wrapper for a response result carrying a numeric code and a message.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BaseModel(val result: Result) : Parcelable {

    @Parcelize
    class Result(val code: Int, val message: String) : Parcelable {

    }
}
