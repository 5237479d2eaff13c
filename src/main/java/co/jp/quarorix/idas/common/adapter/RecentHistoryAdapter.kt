/*
 * Backs a RecyclerView of recent inspection settings. The adapter keeps its own copy of the list
 * and inflates one row layout for every item. It hands drawing and click wiring to
 * RecentHistoryViewHolder, passing along the context and the click callback.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.InspectionSetting

class RecentHistoryAdapter(var context: Context,private val onAdpaterClick: onItemClick) : RecyclerView.Adapter<co.jp.quarorix.idas.common.adapter.RecentHistoryViewHolder>() {
    private val history = mutableListOf<InspectionSetting>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentHistoryViewHolder {

        return RecentHistoryViewHolder(parent,R.layout.recent_history_list_item)
    }

    override fun getItemCount(): Int = history.size

    override fun onBindViewHolder(holder: RecentHistoryViewHolder, position: Int) {
        holder.render(history[position],context,onAdpaterClick)
    }

    /**
     * Replaces the whole content with a copy of the given list and redraws every row, so an empty
     * list clears the view.
     */
    fun updateList(list: List<InspectionSetting>) {
        history.clear()
        history.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Each position returns its own view type value, but onCreateViewHolder ignores it and
     * inflates the same layout for all rows.
     */
    override fun getItemViewType(position: Int): Int = position

    interface onItemClick{
        fun onInspectionItemClick(inspectionsetting: InspectionSetting)
    }
}
