/*
 * Wraps a Parse "InspectionType" record; name throws when absent.
 */
package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("InspectionType")
class InspectionTypePO : ParseObject() {
    val name: String get() = getString("name")!!
    val status: Boolean? get() = getBoolean("status")
    val sortOrder: Int get() = getInt("sortOrder")
}
