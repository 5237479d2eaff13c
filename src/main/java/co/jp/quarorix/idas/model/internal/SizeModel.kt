/*
 * A size entry that can be passed between Android components as a Parcelable and copied with
 * clone. Two entries are equal only when their names match and neither cudStatus is "delete".
 * hashCode uses the name alone, so equal entries always share a hash.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class SizeModel(var name : String, var sortOrder : Int, var status : Boolean, var cudStatus: String, var access: String = "--", var id: String? = null)
    : Parcelable, Cloneable {

    /**
     * The copy forces status to true and access to "rw". It keeps the source cudStatus unless one
     * is given. It drops the id when createWithoutId is true; for example, SizeModel(s, "create",
     * true) gives an entry with no id.
     */
    constructor(size: SizeModel, cudStatus: String?= null, createWithoutId: Boolean = false) : this(size.name, size.sortOrder, true, cudStatus ?: size.cudStatus, "rw", if (createWithoutId) null else size.id)

    override fun equals(other: Any?): Boolean {
        // A "delete" entry equals nothing, not even itself, so contains or remove on a collection
        // never finds it.
        return other is SizeModel && other.name == this.name && this.cudStatus != "delete" && other.cudStatus != "delete"
    }
    override fun hashCode(): Int {
        return name.hashCode()
    }
    public override fun clone(): SizeModel  = super.clone() as SizeModel
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel. status travels as 1 or 0 and
     * is read back as true for any nonzero value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(sortOrder)
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(cudStatus)
        parcel.writeString(access)
        parcel.writeString(id)
    }
    companion object CREATOR : Parcelable.Creator<SizeModel> {
        override fun createFromParcel(parcel: Parcel): SizeModel {
            return SizeModel(parcel.readString(), parcel.readInt(), parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SizeModel?> {
            return arrayOfNulls(size)
        }
    }
}
