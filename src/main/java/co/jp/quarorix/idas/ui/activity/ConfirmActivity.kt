/*
 * Shows an attached image with an editable comment and saves them through CommentsViewModel,
 * finishing with RESULT_OK once the view model reports back. onCreate reads the ids and image uri
 * from the intent. When a history temp id is present, it first loads the stored history and
 * comment from Room on the IO dispatcher. Only then does it build the UI. Confirm either creates a
 * new inspection history first and adds the comment after a report id arrives, or saves the
 * comment directly. LiveData observers for message, comment, report id and error close this screen
 * and any open ImageBaseActivity.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.imageprocessing.ImageBaseActivity
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.viewmodels.CommentsViewModel

import java.util.Date
import java.util.UUID

import kotlin.Pair

import kotlinx.android.synthetic.main.activity_confirm.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the state of one confirmation screen; the ids passed in the intent decide whether
 * confirming creates a history record before the comment or only saves the comment.
 */
class ConfirmActivity : BaseActivity() {
    private var pageViewModel: CommentsViewModel? = null
    /**
     * Path of the image to attach, set from the "uri" extra or from a loaded comment and copied
     * into the comment on save.
     */
    private var mediaUrlLocal: String? = null
    /**
     * Non-null counts as an attached image; addData sets it to an empty string, so a newly picked
     * image passes the confirm check even with blank text.
     */
    private var imageId: String? = null
    private var comment: InspectionComment? = null
    private var inspectionHistoryTempId: String? = null
    private var inspectionSettingTempId: String? = null
    private var inspectionSettingId: String? = null
    private var inspectionHistoryId: String? = null
    /**
     * True when a setting id or setting temp id arrived, so confirm must create a history first;
     * addInspectionReport clears it, so later confirms go straight to addComment.
     */
    private var addHistory = false
    /**
     * Set by any text change or by a returning image-edit result; onBackPressed reads it to decide
     * whether to ask before leaving.
     */
    private var isCommentEdited = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm)
        initLayout()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val title = getString(R.string.title_confirm)

        setActionTitle(title)
        // addData only reads the intent's uri and touches views, so it does not depend on initVars
        // having run.
        addData(intent)
        initVars()
        // Decided before the database lookup below, so a setting temp id loaded from the stored
        // history does not switch confirm to creating a new history.
        if (inspectionSettingId != null || inspectionSettingTempId != null) {
            addHistory = true
        }
        // With a history temp id, the UI is built only after the stored history returns on the
        // main thread; without one it is built at once.
        if (inspectionHistoryTempId != null) {
            GlobalScope.launch(Dispatchers.Main) {
                val response = withContext(Dispatchers.IO) {
                    AppDatabase.getAppDataBase(App.context).historyWithSettingDao()
                        .getHistoryWithSetting(inspectionHistoryTempId!!)
                }
                // onDestroy nulls pageViewModel, so a query finishing after the activity is gone
                // stops here instead of touching views.
                if (pageViewModel == null) return@launch
                // When the query returns null or carries no inspectionHistory, initializeUI is not
                // called and the screen keeps no listeners or observers.
                response?.let {
                    response.inspectionHistory?.let {
                        // The intent's history id is replaced only when the stored record has a
                        // non-null id.
                        response!!.inspectionHistory!!.id?.let { it ->
                            inspectionHistoryId = it
                        }
                        comment = response!!.inspectionHistory!!.inspectionComment
                        inspectionSettingTempId =
                            response!!.inspectionHistory!!.inspectionSettingTempId
                        initializeUI()
                    }
                }
            }
        } else {
            initializeUI()
        }

    }

    private fun initVars() {
        // ViewModelProviders returns the same CommentsViewModel for this activity across
        // configuration changes.
        pageViewModel = ViewModelProviders.of(this).get(CommentsViewModel::class.java)

        inspectionHistoryId = intent.getStringExtra("inspectionHistoryId")
        inspectionHistoryTempId = intent.getStringExtra("inspectionHistoryTempId")
        inspectionSettingId = intent.getStringExtra("inspectionSettingId")
        inspectionSettingTempId = intent.getStringExtra("inspectionSettingTempId")
    }

    /**
     * Each call adds another TextWatcher and another set of observers, so it is meant to run once
     * per screen.
     */
    fun initializeUI() {
        // Rejects input containing surrogate characters or other symbols (e.g. emoji)
        val filter =
            InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    // Every char of the inserted range is checked; returning "" drops the whole
                    // insertion and returning null keeps it. For example, pasting "ok😀" is
                    // rejected entirely because the emoji is stored as two surrogate chars.
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return@InputFilter ""
                    }
                }
                null
            }
        comment_txt.filters = arrayOf(filter)
        if (comment != null) {
            // The local file is preferred; the remote URL is used only when no local path is
            // stored.
            var url = comment!!.mediaUrlLocal
            if (url != null) {
                Utility.loadImageFromUrl(baseContext, image, url)
            } else {
                url = comment!!.mediaUrlRemote
                if (url != null) {
                    Utility.loadImageFromUrl(baseContext, image, url)
                }
            }
            comment_txt.setText(
                Editable.Factory.getInstance().newEditable(comment!!.commentTxt)
            )
            imageId = comment!!.imageId
            mediaUrlLocal = comment!!.mediaUrlLocal
        }

        // Added after the existing text is set, so prefilling a loaded comment does not mark it as
        // edited.
        comment_txt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCommentEdited = true
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Observer registration in the view model happens only when a history temp id exists.
        inspectionHistoryTempId?.let { pageViewModel?.registerObserver(this, it) }
        subscribeObservers()
        image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Any open ImageBaseActivity is finished before a new one is started to pick the
                // image again; its result returns through onActivityResult with
                // COMMENT_EDIT_REQUEST_CODE.
                ImageBaseActivity.activity?.finish()
                val bundle = Bundle()
                bundle.putString("group", intent.getStringExtra("reportType"))
                bundle.putString("inspectionSettingId", intent.getStringExtra("inspectionSettingId"))
                bundle.putString(
                    "inspectionSettingTempId",
                    intent.getStringExtra("inspectionSettingTempId")
                )
                bundle.putBoolean("commentedit",true)
                bundle.putString("privacyPolicyData", privacyPolicyData)
                bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
                bundle.putString("termsOfServiceUrl", termsOfServiceURL)
                bundle.putString("termsOfServiceTitle", termofServiceTitle)
                launchActivityForResult(bundle, ImageBaseActivity::class.java, Constants.COMMENT_EDIT_REQUEST_CODE)
            }
        })
        confirm_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Confirm needs non-blank text or an attached image; the button is disabled before
                // saving to block a second submission while the request runs.
                if (!comment_txt.text.isNullOrBlank() || imageId != null)  {
                    confirm_btn.isEnabled = false
                    showProgressDialog()
                    if (addHistory) {
                        addInspectionReport()
                    } else {
                        addComment()
                    }
                } else {
                    showToast(R.string.enter_valid_input)
                }
            }
        })
        // Stops the parent view from taking over touch gestures while the comment field is
        // touched; returning false lets the field still handle the event itself.
        comment_txt.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
    }

    /**
     * Called with the launching intent from onCreate and with returned data from onActivityResult;
     * without a "uri" extra the image and fields stay unchanged.
     */
    fun addData(i: Intent) {
        i.getStringExtra("uri")?.let { uri ->
            mediaUrlLocal = uri
            image.setImageURI(Uri.parse(uri))
            image.background = null
            // The empty string only flags that an image is present for the confirm check; the path
            // itself travels in mediaUrlLocal.
            imageId = ""
        }
    }

    fun addInspectionReport() {
        addHistory = false
        // This new temp id is needed later by updateReport and addComment, which both dereference
        // it with !!, once the report id observer fires.
        inspectionHistoryTempId = UUID.randomUUID().toString()
        val inspectionHistory = InspectionHistory(
            null,
            null,
            "CAMERA",
            null,
            null,
            null,
            null,
            null,
            inspectionHistoryTempId, //temp_id
            null,
            null,
            inspectionSettingTempId = inspectionSettingTempId,
            mediaInspection = imageId
        )
        // A null imageId is passed as an empty string, and network availability is read at the
        // moment of the call.
        pageViewModel?.addInspectionReport(
            inspectionHistory,
            imageId ?: "",
            inspectionSettingId,
            Utility.isNetworkAvailable(this)
        )
    }

    /**
     * reportId comes from the report id observer; when it is null the comment is attached to
     * inspectionHistoryId instead.
     */
    fun addComment(reportId: String? = null) {
        // A loaded comment is updated in place and loses its remote URL; otherwise a new comment
        // is built from the current text and image.
        if (comment != null) {
            comment?.commentTxt = comment_txt?.text.toString()
            comment?.imageId = imageId
            comment?.updatedAt = Date().time
            comment?.parentReportId = reportId ?: inspectionHistoryId
            comment?.mediaUrlLocal = mediaUrlLocal
            comment?.mediaUrlRemote = null
        } else {
            comment = InspectionComment(
                commentTxt = comment_txt?.text.toString(),
                mediaUrlLocal = mediaUrlLocal,
                mediaUrlRemote = null,
                updatedAt = Date().time,
                imageId = imageId,
                parentReportId = (reportId ?: inspectionHistoryId)
            )
        }
        comment?.let { comment ->
            comment.let {
                // A comment with an id goes through editComments, one without through addComments;
                // both throw if inspectionHistoryTempId is null.
                if (comment.id != null) {
                    pageViewModel?.editComments(comment, inspectionHistoryTempId!!, false, false)
                } else {
                    pageViewModel?.addComments(comment, inspectionHistoryTempId!!, false, false)
                }
            }
        }
    }

    private fun subscribeObservers() {
        // Any non-null message ends the screen with RESULT_OK; when the "Inline" extra equals
        // "Inline", the local comment is returned under "COMMENT".
        pageViewModel?.getMessage()!!.observe(this, object : Observer<String> {
            override fun onChanged(message: String?) {
                message?.let {
                    hideProgressDialog()
                    try {
                        if (intent?.getStringExtra("Inline") == "Inline") {
                            val bundle = Bundle()
                            bundle.putParcelable("COMMENT", comment)
                            val i = Intent()
                            i.putExtras(bundle)
                            setResult(Activity.RESULT_OK, i)
                            pageViewModel?.clear()
                            // Clearing the store drops this activity's view models before
                            // finishing, so their state is not reused.
                            viewModelStore.clear()
                            ImageBaseActivity.activity?.finish()
                            finish()
                        } else {
                            val intent1 = Intent()
                            setResult(Activity.RESULT_OK, intent1)
                            pageViewModel?.clear()
                            viewModelStore.clear()
                            ImageBaseActivity.activity?.finish()
                            finish()
                        }
                    } catch (e: Exception) {
                        Utility.logError(e)
                        e.printStackTrace()
                    }
                }
            }
        })
        // When the view model publishes a saved comment, the local copy takes its id and remote
        // URL, its parent id is cleared, and the published comment goes to addComments again with
        // the last flag true.
        pageViewModel?.getLiveComment()?.observe(this, object : Observer<InspectionComment> {
            override fun onChanged(comments: InspectionComment?) {
                if (comments != null) {
                    hideProgressDialog()
                    if (comment != null) {
                        comment!!.id = comments!!.id
                        comment!!.mediaUrlRemote = comments!!.mediaUrlRemote

                        comment!!.parentReportId = null

                        pageViewModel?.addComments(comments, inspectionHistoryTempId!!, false,true)
                    }
                    // Elvis binds tighter than ==, so this is the same "Inline" test as in the
                    // message observer; the returned parcel here is the published comment.
                    if (intent?.getStringExtra("Inline")
                            ?: null == "Inline") {
                        val bundle = Bundle()
                        bundle.putParcelable("COMMENT", comments)
                        val i = Intent()
                        i.putExtras(bundle)
                        setResult(Activity.RESULT_OK, i)
                        pageViewModel?.clear()
                        viewModelStore.clear()
                        ImageBaseActivity.activity?.finish()
                        finish()
                    } else {
                        pageViewModel?.clear()
                        viewModelStore.clear()
                        setResult(Activity.RESULT_OK, Intent())
                        ImageBaseActivity.activity?.finish()
                        finish()
                    }
                }
            }
        })
        // The literal string "NULL" skips updateReport and saves the comment against
        // inspectionHistoryId; any other id updates the history with it and becomes the comment's
        // parent id.
        pageViewModel?.getReportId()!!.observe(this, object : Observer<String> {
            override fun onChanged(reportId: String?) {
                hideProgressDialog()
                reportId?.let {
                    if (reportId == "NULL") {
                        addComment()
                    } else {
                        pageViewModel?.updateReport(
                            inspectionHistoryTempId!!,
                            reportId
                        )
                        addComment(reportId)
                    }
                }
            }
        })
        // On error the first value is shown as a toast, the history in the second is passed to
        // updateReport, and both activities close without setting a result.
        pageViewModel?.getLiveError()?.observe(this,
            object : Observer<Pair<String, InspectionHistory>> {
                override fun onChanged(error: Pair<String, InspectionHistory>) {
                    showToast(error.first)
                    pageViewModel?.updateReport(error.second)
                    ImageBaseActivity.activity?.finish()
                    finish()
                }
            })
    }

    /**
     * Observers are tied to this activity as lifecycle owner and are removed explicitly here when
     * it is destroyed.
     */
    private fun unsubscribeObservers() {
        pageViewModel?.getMessage()?.removeObservers(this)
        pageViewModel?.getLiveComment()?.removeObservers(this)
        pageViewModel?.getReportId()?.removeObservers(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribeObservers()
        pageViewModel?.clear()
        // Nulling the view model makes the pending database callback in onCreate return without
        // building the UI.
        pageViewModel = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An image-edit result reloads the picture from the returned data and counts as an edit;
        // an add-comment result just finishes this screen with RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constants.COMMENT_EDIT_REQUEST_CODE -> {
                    data?.let {
                        isCommentEdited = true
                        addData(data)
                    }
                }
                Constants.ADD_COMMENT__REQUEST_CODE -> {
                    val i = Intent()
                    setResult(Activity.RESULT_OK, i)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // With more than one fragment the normal back pops one; when the crop container holds a
        // fragment, the title is restored before popping.
        if (supportFragmentManager!!.fragments.size > 1)
            super.onBackPressed()
        else if (supportFragmentManager!!.findFragmentById(com.yalantis.ucrop.R.id.container) != null) {
            val title = getString(R.string.title_confirm)
            setActionTitle(title)
            super.onBackPressed()
        } else if (isCommentEdited) {
            val title = getString(R.string.waring)
            val message = getString(R.string.continue_without_saving)
            val yes = getString(R.string.yes)
            val no = getString(R.string.no)
            showConfirmationAlert(title, message, yes, no,
                { dialogInterface, i ->
                    super.onBackPressed()
                    dialogInterface.dismiss()
                },
                { dialogInterface, i ->
                    dialogInterface.dismiss()
                })
        } else {
            super.onBackPressed()
        }
    }

}
