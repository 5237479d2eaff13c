/*
 * Draws one recent-history row from an InspectionSetting: a localized inspection type label with
 * the report tag, the style number, a time and an optional type icon. It then routes row clicks
 * back to the adapter's callback.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import java.util.Date

class RecentHistoryViewHolder (parent: ViewGroup, itemViewLayoutId:Int):RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemViewLayoutId,parent,false)) {

    /**
     * Read once per holder from the stored selected-language JSON; when it parses to null, render
     * falls back to the "en" code.
     */
    var lang: AppLanguage? = Prefs.getString("selectedLanguage", "")
        .let { Gson().fromJson(it, AppLanguage::class.java) }

    fun render(setting: InspectionSetting, context: Context, onAdpaterClick:RecentHistoryAdapter.onItemClick)=with(itemView){
        itemView.findViewById<TextView>(R.id.report_tag).text = StringBuilder().append(Utility.getInspectionTypeNameText(setting.inspectionTypeObj, lang?.code ?: "en")).append(" #")
            .append(setting.reportTag).toString()

        itemView.findViewById<TextView>(R.id.style_number).text = setting.inspectionStyle?.styleNumber

        // The last update time wins over the inspection date, is read as epoch milliseconds and is
        // shown as hours and minutes only.
        val date = setting.lastUpdate ?: setting.inspectionDate

        itemView.findViewById<TextView>(R.id.time).text = Utility.formatDate(Date(date), "HH:mm")

        val icoUrl = setting.inspectionTypeObj?.icon?.state?.url
        // No load call is made without an icon URL, so the image view is left as it is.
        if (icoUrl != null) {
            val inspectionTypeImg = itemView.findViewById<ImageView>(R.id.inspection_type_img)
            Utility.loadImageFromUrl(context,inspectionTypeImg,icoUrl)
        }
        // The listener is set again on every bind, so a click reports the setting bound most
        // recently.
        itemView.setOnClickListener {
            onAdpaterClick.onInspectionItemClick(setting)
        }


    }
}
