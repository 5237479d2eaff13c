/*
 * Lists inspection history entries, each row with its creation time, a thumbnail, and a chat icon
 * when the entry has comment text. Binding formats createdAt through Utility as "yyyy-MM-dd HH:mm"
 * and loads the comment's media image if there is one. Taps on the comment area go to onItemClick
 * with the row position and entry.
 */
package co.jp.quarorix.idas.common.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.utility.Utility

class CommentsHistoryListAdapter(private var context: Context?,
                                 var reportHistory: MutableList<InspectionHistory>,
                                 private var onAdpaterClick: onItemClick
                               ) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.comment_history_item,
                parent,
                false
            )
        )
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda that takes the position and the
     * InspectionHistory.
     */
    fun interface onItemClick {
        fun onTemplateItemClick(pos:Int, history: InspectionHistory)
    }


   inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var defectTime: TextView = view.findViewById(R.id.defect_time)
        var image: ImageView = view.findViewById(com.byox.drawview.R.id.image)
        var comment_layout: RelativeLayout = view.findViewById(R.id.comment_layout)
        var comment_icon: ImageView = view.findViewById(R.id.comment_icon)
    }

    override fun getItemCount(): Int {
        return reportHistory.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as HistoryViewHolder
        val historyModel = reportHistory[position]
        historyModel.createdAt
        holder.defectTime.text = Utility.getDateStringFomMilliseconds(
            historyModel.createdAt.toString(),
            "yyyy-MM-dd HH:mm"
        )

        // A history entry with no comment shows the placeholder image and no icon.
        holder.image.setImageResource(R.drawable.no_img)
        // Resetting the image and icon before the checks matters because rows are recycled.
        // Without it, an entry without a comment would keep the previous entry's picture and icon.
        holder.comment_icon.visibility = View.INVISIBLE
        if(historyModel.inspectionComment != null) {
            // Prefer the locally stored image, fall back to the remote one
            if(historyModel.inspectionComment!!.mediaUrlLocal != null){
                // context must be an Activity here, or the cast throws ClassCastException. The
                // local URL wins when both are set; if neither is set, the placeholder stays.
                Utility.loadImageFromUrl(
                    context as Activity, holder.image, historyModel.inspectionComment!!.mediaUrlLocal!!)
            }else if(historyModel.inspectionComment!!.mediaUrlRemote != null){
                Utility.loadImageFromUrl(
                    context as Activity, holder.image, historyModel.inspectionComment!!.mediaUrlRemote!!)
            }
            // Null comment text counts as length 0, so both null and empty text keep the icon
            // hidden.
            if((historyModel.inspectionComment?.commentTxt?.length ?: 0) > 0){
                holder.comment_icon.setImageResource(R.drawable.ic_chat)
                holder.comment_icon.visibility = View.VISIBLE
            }else{
                holder.comment_icon.visibility = View.INVISIBLE
            }
        }

        holder.comment_layout.setOnClickListener{
            // position is the adapter position at bind time, and historyModel is the entry bound
            // with it.
            onAdpaterClick.onTemplateItemClick(position, historyModel)
        }
    }
}
