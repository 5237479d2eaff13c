/*
 * Names local data tables and holds a template image folder path as compile-time constants in a
 * companion object, so callers read DataTableConstants.NAME without creating an instance. Each
 * value is the table name itself, so editing one points code at a different table name.
 */
package co.jp.quarorix.idas.utility

class DataTableConstants {
    companion object {
        //data table names
        const val FACTORYLINES_TABLE_NAME="factorylines"
        const val INSPECTION_TYPE_TABLE_NAME="inspectiontypes"
        const val USERROLES_TABLE_NAME="userroles"
        const val GROUP_TABLE_NAME = "groups"
        const val GROUP_Detail_TABLE_NAME="groupdetails"
        const val TEMPLATES_TABLE_NAME="templates"
        const val GROUP_MEMBERS_TABLE_NAME="groupmembers"
        const val FAVOURITE_USERS_TABLE_NAME="favouriteUsers"
        /**
         * Naming styles are mixed here (lower case, camelCase, and capitalised names ending in
         * "Table"), so copy each name exactly when adding a query.
         */
        const val DEFECT_CATEGORY_DATA_TABLE="defectCategory"
        const val DEFECT_DATA_TABLE="defectData"
        const val INSPECTION_DATA_TABLE="inspectionData"
        const val COMMENTS_DATA_TABLE="comments"
        const val INSPECTION_REPORT_SYNC_TABLE = "InspectionReportSyncDataTable"
        const val SKU_DATA_TABLE="skuData"
        const val STYLE_TABLE_NAME="styles"
        const val INLINE_INSPECTION_SAVE_COUNT_DATA_TABLE = "inlineInspectionSaveCount"
        const val SUMMARY_LIST_TABLE="SummaryListTable"
        const val INSPECTION_HISTORY_DATA_TABLE="inspectionHistory"

        //Template
        const val TEMPLATE_IMAGE_DIRECTORY_PATH="/IDAS/template"
    }

}
