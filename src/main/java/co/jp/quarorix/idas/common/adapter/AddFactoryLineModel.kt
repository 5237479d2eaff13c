/*
 * A parcelable line entry whose equality and hash use only name, so two lines with the same name
 * count as equal whatever their id, status or order.
 */
package co.jp.quarorix.idas.common.adapter

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddFactoryLineModel(
    val id : String? = null,
    var name : String,
    var status : Boolean = true,
    var cudStatus : String,
    var sortOrder : Int,
    var access : String = "r"
) : Parcelable{
    override fun equals(obj: Any?): Boolean {
        return if (obj is AddFactoryLineModel) {
            obj.name == this.name
        } else super.equals(obj)
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
