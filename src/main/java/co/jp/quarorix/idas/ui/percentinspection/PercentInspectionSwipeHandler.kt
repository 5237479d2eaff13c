package co.jp.quarorix.idas.ui.percentinspection

import android.content.Context
import android.os.Handler

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility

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
                // Skips the delete if the fragment has lost its activity when the delay ends.
                val activity = fragment.activity ?: return@postDelayed
                val isOnline = Utility.isNetworkAvailable(activity)
                val settings = reportItem.inspectionSetting
                // Published but unsynced items are deleted with false, even when online.
                if(settings != null && settings.isPublished && !reportItem.isSynced){
                    fragment.presenter.deleteInspectionHistory(reportItem, false)
                } else if(isOnline){
                    fragment.presenter.deleteInspectionHistory(reportItem, true)
                } else {
                    // Offline with a published or locked setting makes no delete call, so the
                    // row is put back in the list.
                    if(!fragment.isSettingPublishedOrLocked()){
                        fragment.presenter.deleteInspectionHistory(reportItem, false)
                    } else {
                        fragment.adapter?.reportHistory?.let { history ->
                            val index = minOf(position, history.size)
                            history.add(index, reportItem)
                            fragment.adapter?.notifyItemInserted(index)
                        }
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
