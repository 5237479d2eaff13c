/*
 * Lists inspection history entries in a RecyclerView, each row showing the entry's time of day and
 * its quantity. Tapping a row passes that entry to the OnItemClick callback. Rows are read from
 * historyList by position, and each holder finds its two text views once when it is created.
 */
package co.jp.quarorix.idas.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.utility.Utility

import java.util.Date

/**
 * Adapter for [RecyclerView] that represents the list of [InspectionHistory].
 */

class SimpleHistoryAdapter(
    var historyList: List<InspectionHistory>,
    private val onItemClick: OnItemClick
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = SimpleHistoryViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.pass_history_layout, parent, false)
    )

    override fun getItemCount(): Int = historyList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val history = historyList[position]
        (holder as SimpleHistoryViewHolder).timeTextView.text = Utility.formatDate(Date(history.createdAt), "HH:mm")
        // The quantity is shown as it is stored, with no formatting.
        holder.countTextView.text = history.quantity
        // The listener is set again on each bind so that it holds this row's entry when the holder
        // is reused.
        holder.itemView.setOnClickListener {
            onItemClick.onItemClick(history)
        }
    }

    interface OnItemClick {
        fun onItemClick(history: InspectionHistory)
    }

    inner class SimpleHistoryViewHolder(view: View
    ): RecyclerView.ViewHolder(view) {
        val timeTextView: TextView = view.findViewById<View>(R.id.pass_history_item_time) as TextView
        val countTextView: TextView = view.findViewById<View>(R.id.pass_history_item_count) as TextView
    }

}
