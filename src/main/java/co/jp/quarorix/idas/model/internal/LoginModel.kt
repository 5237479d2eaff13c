/*
 * Carries a username and password pair as a Parcelable, writing and reading the two strings in the
 * same order, username first.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class LoginModel (
        val username: String,
        val password: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        with(parcel) {
            writeString(username)
            writeString(password)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginModel> = object : Parcelable.Creator<LoginModel> {
            // Reads back in write order; swapping the two reads would exchange username and
            // password.
            override fun createFromParcel(source: Parcel): LoginModel = LoginModel(
                    source.readString(),
                    source.readString()
            )

            override fun newArray(size: Int): Array<LoginModel?> = arrayOfNulls(size)
        }
    }
}
