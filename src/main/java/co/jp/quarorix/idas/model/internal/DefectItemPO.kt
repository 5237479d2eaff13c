/*
 * Parse-backed DefectItem object: getName falls back to an empty string, while getDefectCategory
 * throws when the defectCategory pointer is absent.
 */
package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("DefectItem")
class DefectItemPO : ParseObject() {

    fun getName(): String {
        return this.getString("name") ?: ""
    }

    fun getDefectCategory(): ParseObject {
        return this.getParseObject("defectCategory")!!
    }
}
