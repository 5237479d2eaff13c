/*
 * Syncs a daily summary list from the Parse cloud function syncSummaryReport into the local
 * database, and exposes the stored list and the inspection types as LiveData. fetchSummaryList
 * sends today's date and turns each result map into a data table row. It inserts the rows on an IO
 * coroutine, records the UTC sync time in Prefs and reports the outcome through
 * OnRequestCompleteCallback. setIndex picks which day getSummaryListFromDb queries.
 */
package co.jp.quarorix.idas.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.datatables.InspectionTypeDataTable
import co.jp.quarorix.idas.datatables.SummaryListItemDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.SummaryListItemModel
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.pixplicity.easyprefs.library.Prefs

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SummaryListViewModel : ViewModel(), CoroutineScope {

    interface OnRequestCompleteCallback {
        fun onComplete(isSuccess: Boolean, errorMsg: String = "")
    }

    /**
     * Each read of this getter makes a new Job, so coroutines started with launch share no parent
     * Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    private val appDatabase = AppDatabase.getAppDataBase(App.context)

    internal val summaryListDao = appDatabase.summaryListDao()
    private val inspectionTypeDao = appDatabase.inspectionTypeDataDao()

    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private var _index = 0

    fun getSummaryListFromDb(): LiveData<List<SummaryListItemDataTable>>? {
        // With _index 0 the query uses today's date, for example 2024-05-10; any other index uses
        // the previous day, 2024-05-09, via Calendar.
        val date =
                if (_index == 0) Date()
                else Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
        return summaryListDao.getSummaryList(simpleDateFormat.format(date))
    }

    fun getInspectionTypes(): LiveData<List<InspectionTypeDataTable>>? {
        return inspectionTypeDao.getInspectionType()
    }

    fun setIndex(index: Int) {
        _index = index
    }

    fun fetchSummaryList(callback: OnRequestCompleteCallback? = null) {
        val hashMap = hashMapOf<String, String>("date" to Utility.formatDate(Date(), "yyyy-MM-dd"))
        ParseCloud.callFunctionInBackground("syncSummaryReport", hashMap, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, exception: ParseException?) {
                if (exception == null) {
                    val resultData = (response?.get("result") as ArrayList<HashMap<String, Any>>).mapTo(arrayListOf()) {
                        // Each map is turned into JSON and parsed back as SummaryListItemModel, so
                        // only keys matching its fields carry over.
                        Gson().fromJson(Gson().toJson(it), SummaryListItemModel::class.java).toDataTable()
                    }
                    // The insert runs asynchronously on Dispatchers.IO, so onComplete below can
                    // fire before the rows are stored.
                    launch { summaryListDao.insertNewData(resultData as ArrayList<SummaryListItemDataTable>) }

                    val utcDateTime = Utility.getUtcDateTime(Date())
                    Prefs.putString(SUMMARY_SYNC_LAST_UPDATED, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(utcDateTime))

                    callback?.onComplete(true)
                } else {
                    // The callback gets the localized message, or an empty string if there is
                    // none, before handleError runs.
                    callback?.onComplete(false, (exception.localizedMessage ?: ""))
                    Utility.handleError(exception)
                }
            }
        })
    }

}
