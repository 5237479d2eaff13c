/*
 * Holds the app's shared keys and values in one companion object as compile-time constants:
 * analytics field names, server function names, request parameter names, preference and intent
 * keys, date patterns, activity request codes and fixed labels. Because each is a const val,
 * Kotlin inlines the value at every use site, and Java reads it as a static field of Constants, so
 * no instance is ever needed. Nothing here changes at runtime. The only shared state is the
 * agreement between code that writes a key and code that reads it, so editing a value breaks that
 * pairing even when the constant's name stays the same.
 */
package co.jp.quarorix.idas.utility

class Constants {
    companion object {
        //Analytics
        const val ANALYTICS_PAGE = "page"
        const val ANALYTICS_LABEL = "label"
        const val ANALYTICS_ACTION = "action"
        const val ANALYTICS_PAYLOAD = "payLoad"
        const val ANALYTICS_VALUE = "value"
        const val ANALYTICS_MESSAGE = "message"
        const val ANALYTICS_CODE = "code"
        const val ANALYTICS_ERROR = "error"



        //IDAS API Keys
        const val CLIENT_KEY = "YOUR_CLIENT_KEY"
        const val APPLICATION_ID = "YOUR_APPLICATION_ID"
        /**
         * In a SimpleDateFormat pattern, the quoted 'T' is a literal letter, so formatted text
         * puts a T between date and time and has no zone or fractional seconds. A parser built on
         * this pattern rejects input that lacks the T.
         */
        const val SIMPLE_DATE_TIME_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss"
        /**
         * Server function names from here on are bare identifiers, unlike NO_FORCE_LOGIN below,
         * which carries a "functions/" path segment.
         */
        const val SERVER_CURRENT_TIME="getServerTime"
        const val SET_PASSWORD="setPassword"
        const val VALIDATE_USER="validateUser"
        const val VALIDATE_QRCODE="validateQRcode"
        const val SYNC_API = "syncInspectionReport"
        const val SYNC_SUMMARY_REPORT = "syncSummaryReport"
        //IDAS New Group API Keys
        const val GET_GROUPS="getGroups"
        const val GET_M_GROUPS = "getMGroups"
        const val GET_GROUP_DETAILS="getGroup"
        const val FACTORY_LINES="factoryLines"
        const val FACTORY_LINE="factoryLine"
        const val GET_TEMPLATES="getTemplatesAsPO"
        const val GET_TEMPLATE_BY_ID="getTemplate"
        const val ADD_GROUP="addGroup"
        const val EDIT_GROUP="editGroup"
        const val REMOVE_GROUP="removeGroup"
        const val GET_GROUP_STYLES="getGroupStyles"
        const val GET_GROUP_USERS="getGroupUsers"
        const val ADD_TEMPLATE="addTemplate"
        const val UPDATE_TEMPLATE_STYLE="updateTemplateInStyle"
        const val GET_STYLE="getStyle"
        const val SYNC_STYLES="syncStyles"
        const val EDIT_GROUP_NAME="editGroupName"
        const val INSPECTION_REPORT_SETTINGS="inspectionReportSetting"
        const val GET_DEFECT_CATEGORY="getDefectCategories"
        const val GET_DEFECT_ITEM="getDefectItems"
        const val GET_DEFECT_FORMATS="findDefectFormats"
        /**
         * Three separate keys: latestAppVersion, latestVersion and forceVersions. The first two
         * differ only by "App", so swapping them reads a different entry.
         */
        const val REMOTE_CONFIG_LATEST_VERSION="latestAppVersion"
        const val REMOTE_CONFIG_LATEST_VERSION_APP="latestVersion"
        const val REMOTE_CONFIG_FORCE_UPDATE_VERSIONS_APP="forceVersions"
        const val DOWNLOAD_APK = "downloadApk"

        //Selected Language
        const val PREFS_SELECTED_LANGUAGE="selectedLanguage"
        const val CLASS_LANGUAGE="Language"
        //IDAS Constants
        const val NO_FORCE_LOGIN="functions/noForceLogin"
        //IDAS API Parameters
        const val USER_NAME="userName"
        const val NAME="name"
        const val EMAIL = "email"
        const val EMAILVERIFIED = "emailVerified"
        const val USER_ID="userId"
        const val SUSER_ID="suserId"
        const val ID="id"
        const val USER_EMAIL="userEmail"
        const val NICKNAME="nickname"
        const val SESSION_ID="sessionid"
        const val TEMP_USER = "temp_user"
        const val TOKEN="token"
        const val STYLE_SKU="styleSku"
        const val QUANTITY="quantity"
        const val INSPECTION_LEVEL="inspectionLevel"
        const val SAMPLE_CHARACTER="sampleCharacter"
        const val ACCEPTANCE_LEVEL="acceptanceLevel"
        const val AQL_RATE="aqlRate"
        /**
         * Capitalised "GroupRole", unlike the camelCase parameter keys around it.
         */
        const val GROUP_ROLE="GroupRole"
        const val SKU_LIST = "skuList"
        const val ADD_FAVOURITE_USERS="addFavouriteUser"
        const val REMOVE_FAVOURITE_USERS="removeFavouriteUser"
        const val INTENT_ADD_FAVOURITE="addFavourite"
        const val UPDATE_FAV_USER_NICKNAME="updateFavouriteUser"
        const val FIND_USERS="findUsers"
        const val LAST_UPDATED_AT="lastUpdatedAt"
        const val CONTRACT_INFO="userSetting"
        const val WHERE_FROM="whereFrom"

        //IDAS API Values
        const val USER_ROLE_SUPER="Super User"
        const val USER_ROLE_NORMAL="Not User"
        /**
         * Capital "True". Kotlin's true.toString() gives "true", so a case-sensitive equals
         * against this value does not match it.
         */
        const val BOOLEAN_TRUE="True"

        //API Errors
        const val RESPONSE_CODE = "Response Code"
        const val PARSEERROR="PARSEERROR"

        //API Parameters
        const val SIMPLE_DATE_FORMAT="yyyy-MM-dd"
        /**
         * Paging starts at page 0, the same start as startingPageIndex in the scroll listener.
         * Normal lists request 15 items per page and group lists 10.
         */
        const val DEFAULT_PAGE=0
        const val DEFAULT_PAGE_SIZE=15
        const val DEFAULT_GROUPPAGE_SIZE = 10
        const val PAGE = "page"
        const val PAGE_SIZE = "pageSize"
        const val QUERY = "query"

        //Scanner
        const val CAMERA = "CAMERA"

        //Group
        const val GROUP_ID="groupId"
        const val GROUP_NAME="groupName"
        const val MODE="mode"
        const val GROUP_EDIT_MODE="groupEdit"
        const val GROUP_ADD_MODE="groupAdd"
        const val GROUP_CLONE_MODE="groupClone"
        const val SELECTED_FACTORY_LINE="selectedFactoryLine"
        const val TITLE_CAMERA="Camera"
        const val IMAGE_ID = "imageid"
        const val TEMP_ID = "tempId"

        //Request Codes
        const val CAMERA_REQUEST_CODE=100
        const val GALLERY_REQUEST_CODE=101
        const val STYLE_UPDATE_CODE=104
        const val COMMENT_EDIT_REQUEST_CODE=102
        const val TEMPLATE_UPDATE_CODE=103
        const val ADD_COMMENT__REQUEST_CODE=105
        const val GROUP_EDIT_REQUEST_CODE=1001
        const val FAV_USER_ADD_REQUEST_CODE=1002
        const val DEFECT_ITEM_REQUEST_CODE=1003
        const val EDIT_REPORT_SETTING_REQUEST_CODE=1004
        const val ADD_INSPECTION__REQUEST_CODE=200
        const val GROUP_ADD_REQUEST_CODE=112
        const val GROUP_CLONE_REQUEST_CODE=113
        const val LANGUAGE_REQUEST_CODE = 1011
        const val PASSED_QUANTITY_REQUEST_CODE=1005
        const val PRODUCTION_QUANTITY_REQUEST_CODE=1006
        const val SKU_REQUEST_CODE=1007
        const val LOADING_QUANTITY_REQUEST_CODE=1009
        const val BGRADE_QUANTITY_REQUEST_CODE=1008

        //inline Group
        const val INLINE_DEFECT_ITEM_REQUEST_CODE=1010

        //Update app
        const val UPDATE_REQUEST_CODE = 1012

        //error Code
        const val PLAN_EXPIRED_RESPONSE_CODE = 1029

        //InspectionType
        const val QUERY_COLUMN="icon"
        const val QUERY_SORT="sortOrder"
        /**
         * These labels are plain English text. INSPECTION_INLINE and INLINE_INSPECTION both hold
         * "Inline Inspection", and TITLE_CAMERA and INSPECTION_CAMERA both hold "Camera", so each
         * pair is interchangeable as a value.
         */
        const val INSPECTION_RANDOM="Random Inspection"
        const val INSPECTION_AQL="AQL Inspection"
        const val INSPECTION_AQL_PERCENT="AQL Percent Inspection"
        const val INSPECTION_INLINE="Inline Inspection"
        const val INSPECTION_TYPE_TRANSLATION="InspectionTypeTranslation"

        //AQL Master Table
        const val AQL_SAMPLE_CHARACTER="AqlSampleCharacter"
        const val AQL_RESULT_MASTER="AqlInspectionResultMaster"

        //Inspection Report
        const val SESSION_EXPIRY_RECIEVER="SESSION-EXPIRED"
        const val GROUP_DETAIL="groupDetail"
        const val SERVER_MEMBERS="members"
        const val GET_INSPECTION_TYPE="InspectionType"
        const val GET_INFORMATION="Information"
        const val INSPECTION_SETTINGS="inspectionSetting"
        const val INSPECTION_100_PERCENT="100% Inspection"
        const val INSPECTION_CAMERA="Camera"
        const val INSPECTION_HISTORY_ID="inspectionHistoryId"
        const val INSPECTION_SETTINGS_ID="inspectionSettingId"
        const val IS_TEMP_ID="isTempId"
        const val CATEGORY="category"
        const val DEFECT_CATEGORY="defectCategory"
        const val DEFECT_ITEM="defectItemModel"
        const val DEFECT_FORMAT="defectFormat"
        /**
         * This is a String holding "0", not an Int, so arithmetic needs a conversion such as
         * toInt() first.
         */
        const val DEFECT_QUANTITY="0"
        const val DEFECT_TYPE_MN="defect_type"
        /**
         * Capitalised "Major" and "Minor", while the DEFECT_TYPE_MN key itself is snake_case.
         */
        const val DEFECT_TYPE_MAJOR="Major"
        const val DEFECT_TYPE_MINOR="Minor"
        const val SERVER_CURRENT_DATE="serverdate"
        const val POSITION="position"
        const val IMAGE_PROCESS_ACTIVITY="imageProcessActivity"
        const val REPORT_TYPE="reportType"
        const val KEY_REPORT_INSPECTION_OBJECT="keyInspectionObject"
        const val KEY_REPORT_INSPECTION_TEMP_ID="keyInspectionTempId"
        const val KEY_REPORT_TAG_UPDATED="reporttag"
        const val KEY_INSPECTION_DATE_UPDATED ="inspectiondate"
        const val INSPECTION_HISTORY_TEMP_ID="inspectionHistoryTempId"
        const val INSPECTION_SETTINGS_TEMP_ID="inspectionSettingTempId"
        const val INSPECTION_REPORT_ADD="INSPECTION_REPORT_SETTING_ADDED"
        const val INSPECTION_REPORT_UPDATED="INSPECTION_REPORT_SETTING_UPDATED"
        const val INSPECTION_REPORT_EXIST="INSPECTION_REPORT_SETTING_EXISTS"
        /**
         * Both values contain a space ("start day", "end day"), so they cannot be used where
         * whitespace is split or trimmed as a separator.
         */
        const val START_DAY_TIME="start day"
        const val END_DAY_TIME="end day"
        /**
         * hh is the 12-hour clock with no am/pm marker, so 13:05 formats as "01:05" here, but as
         * "13:05" with SIMPLE_TIME_FORMAT_24HR on the next line.
         */
        const val SIMPLE_TIME_FORMAT="hh:mm"
        const val SIMPLE_TIME_FORMAT_24HR="HH:mm"
        /**
         * Unlike SIMPLE_DATE_TIME_FORMAT_UTC, this pattern uses a space instead of a literal T and
         * drops seconds. Text produced by one pattern does not parse with the other.
         */
        const val SIMPLE_DATE_TIME_FORMAT="yyyy-MM-dd HH:mm"
        const val SIMPLE_YEAR_FORMAT="yyyy"
        /**
         * Month comes before day and no year is included, so sorting strings in this format orders
         * them correctly only within a single year.
         */
        const val SIMPLE_DATE_MONTH_FORMAT="MM/dd"
        const val INSPECTION_COUNT="inspectionCount"
        const val BACK_INSIDE="Back Inside"
        const val FRONT_INSIDE="Front Inside"
        const val FRONT_OUTSIDE="Front Outside"
        const val BACK_OUTSIDE="Back Outside"
        /**
         * The three shape kinds have distinct int values (5, 4, 3), and the size constants below
         * give a circle one dimension and a rectangle separate width and height.
         */
        const val LINE=5
        const val CIRCLE=4
        const val RECTANGLE=3
        const val BUFFER_SIZE=500
        const val CIRCLE_SIZE=100
        const val RECTANGLE_HEIGHT_SIZE=150
        const val RECTANGLE_WIDTH_SIZE=250

        //Summary List
        const val LOADING_QUANTITY="LOADING-QUANTITY"
        /**
         * 30 × 24 × 60 × 60 × 1000 = 2592000000, which is thirty days in milliseconds. The L
         * suffix makes it a Long, because the value is larger than Int.MAX_VALUE.
         */
        const val ONE_MONTH_DIGITS=2592000000L
        const val GROUP="group"
        const val TABLE_INSPECTION="Table Inspection"
        const val INLINE_INSPECTION="Inline Inspection"
        const val PRODUCTION="PRODUCTION"
        const val IS_SYNC_INPROGRESS="syncinprogress"
        const val SELECTED_SKU="selectedSKUItem"

        //Check B grade and downgrade
        const val B_GRADE="B-GRADE"
        const val DOWNGRADE="DOWNGRADE"
        const val A_GRADE="A-GRADE"

        //Aql Inspection items
        const val SORTED="sorted"
        const val SIZE_FROM="sizeFrom"
        const val SIZE_TO="sizeTo"
        const val TEMPLATE="template"
        const val STYLE="style"

        /**
         * Short "Inline", which differs from the full "Inline Inspection" label used by
         * INSPECTION_INLINE.
         */
        const val INTENT_INLINE="Inline"

        //Intent keys
        const val INTENT_KEY_INSPECTION_TYPE="inspectionType"
        const val INTENT_KEY_GROUP_STYLE="groupStyle"
        const val INTENT_KEY_REPORT_MODE="reportMode"

        const val INTENT_PERCENTAGE="Percentage"

        //File Id
        const val MEDIA_ID = "mediaID"
        const val SOURCE = "source"

        const val HISTORY_DELETED_FROM_DB = "deleted_from_db"
        //Permission request codes
        const val PERMISSION_STORAGE_REQUEST_CODE=2001

        //Background Sync
        const val LAST_WORKED_DATE="lastworkeddate"
        /**
         * GET_INSPECTION_REPORT_HISTORY and GET_REPORT_HISTORY hold the same string, so either one
         * yields "getInspectionReportHistory".
         */
        const val GET_INSPECTION_REPORT_HISTORY="getInspectionReportHistory"
        const val GET_REPORT_HISTORY="getInspectionReportHistory"
        const val GET_INSPECTION_SETTING = "getInspectionSetting"
        const val GET_RESET_PASSWORD="getOtp"
        const val GET_CHANGE_MAIL_OTP="getChangeMailOtp"
        const val SET_GROUP_USERS="setGroupUser"
        const val VALIDATE_OTP="validateOtp"
        const val ADD_INSPECTION_SETTING="addInspectionSetting"
        const val EDIT_INSPECTION_SETTING="editInspectionSetting"
        const val FETCH_DATA="fetchData"
        const val ADD_INSPECTION_REPORT="addInspectionReport"
        const val ADD_INSPECTION_SAVE="addInspectionSave"
        const val ADD_INSPECTION_COMMENT="addInspectionComment"
        const val EDIT_INSPECTION_COMMENT="editInspectionComment"
        const val ACTIVATE_PLAN="activatePlan"
        const val QUIT_GROUP="quitGroup"
        const val GET_FAVOURITES="getFavouriteUsers"
        const val ADD_STYLE="addStyle"
        const val EDIT_STYLE="editStyle"
        const val DELETE_STYLE="delStyle"

        //Delete Inspection Report/Inspection Setting
        const val DELETE_INSPECTION_REPORT_HISTORY="delInspectionReport"

        const val GET_SKU_LIST = "getStyleSku"

        //pref constants
        const val GROUPS_LAST_SYNC="groupsLastSyncTimeInMillis"
        const val COMMENTEDIT="commentedit"
        const val USER_GENERAL_USER = "General User"
        const val PLAN_VERIFIED="planverified"

        //Plan view
        const val PREF_PLAN_NAME="planname"
        const val DEFAULT_PLAN_ACTIVATE="activateDefaultPlan"
        const val TRIAL = "trial"
        const val PREFS_PLAN_MODE="planmode"
        const val PLAN_EXPIRES_AT = "planexpiresat"
        const val PLAN_EXPIRY_NOTF = "expNotify"

        //Plan UpGrade and Downgrade request code
        const val PLAN_DOWNGRADE_QUIT_GROUP_REQ_CODE=1013
    }

}
