package co.jp.quarorix.idas.ui.percentinspection

import android.content.Context
import android.os.Handler

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.lifecycleActivity

class PercentInspectionSwipeHandler constructor(
        private val fragment: PercentInspectionFragment,
        context: Context,
        p_icon: Int?): SwipeToDeleteCallback(context, p_icon){
    override fun onDeleteClicked(position: Int) {
        // Taken before removal so the delayed block still holds the item.
        val reportItem = fragment.adapter?.reportHistory?.get(position)
        fragment.adapter?.reportHistory?.removeAt(position)
        fragment.adapter?.notifyItemRemoved(position)
        // Delete after the removal animation has had time to run
        Handler().postDelayed({
            if(reportItem != null){
                // Throws if the fragment has lost its activity when the delay ends.
                val activity = fragment.lifecycleActivity!!
                val isOnline = Utility.isNetworkAvailable(activity)
                val settings = reportItem.inspectionSetting
                // Published but unsynced items are deleted with false, even when online.
                if(settings != null && settings.isPublished && !reportItem.isSynced){
                    fragment.presenter.deleteInspectionHistory(reportItem, false)
                } else if(isOnline){
                    fragment.presenter.deleteInspectionHistory(reportItem, true)
                } else {
                    // Offline with a published or locked setting makes no delete call, though the
                    // row is already gone from the list.
                    if(!fragment.isSettingPublishedOrLocked()){
                        fragment.presenter.deleteInspectionHistory(reportItem, false)
                    }
                }
            }
        }, 300L)
    }

    /**
     * Swiping does nothing; deletion runs only through onDeleteClicked.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
