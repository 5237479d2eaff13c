/*
 * Wraps a Parse "Style" record; name, styleNo and status throw when absent, while defectFormat may
 * be null.
 */
package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Style")
class InspectionStylePO : ParseObject(){
    val name : String get() = getString("name")!!
    val styleNo: String get() = getString("styleNo")!!
    val status: String get() = getString("status")!!

    val defectFormat : DefectFormatPO?
        get() = get("defectFormat") as DefectFormatPO?
}
