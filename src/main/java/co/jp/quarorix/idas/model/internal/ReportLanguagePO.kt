/*
 * Reads fields of the Parse class Language as typed properties; each getter throws when its value
 * is missing.
 */
package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Language")
class ReportLanguagePO : ParseObject() {

    val name
        get() = get("name") as String

    val code
        get() = get("code") as String

    val status
        get() = get("status") as Boolean

    val sortOrder
        get() = get("sortOrder") as Int
}
