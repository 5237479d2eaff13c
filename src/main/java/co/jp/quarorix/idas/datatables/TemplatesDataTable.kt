/*
 * Holds a template record: identifiers, sync and status flags, and a name, image name and two URLs
 * for each of four views (front and back, outside and inside). Parcelable support passes a single
 * marker int: writeToParcel writes 1, and the CREATOR turns any nonzero int into a fresh default
 * instance and zero into null.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable

/**
 * Class: [TemplatesDataTable] is a data table for Templates
 */
class TemplatesDataTable: Parcelable {

    /*Variables*/
    var uid = 0
    var templateId: String? = null
    var userId: String? = null
    var name: String? = null
    var isSynced = false
    var idasTemplate = false
    var status: String? = null
    var frontOutsideName: String? = null
    var frontOutsideImgName: String? = null
    var frontOutsideImgServerUrl: String? = null
    var frontOutsideImgUrl: String? = null
    var frontInsideName: String? = null
    var frontInsideImgName: String? = null
    var frontInsideImgServerUrl: String? = null
    var frontInsideImgUrl: String? = null
    var backOutsideName: String? = null
    var backOutsideImgName: String? = null
    var backOutsideImgServerUrl: String? = null
    var backOutsideImgUrl: String? = null
    var backInsideName: String? = null
    var backInsideImgName: String? = null
    var backInsideImgServerUrl: String? = null
    var backInsideImgUrl: String? = null

    /*Function to allow class object to be implemented with parcelable*/
    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0
    }

    /*Function to allow class object to be implemented with parcelable*/
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        /*Creator*/
        @JvmField
        val CREATOR: Parcelable.Creator<TemplatesDataTable?> = object : Parcelable.Creator<TemplatesDataTable?> {

            override fun createFromParcel(input: Parcel): TemplatesDataTable? {
                // Reads one int, matching the single writeInt in writeToParcel; for example 1
                // yields a new instance whose fields keep their defaults.
                return if (input.readInt() != 0) TemplatesDataTable() else null
            }

            override fun newArray(size: Int): Array<TemplatesDataTable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
