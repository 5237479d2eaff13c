/*
 * Wraps three Parse cloud functions, for listing, adding and updating templates, and reports each
 * outcome through one of three LiveData holders that observers read through the getters. Each call
 * runs in the background. On success its callback posts a template list, a new template id or a
 * message. On failure it posts null, except for an invalid session token, which goes to
 * BaseActivity.handleParseError and posts nothing. Add and update failures are also logged as
 * analytics events. getInstance hands out one shared instance, so all callers see the same
 * LiveData state, and clearData resets it.
 */
package co.jp.quarorix.idas.data.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.intentservices.TemplateProcessingService
import co.jp.quarorix.idas.model.response.TemplateMainResponse
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject

/**
 * Networking to get template list, template update, add etc.
 * This is responsible for posting the results into live data for observers.
 */
class TemplateApiClient {
    /**
     * Holds the latest template list, where null means an empty result or a failed request.
     */
    var mTemplates: MutableLiveData<ArrayList<TemplateMainResponse>>? = MutableLiveData()
    var mTemplateId: MutableLiveData<String>? = MutableLiveData()
    var mTemplateMsg: MutableLiveData<String>? = MutableLiveData()

    /**
     * api to list templates
     * @param hashMap - input to download template
     * @param isLoadOnScroll - append to the current list instead of replacing it
     */
    fun getTemplates(hashMap: HashMap<String, Any?>, isLoadOnScroll: Boolean) {

        HyperLog.d("###Templateapi call", System.currentTimeMillis().toString())
        ParseCloud.callFunctionInBackground(
            "getTemplatesAsPO",
            hashMap,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(`object`: HashMap<String, Any>?, e: ParseException?) {
                    HyperLog.d("###Templateapi response", System.currentTimeMillis().toString())
                    if (e == null) {
                        HyperLog.d("###Templateapi process", System.currentTimeMillis().toString())
                        // The response must carry a "templates" list of ParseObject. An empty list
                        // posts null rather than an empty ArrayList, so observers see the same
                        // value as for a failure.
                        val data = `object`!!["templates"] as List<ParseObject>
                        if (data.isNotEmpty()) {
                            processTemplateList(data, isLoadOnScroll)
                        } else {
                            mTemplates!!.postValue(null)
                        }
                    } else {
                        // An invalid session posts nothing, so observers keep whatever value they
                        // last received.
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            mTemplates!!.postValue(null)
                        }
                    }
                }
            })
    }

    /**
     * method to process the template list object returned by template api
     * and create model object list for UI.
     */
    private fun processTemplateList(data: List<ParseObject>, loadMore: Boolean) {
        // Builds a fresh list of UI models, one for each usable ParseObject in the response.
        val templateList = ArrayList<TemplateMainResponse>()
        for (templateInfo in data) {
            // A template is kept only if all four sides (frontOutside, backOutside, frontInside
            // and backInside) are set. Otherwise it is skipped without notice, so the posted list
            // can be shorter than data.
            val frontobj = templateInfo["frontOutside"] as ParseObject?
            val backobj = templateInfo["backOutside"] as ParseObject?
            val frontinobj = templateInfo["frontInside"] as ParseObject?
            val backinobj = templateInfo["backInside"] as ParseObject?

            if (frontobj == null || backobj == null || frontinobj == null || backinobj == null) {
            } else {
                val id = templateInfo.objectId as String
                val name = templateInfo["name"] as String? ?: ""
                val frontSide = frontobj.getParseFile("file") as ParseFile
                val frontInSide = frontinobj.getParseFile("file") as ParseFile
                val backSide = backobj.getParseFile("file") as ParseFile
                val backInSide = backinobj.getParseFile("file") as ParseFile

                templateList.add(
                    TemplateMainResponse(
                        id,
                        name,
                        frontSide, backSide,
                        frontInSide, backInSide
                    )
                )
            }
        }
        // On scroll loading, the new items are appended in place to the list already held, and
        // that same list object is posted again. For example, 20 loaded plus 10 valid new ones
        // posts 30. If the held value is null, for example after clearData or an empty page,
        // nothing is appended and null is posted again.
        if (loadMore) {
            mTemplates?.value?.addAll(templateList)
            mTemplates?.postValue(mTemplates?.value)
        } else {
            // Without load-more, the new list replaces the held one outright.
            mTemplates!!.postValue(templateList)
        }
    }

    /**
     * api to add template to the Parse backend
     * @param hashMap - input to add template
     */
    fun addTemplate(hashMap: HashMap<String, Any?>) {
        ParseCloud.callFunctionInBackground(
            "addTemplate",
            hashMap,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(`object`: HashMap<String, Any>?, e: ParseException?) {

                    if (e == null) {

                        // The created template comes back under "parseobj". It is wrapped in a
                        // one-element list and handed to TemplateProcessingService before its id
                        // is posted.
                        val template = `object`!!["parseobj"] as ParseObject
                        val templList = ArrayList<ParseObject>()
                        templList.add(template)
                        TemplateProcessingService.startAddingTemplates(App.context, templList)

                        // Observers of getTemplateId receive the new object id. A null id here
                        // signals a failed add.
                        mTemplateId!!.postValue(template.objectId)
                    } else {
                        if(e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            mTemplateId!!.postValue(null)
                        }
                        // The analytics event is built for every failure, including an invalid
                        // session. Its value is JSON holding the request hashMap as payLoad and
                        // the error code and message.
                        val event = HashMap<String, String>()
                        event["action"] = "addTemplate"
                        event["label"] = "Add Template"
                        event["page"] = "addTemplate"
                        var map = mapOf("code" to e.code, "message" to e.message)
                        var errorMap =
                            mapOf(
                                "payLoad" to Gson().toJson(hashMap),
                                "error" to Gson().toJson(map)
                            )
                        event["value"] = Gson().toJson(errorMap)
                        Utility.addParseAnalytics("AddTemplate", event)
                    }
                }
            })
    }

    /**
     * api to update template on the Parse backend
     * @param hashMap - input to update template
     */
    fun updateTemplate(hashMap: HashMap<String, Any?>) {
        ParseCloud.callFunctionInBackground(
            "updateTemplateInStyle",
            hashMap,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(`object`: HashMap<String, Any>?, e: ParseException?) {
                    if (e == null) {
                        // On success, the response body is ignored and only the localized
                        // Template_updated string is posted.
                        mTemplateMsg!!.postValue(App.context.getString(R.string.Template_updated))
                    } else {
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            // Null tells message observers the update failed for a reason other
                            // than the session.
                            mTemplateMsg!!.postValue(null)
                        }
                        val event = HashMap<String, String>()
                        event["action"] = "updateTemplate"
                        event["label"] = "Update Template"
                        event["page"] = "updateTemplate"
                        var map = mapOf("code" to e.code, "message" to e.message)
                        var errorMap =
                            mapOf(
                                "payLoad" to Gson().toJson(hashMap),
                                "error" to Gson().toJson(map)
                            )
                        event["value"] = Gson().toJson(errorMap)
                        Utility.addParseAnalytics("UpdateTemplate", event)
                    }
                }
            })
    }

    /**
     * The three getters expose the holders as read-only LiveData, so callers observe the data but
     * cannot post to it.
     */
    fun getData(): LiveData<ArrayList<TemplateMainResponse>>? {
        return mTemplates
    }

    fun getTemplateId(): LiveData<String>? {
        return mTemplateId
    }

    fun getMessage(): LiveData<String>? {
        return mTemplateMsg
    }

    /**
     * Posts a null list and the same msg to both the id and message holders. Passing null
     * therefore resets all three, and posting a fresh value means an observer re-attached later
     * does not act on an old result.
     */
    fun clearData(msg: String?) {
        mTemplates!!.postValue(null)
        mTemplateId!!.postValue(msg)
        mTemplateMsg!!.postValue(msg)
    }

    companion object {
        private const val TAG = "TemplateApiClient"

        /**
         * Created on the first getInstance call and reused on every call after that.
         */
        private var instance: TemplateApiClient? = null

        fun getInstance(): TemplateApiClient {
            return instance ?: TemplateApiClient().also {
                instance = it
            }
        }
    }
}
