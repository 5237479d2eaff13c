/*
 * Sends inspection comments and inspection reports to Parse Cloud functions in the background and
 * reports each outcome through shared LiveData fields that screens read via the getter methods.
 * Callers use the one instance from getInstance, so all of them observe the same message,
 * reportId, commentLiveData and reportRejectReasonObj streams. Each call returns at once. The
 * callback then either writes server-assigned values back into the passed model and posts it, or
 * posts an error text or null id and records an analytics event with the payload and error as
 * JSON.
 */
package co.jp.quarorix.idas.data.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.utility.InspectionCommentPO
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject

class CommentsApiClient {
    /**
     * Status text shown to the user. Values are sent with postValue, which delivers on the main
     * thread; if several posts arrive before it runs, observers get only the last.
     */
    var message: MutableLiveData<String?>? = MutableLiveData()
    /**
     * Carries a user-facing rejection text together with the same InspectionHistory whose status
     * fields were overwritten from the server's reason map.
     */
    var reportRejectReasonObj: MutableLiveData<Pair<String, InspectionHistory>>? =
        MutableLiveData()
    /**
     * Holds the objectId of a newly created report, or null on failure; clearData also posts its
     * message string here.
     */
    var reportId: MutableLiveData<String?>? = MutableLiveData()
    var commentLiveData: MutableLiveData<InspectionComment?>? = MutableLiveData()

    companion object {
        private const val TAG = "CommentsApiClient"

        // Created on the first getInstance call and kept afterwards, so the LiveData fields
        // outlive any single screen.
        private var instance: CommentsApiClient? = null
        fun getInstance(): CommentsApiClient {
            if (instance == null)
                instance = CommentsApiClient()
            return instance as CommentsApiClient
        }
    }

    /**
     * Sends comment.toHashMap() to the addInspectionComment function. On success the server must
     * return an InspectionCommentPO under the key parseObject, because the cast expects a non-null
     * value of that type.
     */
    fun addComments(comment: InspectionComment) {
        HyperLog.d("###Commentsapi call", System.currentTimeMillis().toString() + "")
        ParseCloud.callFunctionInBackground(
            "addInspectionComment",
            comment.toHashMap(),
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(result: HashMap<String, Any>?, e: ParseException?) {
                    if (e == null) {
                        val parseMapNative: Any? = result?.get("parseObject")
                        val resultobj = parseMapNative as InspectionCommentPO
                        // Stays null when the returned object has no media file or the file has no
                        // URL.
                        comment.mediaUrlRemote = resultobj.mediaFile?.mediaFile?.url
                        comment.id = resultobj.objectId
                        // The same comment object is posted only after its id and remote URL have
                        // been filled in, so observers receive the server values.
                        commentLiveData?.postValue(comment)
                        message!!.postValue(App.context.getString(R.string.add_comment_success))
                    } else {
                        // An invalid session is handed to BaseActivity.handleParseError and posts
                        // no message; every other error posts the generic failure text.
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            message!!.postValue(App.context.getString(R.string.something_went_wrong))
                        }
                        // The value field nests JSON strings inside JSON, e.g.
                        // {"payLoad":"{...comment...}","error":"{\"code\":..,\"message\":..}"}, so
                        // the error is double-encoded.
                        val map: HashMap<String, String> = HashMap()
                        map["action"] = "addComment"
                        map["label"] = "Add Comment"
                        map["page"] = "addComment"

                        val reason = mapOf(Pair("code", e.code), Pair("message", e.message))
                        val reasonMap = mapOf(
                            Pair("payLoad", Gson().toJson(comment)),
                            Pair("error", Gson().toJson(reason))
                        )
                        map["value"] = Gson().toJson(reasonMap)
                        Utility.addParseAnalytics("AddComment", map)
                    }

                }
            })
    }

    /**
     * Same flow as addComments, but it calls editInspectionComment and posts the edit-success
     * text; the reply must have the same parseObject shape.
     */
    fun editComments(comment: InspectionComment) {
        ParseCloud.callFunctionInBackground(
            "editInspectionComment",
            comment.toHashMap(),
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(result: HashMap<String, Any>?, e: ParseException?) {
                    if (e == null) {
                        val parseMapNative: Any? = result?.get("parseObject")
                        val resultobj = parseMapNative as InspectionCommentPO
                        comment.mediaUrlRemote = resultobj.mediaFile?.mediaFile?.url
                        comment.id = resultobj.objectId
                        commentLiveData?.postValue(comment)
                        message!!.postValue(App.context.getString(R.string.edit_comment_success))
                    } else {
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            message!!.postValue(App.context.getString(R.string.something_went_wrong))
                        }
                        val map: HashMap<String, String> = HashMap()
                        map["action"] = "editComment"
                        map["label"] = "Edit Comment"
                        map["page"] = "editComment"

                        val reason = mapOf(Pair("code", e.code), Pair("message", e.message))
                        val reasonMap = mapOf(
                            Pair("payLoad", Gson().toJson(comment)),
                            Pair("error", Gson().toJson(reason))
                        )
                        map["value"] = Gson().toJson(reasonMap)
                        Utility.addParseAnalytics("EditComment", map)
                    }

                }
            })
    }

    /**
     * Uploads one inspection history built with the given image and setting ids. There are three
     * outcomes: a new report id, a rejection reason map, or a Parse error.
     */
    fun addInspectionReport(
        history: InspectionHistory,
        imageId: String,
        inspectionSettingId: String
    ) {
        ParseCloud.callFunctionInBackground(
            "addInspectionReport",
            history.toHashMap(
                imageId = imageId,
                inspectionSettingId = inspectionSettingId
            ),
            object : FunctionCallback<HashMap<String, Any>?> {
                override fun done(result: HashMap<String, Any>?, e: ParseException?) {
                    if (e == null) {
                        val parseMapNative: Any? = result?.get("parseObject")
                        // A successful call whose result has no parseObject means the server
                        // refused the report and sent a reason map instead.
                        if (parseMapNative != null) {
                            //Report added successfully
                            val resultobj = parseMapNative as ParseObject
                            reportId!!.postValue(resultobj.objectId)
                        } else {
                            //Failed to insert report. Probably because of inspection setting rejection.
                            val respMap: HashMap<*, *>? = result?.get("reason") as HashMap<*, *>?
                            if (respMap != null) {
                                //Set status of different objects to whatever we receive from server response.
                                history.skuItem?.status = respMap["sku"]!! as Boolean
                                history.defectItem?.status =
                                    respMap["defectItem"]!! as Boolean
                                // The server sends a Boolean for the style, but the model keeps a
                                // string, so true becomes "active" and false becomes "inactive".
                                history.inspectionSetting?.inspectionStyle?.status =
                                    if (respMap["style"]!! as Boolean) "active" else "inactive"
                                history.factoryLines?.status =
                                    respMap["factoryLine"]!! as Boolean
                                history.inspectionSetting?.isPublished =
                                    respMap["inspectionSettingPublished"]!! as Boolean
                                history.inspectionSetting?.isLocked =
                                    respMap["inspectionSettingLocked"]!! as Boolean

                                //If inspectionSetting is published means this has been synced successfully but still we could get null report id
                                //Show alert for it...

                                if (respMap["inspectionSettingPublished"] as Boolean) {
                                    //This history is never going to be synced again and whatever the data is inside model is invalid.
                                    //So this model cannot be used in future for resend report use case.
                                    history.isSynced = true
                                    // Published is checked first. If both flags are true, only
                                    // this branch runs and isSynced becomes true. If neither is
                                    // true, nothing is posted, so observers are not told about
                                    // this rejection.
                                    reportRejectReasonObj!!.postValue(
                                        Pair(
                                            App.context.getString(R.string.inspection_setting_published_msg),
                                            history
                                        )
                                    )
                                } else if (respMap["inspectionSettingLocked"] as Boolean) {
                                    //This model can be used in future for resend report use case.
                                    history.isSynced = false
                                    reportRejectReasonObj!!.postValue(
                                        Pair(
                                            App.context.getString(R.string.inspection_setting_locked_msg),
                                            history
                                        )
                                    )
                                }
                            }

                        }
                    } else {
                        // An invalid session goes to BaseActivity.handleParseError; analytics are
                        // logged for every error type.
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            reportId!!.postValue(null)
                        }
                        // Posted for every failure, including an invalid session, so anything
                        // waiting on a report id receives null.
                        reportId!!.postValue(null)
                        val map: HashMap<String, String> = HashMap()
                        map["action"] = "addInspectionReport"
                        map["label"] = "Update Inspection Settings"
                        map["page"] = "Add Inspection Report"

                        val reason = mapOf(Pair("code", e.code), Pair("message", e.message))
                        val reasonMap = mapOf(
                            Pair("payLoad", Gson().toJson(history)),
                            Pair("error", Gson().toJson(reason))
                        )
                        map["value"] = Gson().toJson(reasonMap)
                        Utility.addParseAnalytics("AddInspectionReport", map)

                    }
                }
            })

    }

    /**
     * Returns the field under the read-only LiveData type. It is null only if a caller has set the
     * public var to null.
     */
    fun getData(): LiveData<String?>? {
        return message
    }

    fun getLiveComment(): LiveData<InspectionComment?>? {
        return commentLiveData
    }

    /**
     * Lets other code push a comment into the same stream the server callbacks use.
     */
    fun updateComment(value: InspectionComment) {
        commentLiveData?.postValue(value)
    }

    fun updateMsg(value: String) {
        message?.postValue(value)
    }

    /**
     * Observers get either a new report's objectId, null after a failure, or whatever string
     * clearData posted.
     */
    fun getReportId_2(): LiveData<String?>? {
        return reportId
    }

    /**
     * Posts one value to both message and reportId and clears the comment; for example,
     * clearData(null) leaves all three holding null once the posts are delivered.
     */
    fun clearData(msg: String?) {
        message!!.postValue(msg)
        reportId!!.postValue(msg)
        commentLiveData!!.postValue(null)
    }

    /**
     * Emits only when a report is rejected with the setting published or locked, never on Parse
     * errors.
     */
    fun getLiveError(): LiveData<Pair<String, InspectionHistory>>? {
        return reportRejectReasonObj
    }


}
