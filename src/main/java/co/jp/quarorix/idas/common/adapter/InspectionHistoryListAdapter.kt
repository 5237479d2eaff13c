/*
 * Shows a list of inspection history records as RecyclerView rows, each with type, date, time,
 * tag, style, SKU, defect or report-type text, and comment icons. The language code is read once,
 * when the adapter is built, from a JSON value stored in preferences. onBindViewHolder passes each
 * record to updateViews. updateViews fills the texts, gathers per-row error messages, tints
 * unsynced rows and sets the click listeners. Every lookup goes through the nullable baseActivity,
 * so a null activity leaves rows unbound. updateList swaps in a new list and redraws every row.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.ui.activity.ConfirmActivity
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import java.util.Date
import java.util.Locale

/**
 * historyList is read on every bind and count, so it must be replaced only through updateList, or
 * the RecyclerView will not learn of the change.
 */
class InspectionHistoryListAdapter(
    var historyList: List<InspectionHistory>,
    var baseActivity: BaseActivity?
) :
    RecyclerView.Adapter<InspectionHistoryListAdapter.InspectionHistoryItemViewHolder>() {

    /**
     * Stays "en" when the stored preference does not parse to an AppLanguage object.
     */
    private var langCode = "en"

    /**
     * The language is read only here, so a language change made after this adapter is built does
     * not reach its rows until a new adapter is created.
     */
    init {
        val selectedLanguage: String? = Prefs.getString("selectedLanguage", "")
        val appLanguage: AppLanguage? = Gson()
            .fromJson(selectedLanguage, AppLanguage::class.java)
        if (appLanguage != null) {
            langCode = appLanguage.code
        }
    }

    /**
     * An inner class, so updateViews can reach the adapter's baseActivity and langCode.
     */
    inner class InspectionHistoryItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The whole body runs as an extension on baseActivity, so getString, showToast and
         * launchActivity resolve on the activity. If baseActivity is null, nothing is set and a
         * recycled view keeps the previous record's content.
         */
        fun updateViews(inspectionHistory: InspectionHistory) {
            baseActivity?.run {
                // Built fresh on each bind. It collects messages from the style, defect format,
                // SKU, defect, AQL and factory-line checks, and its final contents decide the row
                // tint and the tap dialog.
                val errorMessageList: MutableList<String> = mutableListOf()

                itemView.findViewById<TextView>(R.id.inspection_type).text =
                    Utility.getInspectionTypeNameText(
                        inspectionHistory.inspectionSetting?.inspectionTypeObj,
                        langCode
                    )

                inspectionHistory.inspectionSetting?.run {
                    // The !! throws if a setting exists but has no inspectionDate. The value is
                    // treated as epoch milliseconds by Date.
                    itemView.findViewById<TextView>(R.id.inspection_date).text =
                        Utility.formatDate(Date(inspectionDate!!), "yyyy-MM-dd")
                }

                // createdAt is also read as epoch milliseconds, and only the hour and minute are
                // shown here.
                inspectionHistory.createdAt.run {
                    itemView.findViewById<TextView>(R.id.report_time).text =
                        Utility.formatDate(Date(this), "HH:mm")
                }

                itemView.findViewById<TextView>(R.id.report_tag).text =
                    getString(R.string.tag_num_text, "${inspectionHistory.inspectionSetting?.reportTag}")

                itemView.findViewById<TextView>(R.id.style).text =
                    getString(
                        R.string.style_number_text,
                        inspectionHistory.inspectionSetting?.inspectionStyle?.styleNumber
                    )

                // style active status check
                if (inspectionHistory.inspectionSetting?.inspectionStyle?.status == "inactive") {
                    getString(R.string.style_inactive_msg).run {
                        errorMessageList.add(this)
                    }
                }

                // Check if the defect format has changed
                if (!inspectionHistory.defectFormatStatus){
                    getString(R.string.defect_format_changed).run {
                            errorMessageList.add(this)
                    }
                }

                itemView.findViewById<TextView>(R.id.sku).text =
                    inspectionHistory.run {
                        if (skuItem != null) {
                            skuItem?.let { item ->

                                item.takeIf { !item.status }?.apply {
                                    getString(R.string.sku_inactive_msg).run {
                                        errorMessageList.add(this)
                                    }
                                }
                                getString(R.string.sku_template, item.color, item.size)
                            }
                        } else {
                            getString(R.string.unavailable)
                        }
                    }

                // Both icons are reset to their defaults on every bind, because views are
                // recycled; otherwise a previous row's chat icon or loaded image would stay on
                // this row.
                itemView.findViewById<ImageView>(R.id.comment_txt_icon)
                    .setImageResource(R.drawable.ic_comment)
                itemView.findViewById<ImageView>(R.id.comment_img_icon)
                    .setImageResource(R.drawable.ic_image)

                inspectionHistory.inspectionComment?.apply {


                    // The chat icon replaces the plain comment icon only when the comment text is
                    // non-empty.
                    this.commentTxt?.takeIf { it.isNotEmpty() }?.apply {
                        itemView.findViewById<ImageView>(R.id.comment_txt_icon)
                            .setImageResource(R.drawable.ic_chat)
                    }

                    // A remote media URL is used before a local one. With neither, the default
                    // image set above stays.
                    if (this.mediaUrlRemote != null) {
                        Utility.loadImageFromUrl(
                            baseActivity!!.baseContext,
                            itemView.findViewById(R.id.comment_img_icon), this.mediaUrlRemote!!
                        )
                    } else {
                        if (this.mediaUrlLocal != null) {
                            Utility.loadImageFromUrl(
                                baseActivity!!.baseContext,
                                itemView.findViewById(R.id.comment_img_icon), this.mediaUrlLocal!!
                            )
                        }
                    }
                }

                // A published setting is checked before a locked one, and either one blocks
                // editing with a toast. Otherwise ConfirmActivity opens with the comment, the
                // record id (or tempId when id is null) under "reportType", and the tempId.
                itemView.findViewById<LinearLayout>(R.id.comment_section).setOnClickListener {
                    baseActivity?.apply {
                        if (inspectionHistory.inspectionSetting?.isPublished == true) {
                            getString(R.string.inspection_setting_published_msg).apply {
                                showToast(this)
                            }

                        } else if (inspectionHistory.inspectionSetting?.isLocked == true) {
                            getString(R.string.inspection_setting_locked_msg).apply {
                                showToast(this)
                            }
                        } else {
                            val bundle = Bundle()
                            bundle.putParcelable(
                                "addInspectionComment",
                                inspectionHistory.inspectionComment
                            )
                            bundle.putString(
                                "reportType",
                                inspectionHistory.id ?: inspectionHistory.tempId
                            )
                            bundle.putString("Percentage", "Percentage")
                            bundle.putString(
                                "inspectionHistoryTempId",
                                inspectionHistory.tempId
                            )
                            baseActivity?.launchActivity(
                                bundle,
                                ConfirmActivity::class.java
                            )
                        }
                    }
                }


                // Only B-GRADE rows show the template name and comment section. All other report
                // types hide both in the else branch, which keeps recycled views consistent.
                if (inspectionHistory.reportType == "B-GRADE") {

                    itemView.findViewById<TextView>(R.id.inline_template_name).visibility =
                        View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.comment_section).visibility =
                        View.VISIBLE

                    // it shall display the inspection side selected by user
                    if (inspectionHistory.defectSide == null) {
                        // With no defect side, the label is the B-grade text plus the quantity,
                        // and a quantity of "0" becomes an empty string. For example, quantity "3"
                        // gives the B-grade text and "3" joined by the space-separated format.
                        itemView.findViewById<TextView>(R.id.inline_template_name).text =
                            getString(
                                R.string.space_separated_words,
                                getString(R.string.b_grade),
                                if (inspectionHistory.quantity == "0") "" else inspectionHistory.quantity
                            )
                    } else {
                        // print inspection side for "backside" and "frontside"
                        itemView.findViewById<TextView>(R.id.inline_template_name).text = ""
                        // The text was cleared just above, so a blank side leaves it empty. A side
                        // not among the four listed also yields an empty string.
                        inspectionHistory.defectSide?.takeIf { it.isNotBlank() }
                            ?.apply {
                                itemView.findViewById<TextView>(R.id.inline_template_name).text =
                                    when (this) {
                                        "Front Outside" -> getString(R.string.img_title_front_outside)
                                        "Front Inside" -> getString(R.string.img_title_front_inside)
                                        "Back Outside" -> getString(R.string.img_title_back_outside)
                                        "Back Inside" -> getString(R.string.img_title_back_inside)
                                        else -> ""
                                    }
                            }
                    }

                    itemView.findViewById<TextView>(R.id.defect_name).apply {

                        text = inspectionHistory.run {
                            if (defectItem != null) {
                                defectItem?.let { item ->

                                    item.takeIf { !item.status }?.apply {
                                        getString(R.string.defect_inactive_msg).run {
                                            errorMessageList.add(this)
                                        }
                                    }

                                    // The defect type is compared with "Major" ignoring case, so
                                    // "MAJOR" or "major" both match. Any other value, including a
                                    // null type, is shown as minor.
                                    var minorOrMajor = if (inspectionHistory.defectType?.lowercase(Locale.getDefault())
                                            ?.equals(
                                                "Major".lowercase(
                                                    Locale.getDefault()
                                                )
                                            ) == true
                                    ) {
                                        getString(R.string.major)
                                    } else {
                                        getString(R.string.minor)
                                    }

                                    // The severity label is uppercased in the default locale
                                    // before it is joined with the name.
                                    minorOrMajor = minorOrMajor?.uppercase(Locale.getDefault())

                                    // Produces text such as the uppercased severity, then " - ",
                                    // then the defect item's name in langCode.
                                    return@let "$minorOrMajor - ${
                                        Utility.getDefectItemNameText(
                                            item,
                                            langCode
                                        )
                                    }"
                                }
                            } else {
                                getString(R.string.unavailable)
                            }
                        }

                        // Text color is set in both branches (red here, black below), because a
                        // recycled view would otherwise keep the other branch's color.
                        setTextColor(ContextCompat.getColor(baseActivity!!, R.color.red))
                    }

                } else {

                    itemView.findViewById<TextView>(R.id.inline_template_name).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.comment_section).visibility =
                        View.GONE

                    itemView.findViewById<TextView>(R.id.defect_name).apply {
                        setTextColor(ContextCompat.getColor(baseActivity!!, R.color.black))
                        // The report type's label is uppercased and joined with the quantity. An
                        // unlisted report type gives an empty label, leaving only the quantity.
                        text = getString(
                            R.string.space_separated_words,
                            when (inspectionHistory.reportType) {
                                "PRODUCTION" -> {
                                    getString(R.string.production)
                                }
                                "A-GRADE" -> {
                                    getString(R.string.a_grade)
                                }
                                "LOADING-QUANTITY" -> {
                                    getString(R.string.loading_qty)
                                }
                                else -> {
                                    ""
                                }
                            }?.uppercase(Locale.getDefault()), inspectionHistory.quantity
                        )
                    }

                }

                // The label depends on whether aqlType is exactly "Table Inspection". The message
                // also needs the inspection date, and the !! throws if the setting or its date is
                // null.
                if (inspectionHistory.aqlTypeRejection) {
                    val aqlTypeLabel = if (inspectionHistory.inspectionSetting?.aqlType ==
                        "Table Inspection"
                    ) {
                        getString(R.string.table_inspection)
                    } else {
                        getString(R.string.aql_percent)
                    }
                    getString(
                        R.string.aql_type_rejected_msg,
                        aqlTypeLabel,
                        inspectionHistory.inspectionSetting?.reportTag,
                        Utility.formatDate(
                            Date(inspectionHistory.inspectionSetting?.inspectionDate!!),
                            "yyyy-MM-dd"
                        )
                    ).apply {
                        errorMessageList.add(this)
                    }
                }

                // For an unsynced row whose setting is published (checked first) or locked, all
                // earlier messages are replaced by that single notice and the comment section is
                // hidden. The factory-line check comes afterwards, so its message can still be
                // added.
                if (inspectionHistory.inspectionSetting?.isPublished == true && !inspectionHistory.isSynced) {
                    itemView.findViewById<LinearLayout>(R.id.comment_section).visibility = View.GONE
                    errorMessageList.clear()
                    errorMessageList.add(getString(R.string.inspection_setting_published_msg))
                } else if (inspectionHistory.inspectionSetting?.isLocked == true && !inspectionHistory.isSynced) {
                    itemView.findViewById<LinearLayout>(R.id.comment_section).visibility = View.GONE
                    errorMessageList.clear()
                    errorMessageList.add(getString(R.string.inspection_setting_locked_msg))
                }

                // Unsynced rows start with an orange tint. The error block below may change it to
                // red; synced rows are cleared there.
                if (!inspectionHistory.isSynced) {
                    itemView.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            baseActivity!!,
                            R.color.light_orange
                        )
                    )
                }

                // Factory lines status check
                if (inspectionHistory.factoryLines != null && inspectionHistory.factoryLines?.status == false) {
                    getString(R.string.factory_line_inactive_msg).apply {
                        errorMessageList.add(this)
                    }
                }

                // Unsynced rows with errors or a published/locked setting are highlighted and list the errors on tap
                if (inspectionHistory.inspectionSetting?.isPublished == true ||
                    inspectionHistory.inspectionSetting?.isLocked == true ||
                    errorMessageList.size > 0
                ) {

                    if (!inspectionHistory.isSynced) {
                        // Each message is followed by a newline. For example, two messages A and B
                        // give "A\nB\n".
                        var errorMessage = ""
                        errorMessageList.forEach { item ->
                            errorMessage += "$item\n"
                        }

                        itemView.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                baseActivity!!,
                                R.color.light_red
                            )
                        )
                        itemView.setOnClickListener {
                            baseActivity?.apply {
                                // The title uses a plural resource chosen by the number of
                                // collected messages, and the dialog listener does nothing.
                                showAlertWithTitle(
                                    title = baseActivity?.resources?.getQuantityString(
                                        R.plurals.following_errors_are_found,
                                        errorMessageList.size
                                    ) ?: "",
                                    message = errorMessage,
                                    listener = { _, _ -> }
                                )
                            }
                        }

                    } else {
                        // Synced rows never show the error highlight or dialog, even when messages
                        // were collected.
                        itemView.backgroundTintList = null
                        itemView.setOnClickListener(null)
                    }

                } else {
                    // An unsynced row without errors keeps the orange tint set above. Only synced
                    // rows have their tint cleared.
                    if (inspectionHistory.isSynced) {
                        itemView.backgroundTintList = null
                    }
                    itemView.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches item views itself; parent is passed
     * so the layout parameters come from it.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InspectionHistoryItemViewHolder =
        InspectionHistoryItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.inspection_history_item, parent, false)
        )

    override fun getItemCount(): Int = historyList.size

    override fun onBindViewHolder(
        holder: InspectionHistoryItemViewHolder,
        position: Int
    ) {
        // The position indexes historyList directly, so it must match the list the RecyclerView
        // was last told about.
        holder.updateViews(historyList[position])
    }

    /**
     * There is no diffing: the list reference is replaced and every visible row is rebound.
     */
    fun updateList(list: List<InspectionHistory>) {
        this.historyList = list
        this.notifyDataSetChanged()
    }
}
