/*
 * Parcelable language choice holding a code, flag, display name and selection state.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppLanguage (
    var code: String,
    var flag: String,
    var name: String,
    var isSelected: Boolean
) : Parcelable
