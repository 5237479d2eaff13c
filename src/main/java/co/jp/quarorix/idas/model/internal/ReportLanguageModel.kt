/*
 * Copies a Language Parse object into a plain model for the UI; isSelected starts out false.
 */
package co.jp.quarorix.idas.model.internal

class ReportLanguageModel(
    var id: String,
    var  name: String,
    var  code: String,
    var  status: Boolean,
    var sortOrder: Int,
    var  isSelected: Boolean = false
) {
    companion object {
        /**
         * Throws a cast error if name, code, status or sortOrder is missing on the Parse object.
         */
        fun fromParseObject(reportLanguagePO : ReportLanguagePO): ReportLanguageModel {
            return ReportLanguageModel(
                id = reportLanguagePO.objectId,
                name = reportLanguagePO.name,
                code = reportLanguagePO.code,
                status = reportLanguagePO.status,
                sortOrder = reportLanguagePO.sortOrder
            )
        }
    }
}
