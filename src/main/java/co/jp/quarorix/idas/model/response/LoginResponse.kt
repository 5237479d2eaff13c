/*
 * Holds the user fields of a login response, filled by Gson under the SerializedName keys, and
 * passes them through Android Parcels. The five strings travel in one fixed order, so a new field
 * needs the same position in writeToParcel and in the parcel constructor.
 */
package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class is model class/POJO for the response of login.
 */
class LoginResponse() : Parcelable{


    /**
     * Each field stays null when its key is missing from the response.
     */
    @SerializedName("username")
    @Expose
    var username: String? = null

    @SerializedName("objectId")
    @Expose
    var objectId: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    @SerializedName("updatedAt")
    @Expose
    var updatedAt: String? = null

    /**
     * Runs the empty constructor first so every field starts null, then reads the fields back in
     * the order they were written.
     */
    constructor(parcel: Parcel) : this() {

        username = parcel.readString()
        objectId = parcel.readString()
        phone = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(objectId)
        parcel.writeString(phone)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        override fun createFromParcel(parcel: Parcel): LoginResponse {
            return LoginResponse(parcel)
        }

        override fun newArray(size: Int): Array<LoginResponse?> {
            return arrayOfNulls(size)
        }
    }

}
