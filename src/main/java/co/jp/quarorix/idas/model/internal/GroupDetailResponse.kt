/*
 * Holds one group's details, read from a Parse object, and carries them between Android components
 * as a Parcelable. createFromParseObject builds an instance from the group object, an access
 * string, already-built factory lines and an optional role object. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, with the factory-line count
 * written just before the lines.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseObject

data class GroupDetailResponse(
    val id: String,
    val name: String,
    val role: String,
    val workTimeFrom: String,
    val workTimeTo: String,
    val factoryLines: List<FactoryLinesModel>,
    var access: String = "r",
    var inspectionLevel: String? = null,
    var conversionValue: String? = null,
    var reportLanguages: List<String>? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(role)
        parcel.writeString(workTimeFrom)
        parcel.writeString(workTimeTo)
        // The count tells createFromParcel how many FactoryLinesModel entries to read back; with
        // two lines the parcel holds 2 and then each line's fields in turn.
        parcel.writeInt(factoryLines.size)
        factoryLines.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(access)
        parcel.writeString(inspectionLevel)
        parcel.writeString(conversionValue)
        // A null list is written as a null marker, which createStringArrayList reads back as null.
        parcel.writeStringList(reportLanguages)
    }

    companion object {
        /**
         * The role name falls back to "" when role is null or its name isn't a String, but name,
         * workTimeFrom and workTimeTo use hard casts and throw if missing or of another type;
         * reportLanguages is not passed, so it stays null.
         */
        fun createFromParseObject(
            obj: ParseObject,
            access: String,
            factoryLines: List<FactoryLinesModel>,
            role: ParseObject? = null
        ) =
            GroupDetailResponse(
                obj.objectId,
                obj["name"] as String,
                role?.get("name") as? String ?: "",
                obj["workTimeFrom"] as String,
                obj["workTimeTo"] as String,
                factoryLines,
                access,
                obj["inspectionLevel"] as? String,
                obj["conversionValue"] as? String
            )

        @JvmField
        val CREATOR: Parcelable.Creator<GroupDetailResponse> = Creator()
    }

    class Creator : Parcelable.Creator<GroupDetailResponse> {
        /**
         * Reads in exactly the order writeToParcel wrote; the non-null assertions throw if a
         * required string was written as null.
         */
        override fun createFromParcel(parcel: Parcel) =
            GroupDetailResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                (0 until parcel.readInt()).map { FactoryLinesModel.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )

        override fun newArray(size: Int) =
            Array<GroupDetailResponse?>(size) { null }
    }

}
