/*
 * Lists the defect entries of an inspection report. Each row shows the quantity, a localized major
 * or minor label with the defect item name, the creation time, the garment side, and comment and
 * image icons. The language code is resolved once at construction and used for every row's item
 * name. Clicks on a row's comment section report the bound position and entry through onItemClick.
 * The context must be an Activity for the image loading in onBindViewHolder.
 */
package co.jp.quarorix.idas.common.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import java.util.Date
import java.util.Locale

class ReportHistoryListAdapter(private var context: Context?, var reportHistory: MutableList<InspectionHistory>, private var onAdpaterClick:onItemClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Defaults to "en" and is replaced in init only when the stored selected-language JSON parses
     * to a non-null value.
     */
    private var langCode: String ="en"

    init {
        val lang=Prefs.getString("selectedLanguage", "")
            .let { Gson().fromJson(it, AppLanguage::class.java) }
        lang?.let {
            langCode =  it.code
        }

    }

    interface onItemClick{

        fun onTemplateItemClick(pos:Int, history: InspectionHistory)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.defect_history_layout, parent, false)
        return HistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return reportHistory.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds HistoryViewHolder.
        val hh = holder as HistoryViewHolder
        val targetElement = reportHistory[position]
        // The count text is written when quantity is not "0" and cleared otherwise.
        if (targetElement.quantity != "0")
            hh.defectCount.text = targetElement.quantity
        else
            hh.defectCount.text = ""
        // Matching ignores case, so "MAJOR" or "major" gets the major string, and anything else,
        // null included, gets the minor one. After uppercasing, the result reads like "MAJOR -
        // <item name>".
        val type = if (targetElement.defectType?.lowercase() == "Major".lowercase()) context?.getString(R.string.major) else context?.getString(R.string.minor)
        hh.defectName.text = StringBuilder().append(type?.uppercase(Locale.getDefault())).append(" - ").append(Utility.getDefectItemNameText(targetElement.defectItem, langCode)).toString()
        hh.defect_time.text = Utility.formatDate(Date(targetElement.createdAt), "HH:mm")

        // An empty or missing side hides the view but keeps its space. A blank side, or one
        // outside the four known English keys, shows an empty text.
        if (!targetElement.defectSide.isNullOrEmpty()) {
            hh.defectSide.visibility = View.VISIBLE
            if (!targetElement.defectSide.isNullOrBlank()) {
                hh.defectSide.text = when (targetElement.defectSide) {
                    "Front Inside" -> context!!.getString(R.string.img_title_front_inside)
                    "Front Outside" -> context!!.getString(R.string.img_title_front_outside)
                    "Back Inside" -> context!!.getString(R.string.img_title_back_inside)
                    "Back Outside" -> context!!.getString(R.string.img_title_back_outside)
                    else -> ""
                }
            } else hh.defectSide.text = ""
        } else
            hh.defectSide.visibility = View.INVISIBLE

        // Icons are reset to their defaults first because holders are reused. The chat icon then
        // replaces the comment icon only when the comment text is non-empty.
        hh.defectComment.setImageResource(R.drawable.ic_comment)
        hh.commentImage.setImageResource(R.drawable.ic_image)
        if (targetElement.inspectionComment != null) {
            if (targetElement.inspectionComment?.commentTxt != null && targetElement.inspectionComment?.commentTxt!!.length > 0)
                hh.defectComment.setImageResource(R.drawable.ic_chat)
        }

        // The remote media URL is preferred over the local one; with neither, the default image
        // icon set above remains.
        val iconUrl: String? = targetElement.inspectionComment?.mediaUrlRemote
        if (iconUrl != null) {
            Utility.loadImageFromUrl(context as Activity, hh.commentImage, iconUrl)
        } else {
            targetElement.inspectionComment?.mediaUrlLocal?.let {
                Utility.loadImageFromUrl(context as Activity, hh.commentImage, it)
            }
        }


        // The listener is set on each bind, so it reports the position and entry bound at that
        // time.
        hh.commentSection.setOnClickListener {
            onAdpaterClick.onTemplateItemClick(position,targetElement)
        }

    }



    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var defectCount: TextView = view.findViewById(R.id.defect_count)
        var defectName: TextView = view.findViewById(R.id.defect_name)
        var defectComment: ImageView = view.findViewById(R.id.defect_comment_dl)
        var commentImage: ImageView = view.findViewById(R.id.defect_image_dl)
        var defect_time: TextView = view.findViewById(R.id.defect_time)
        var defectSide: TextView = view.findViewById(R.id.defect_side)
        var commentSection: ViewGroup = view.findViewById(R.id.comment_section)

    }


}
