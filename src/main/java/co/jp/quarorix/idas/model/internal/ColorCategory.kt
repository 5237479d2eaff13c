/*
 * Parcelable named color group holding a list of SKUItem entries.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ColorCategory (
    var name : String,
    var colors : ArrayList<SKUItem>
) : Parcelable
