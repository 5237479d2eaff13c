/*
 * Calls Parse cloud functions for plan and group operations and reports each outcome to a
 * PlanDataSource.OnPlanCallback. Each method sends the caller's map unchanged as the function
 * parameters. When there is no exception, it branches on the response's "code" entry to a success
 * or failure callback. An exception whose code equals BaseActivity.INVALIDSESSIONTOKEN goes only
 * to BaseActivity.handleParseError, and the callback is not called; any other exception goes to
 * onApiError with its localized message. quitGroup also removes the group from local storage on
 * success, getGroups turns raw group maps into Group objects, and callers get the shared instance
 * through getInstance.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.PlanDataSource
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.response.GroupListResponse
import co.jp.quarorix.idas.repositories.GroupDataRepository
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseObject

class PlanRemoteDataSource private constructor() : PlanDataSource {
    override fun validateQrCode(hashMap: HashMap<String, Any?>, callback: PlanDataSource.OnPlanCallback) {
        ParseCloud.callFunctionInBackground("validateQRcode", hashMap,
                FunctionCallback<HashMap<String, Any>> { params, e ->
                    if (e == null) {
                      // Only code 2032 reaches the success path; any other code, including a
                      // missing one, goes to failure. Because toString is called on a nullable
                      // value, a missing "message" is passed on as the text "null".
                      if(params["code"]==2032){ //success
                          callback.licenseValidateSuccess(params["subscriptionMode"].toString(),params["message"].toString())
                      }else
                      {
                          callback.licenseValidateFailure(params["message"].toString())
                      }
                    } else if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        // The callback gets no reply on this path, so a caller waiting on it for a
                        // result hears nothing back.
                        BaseActivity.handleParseError(e)
                    } else {
                        callback.onApiError(e.localizedMessage)
                    }

                })
    }

    override fun activatePlan(hashMap: HashMap<String, Any?>, callback: PlanDataSource.OnPlanCallback) {
        ParseCloud.callFunctionInBackground("activatePlan", hashMap,
                FunctionCallback<HashMap<String, Any>> { params, e ->
                    if (e == null) {
                        if(params["code"]==2033){ //success
                            // Copies the plan from the contract's subscription onto the contract
                            // under "plan", so the success callback can read the plan straight
                            // from the contract. put changes only this local object; nothing is
                            // saved here.
                            val subscription = (params["contract"] as ParseObject).get("subscription") as ParseObject
                            val plan = subscription.get("plan") as ParseObject
                            (params["contract"] as ParseObject).put("plan",plan)
                            callback.activatePlanSuccess(params["message"].toString(),params["contract"] as ParseObject)
                        }else
                        {
                            callback.activatePlanFailure(params["message"].toString())
                        }
                    } else if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(e)
                    } else {
                        callback.onApiError(e.localizedMessage)
                    }

                })
    }

    override fun quitGroup(hashMap: HashMap<String, Any>, callback: PlanDataSource.OnPlanCallback) {
        ParseCloud.callFunctionInBackground("quitGroup", hashMap,
            FunctionCallback<HashMap<String, Any>> { params, e ->
                if (e == null) {
                    if(params["code"]==2036){ //success
                        // The group id comes from the request map, not the response. If it is
                        // absent or not a String, the local removal is skipped but
                        // onQuitGroupSuccess still fires.
                        val grpId = hashMap["group"] as? String
                        grpId?.let {
                            GroupDataRepository(App.appContext).removeGroup(it)
                        }
                        callback.onQuitGroupSuccess(params["message"].toString())
                    }else
                    {
                        callback.onQuitGroupFailure(params["message"].toString())
                    }
                } else if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }

            })
    }

    /**
     * isLoadOnScroll, isSearchRequest and searchId are not sent to the server. They are passed
     * back unchanged with the result so the caller can tell which request a reply belongs to.
     */
    override fun getGroups(hashMap: HashMap<String, Any>, callback: PlanDataSource.OnPlanCallback, isLoadOnScroll: Boolean, isSearchRequest: Boolean, searchId: Int) {
        ParseCloud.callFunctionInBackground("getMGroups", hashMap,
                FunctionCallback<HashMap<String, Any>> { params, e ->
                    if (e == null) {
                        // Each entry holds plain fields plus a "parseObjs" map that may carry
                        // "role" and "group" ParseObjects.
                        val gparams = params["groups"] as List<HashMap<String, Any>>
                        val groupsList: MutableList<Group> = ArrayList()
                        for (ps in gparams) {
                            val parseObjs = ps["parseObjs"] as HashMap<String, ParseObject>
                            val roleObj = parseObjs["role"]
                            // Prefers the role object's "name". If there is no role object or its
                            // name is null, it falls back to the entry's "role" string. For
                            // example, with no "role" in parseObjs, ps["role"] is used.
                            val rolename = roleObj?.get("name") as String? ?: ps["role"] as String
                            val groupOj = parseObjs["group"]
                            // Most fields use hard casts and throw if a value is missing or of
                            // another type. inspectionLevel and conversionValue use safe casts, so
                            // a missing group object leaves both null.
                            val grp = Group(ps["id"] as String,
                                    ps["name"] as String,
                                    rolename,
                                    ps["usersCount"] as Int,
                                    ps["styles"] as Int,
                                    ps["defectFormats"] as Int,
                                    ps["addedDate"] as String,
                                    ps["access"] as String,
                                    isSelected = false,
                                    superUsersCount = ps["superUsersCount"] as Int,
                                    inspectionLevel = groupOj?.get("inspectionLevel") as? String,
                                    conversionValue = groupOj?.get("conversionValue") as? Number)
                            groupsList.add(grp)
                        }
                        // The total is read from the response's "total" entry, not from
                        // groupsList.size.
                        callback.onGroupListSuccess(GroupListResponse(groupsList, params["total"] as Int), isLoadOnScroll, isSearchRequest,searchId)
                    } else if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(e)
                    } else {
                        callback.onApiError(e.localizedMessage)
                    }
                })
    }

    companion object {
        private var SINSTANCE: PlanRemoteDataSource? = null

        /**
         * Creates the instance on the first call and returns the cached instance on every later
         * call.
         */
        fun getInstance(): PlanRemoteDataSource {
            if (SINSTANCE == null)
                synchronized(PlanRemoteDataSource::class.java) {
                    SINSTANCE = PlanRemoteDataSource()
                }
            return SINSTANCE!!
        }
    }

}
