/*
 * Parse-backed DefectFormat object whose getters read name and comment, throwing when either field
 * is missing.
 */
package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("DefectFormat")
class DefectFormatPO : ParseObject() {

    fun getName(): String {
        return this.getString("name")!!
    }

    fun getComment(): String {
        return this.getString("comment")!!
    }
}
