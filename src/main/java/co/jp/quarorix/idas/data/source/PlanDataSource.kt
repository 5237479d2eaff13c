/*
 * Covers plan activation, QR code validation, paged group listing and leaving a group. Separate
 * success and failure methods on OnPlanCallback report each outcome.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.response.GroupListResponse
import co.jp.quarorix.idas.network.ApiCallback

import com.parse.ParseObject

interface PlanDataSource {
    fun activatePlan(params: HashMap<String, Any?>, callback: OnPlanCallback)
    fun validateQrCode(params: HashMap<String, Any?>, callback: OnPlanCallback)
    /**
     * isSearchRequest has a default but comes before searchId, which has none. A caller that omits
     * isSearchRequest must therefore pass searchId by name. Implementations cannot redeclare the
     * default, because Kotlin forbids default values on overriding functions.
     */
    fun getGroups(
        params: HashMap<String, Any>,
        callback: OnPlanCallback,
        isLoadOnScroll: Boolean,
        isSearchRequest: Boolean = false,
        searchId: Int
    )

    fun quitGroup(params: HashMap<String, Any>, callback: OnPlanCallback)

    // Callback for plan-related operations


    interface OnPlanCallback : ApiCallback {
        fun activatePlanSuccess(msg: String, result: ParseObject)
        fun activatePlanFailure(msg: String)
        fun licenseValidateSuccess(result: String, msg: String)
        fun licenseValidateFailure(msg: String)
        // The listener receives the scroll flag, search flag and id alongside the response.
        fun onGroupListSuccess(result: GroupListResponse, isLoadOnScroll: Boolean, isLoadSearch: Boolean, id: Int)
        fun onQuitGroupSuccess(msg: String)
        fun onQuitGroupFailure(msg: String)

    }
}
