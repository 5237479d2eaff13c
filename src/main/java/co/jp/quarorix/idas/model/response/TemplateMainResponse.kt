/*
 * Holds a template's id, name and four nullable ParseFile images, and parcels them as two strings
 * followed by the four files. The files are written front outside, back outside, front inside,
 * then back inside. CREATOR delegates to the secondary constructor, which reads them back in that
 * same order.
 */
package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseFile

data class TemplateMainResponse(
    val id: String?,
    val name: String?,
    val frontOutside: ParseFile?,
    val backOutside: ParseFile?,
    val frontInside: ParseFile?,
    val backInside: ParseFile?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // writeParcelable records the class name before the data, or writes a null marker instead,
        // so an absent image comes back as null.
        parcel.writeParcelable(frontOutside, flags)
        parcel.writeParcelable(backOutside, flags)
        parcel.writeParcelable(frontInside, flags)
        parcel.writeParcelable(backInside, flags)
    }

    companion object CREATOR : Parcelable.Creator<TemplateMainResponse> {
        override fun createFromParcel(parcel: Parcel): TemplateMainResponse {
            return TemplateMainResponse(parcel)
        }

        override fun newArray(size: Int): Array<TemplateMainResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * ParseFile's class loader is passed so that reading can resolve the class name stored with
     * each file.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<ParseFile>(ParseFile::class.java.classLoader),
        parcel.readParcelable<ParseFile>(ParseFile::class.java.classLoader),
        parcel.readParcelable<ParseFile>(ParseFile::class.java.classLoader),
        parcel.readParcelable<ParseFile>(ParseFile::class.java.classLoader)
    )

}
