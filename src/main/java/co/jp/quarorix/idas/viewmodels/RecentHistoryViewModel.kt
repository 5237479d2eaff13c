/*
 * Reads inspection settings with their history for a time range and writes settings back. Each
 * call builds a new ReportSettingsLocalDataSource from the held Context.
 */
package co.jp.quarorix.idas.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.utility.Utility

class RecentHistoryViewModel(var context: Context) : ViewModel() {
    fun getHistory(start: Long, end: Long): LiveData<List<InspectionAndHistoryList>>? {
        return ReportSettingsLocalDataSource(context).getSettingWithHistory(start,end)

    }
    fun updateInspectionSettings(inspectionsettings: InspectionSetting){
        // Passes null and the network availability checked at the moment of this call.
        ReportSettingsLocalDataSource(context).updateInspectionSettings(inspectionsettings, null, Utility.isNetworkAvailable(context))
    }
}
