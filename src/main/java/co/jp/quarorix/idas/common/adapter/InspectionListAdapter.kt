/*
 * Lists inspection types with a check mark and per-type controls chosen by the type's English
 * name. Tapping a row flips isSelected on the shared list item and rebinds that row. Binding then
 * shows or hides the rate text or template arrow, resets the rate or template to defaults when the
 * type is unselected, and reports these events through OnInspectionSelectedItemClickListener. In
 * edit mode, rows whose type already has reports are locked, and read-only mode disables the
 * controls on every row. updateTemplate, updateAql and updateRandom store values that appear when
 * the whole list is rebound.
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
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.ui.styles.StyleBasicInfoActivity
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

/**
 * Values sent through onRateReset whenever an unselected AQL or Random row is bound.
 */
const val DEFAULT_ACCEPTABLE_VALUE = 0.1F
const val DEFAULT_EXTRACTION_RATE = 0.1F

class InspectionListAdapter(
    var context: Context,
    var inspectionTypes: List<InspectionType>,
    var itemClickListener: OnInspectionSelectedItemClickListener,
    var selectedStyle: GroupStyle? = null,
    var isReadOnly: Boolean = false,
    var mode: String = "add"
) : RecyclerView.Adapter<InspectionListAdapter.InspectionViewHolder>() {
    var template: String? = null
    /**
     * Shown until a bind of an unselected row overwrites it with "00.10%".
     */
    var extract: String? = "0.1%"
    var accept: String? = "0.1%"
    /**
     * Parsed once from the stored preference JSON when the adapter is built. When it is null,
     * names are looked up with "en".
     */
    var lang: AppLanguage? =
        Gson().fromJson(
            Prefs.getString("selectedLanguage", ""),
            AppLanguage::class.java
        )

    override
    fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InspectionViewHolder {
        return InspectionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.layout_inspection_item,
                    parent,
                    false
                )
        )
    }

    override
    fun getItemCount(): Int {
        return inspectionTypes.size
    }

    override
    fun onBindViewHolder(holder: InspectionViewHolder, position: Int) {
        val data: InspectionType = inspectionTypes[position]
        holder.bindView(data, position)
    }

    /**
     * A non-null template makes the selected Inline row show the template icon instead of no_img.
     */
    fun updateTemplate(value: String?) {
        template = value
        notifyDataSetChanged()
    }

    /**
     * Shown only while AQL is selected, because binding an unselected AQL row replaces accept with
     * "00.10%".
     */
    fun updateAql(value: String) {
        accept = value
        notifyDataSetChanged()
    }

    fun updateRandom(value: String) {
        extract = value
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's list itself, so the row taps write isSelected back into that list.
     */
    fun setData(
        inspectionTypeList: ArrayList<InspectionType>
    ) {
        inspectionTypes = inspectionTypeList
        notifyDataSetChanged()
    }

    inner class InspectionViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bindView(
            inspectionType: InspectionType,
            index: Int
        ) {
            // Attached first so the branches below can remove it again; the locks and the
            // read-only step must run after this line.
            itemView.setOnClickListener {
                // isSelected must be non-null on every item, because both this toggle and the
                // check-mark step below use !!.
                inspectionTypes[index].isSelected =
                    !inspectionType.isSelected!!
                val isSelected: Boolean =
                    inspectionType.isSelected!!
                itemView.findViewById<ImageView>(R.id.isSelectedLanguage).visibility =
                    if (isSelected) View.VISIBLE else View.GONE
                // Rebinding runs the branch below with the new state; for example, unselecting AQL
                // then fires onRateReset and hides the rate.
                notifyItemChanged(adapterPosition)
            }

            // The match is on exact English names. Any other name gets only the common steps after
            // the when.
            when (inspectionType.name) {
                "100% Inspection" -> {
                    itemView.findViewById<ImageView>(R.id.arrow_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.text_rate).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.text_rate)
                        .setOnClickListener(null)
                    // Once reports of this type exist, the selection can no longer be changed
                    if (mode == "edit") {
                        if (selectedStyle != null) {
                            if (selectedStyle!!.reportCountDataModel != null) {
                                // Once a 100% report exists in edit mode, the row can no longer be
                                // toggled.
                                if (selectedStyle!!.reportCountDataModel!!.P100InspectionCount > 0) {
                                    itemView.setOnClickListener(null)
                                }
                            }
                        }
                    }
                }

                "AQL Inspection" -> {
                    // This runs on every bind of an unselected row, including the first one, so
                    // onRateReset can fire without a user tap.
                    if (inspectionTypes[index].isSelected == false) {
                        accept = "00.10%"
                        itemClickListener.onRateReset(
                            StyleBasicInfoActivity.ReportFieldType.KEY_REPORT_ACCEPT.value,
                            DEFAULT_ACCEPTABLE_VALUE
                        )
                        itemView.findViewById<TextView>(R.id.text_rate)
                            .setOnClickListener(null)
                        itemView.findViewById<TextView>(R.id.text_rate).visibility =
                            View.INVISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.text_rate)
                            .setOnClickListener {
                                itemClickListener.onInspectionItemClick(
                                    inspectionType, index
                                )
                            }
                        itemView.findViewById<TextView>(R.id.text_rate).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(R.id.arrow_img).visibility =
                        View.INVISIBLE
                    // Shows accept after any reset above, so an unselected row shows "00.10%".
                    itemView.findViewById<TextView>(R.id.text_rate).text = accept
                    if (mode == "edit") {
                        if (selectedStyle != null) {
                            if (selectedStyle!!.reportCountDataModel != null) {
                                if (selectedStyle!!.reportCountDataModel!!.AQLInspectionCount > 0) {
                                    itemView.setOnClickListener(null)
                                }
                            }
                        }
                    }
                }

                "Random Inspection" -> {
                    // Same flow as AQL, but it uses extract, KEY_REPORT_EXTRACT and
                    // DEFAULT_EXTRACTION_RATE.
                    if (inspectionTypes[index].isSelected == false) {
                        extract = "00.10%"
                        itemClickListener.onRateReset(
                            StyleBasicInfoActivity.ReportFieldType.KEY_REPORT_EXTRACT.value,
                            DEFAULT_EXTRACTION_RATE
                        )
                        itemView.findViewById<TextView>(R.id.text_rate)
                            .setOnClickListener(null)
                        itemView.findViewById<TextView>(R.id.text_rate).visibility =
                            View.INVISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.text_rate)
                            .setOnClickListener {
                                itemClickListener.onInspectionItemClick(
                                    inspectionType, index
                                )
                            }
                        itemView.findViewById<TextView>(R.id.text_rate).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(R.id.arrow_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.text_rate).text = extract
                    if (mode == "edit") {
                        if (selectedStyle != null) {
                            if (selectedStyle!!.reportCountDataModel != null) {
                                if (selectedStyle!!.reportCountDataModel!!.RandomInspectionCount > 0) {
                                    itemView.setOnClickListener(null)
                                }
                            }
                        }
                    }
                }

                "Camera" -> {
                    // Removing the row click on every bind means Camera's selection cannot be
                    // toggled from this list.
                    itemView.setOnClickListener(null)
                    itemView.findViewById<ImageView>(R.id.arrow_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.text_rate).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.text_rate)
                        .setOnClickListener(null)
                }

                "Inline Inspection" -> {
                    itemView.findViewById<ImageView>(R.id.arrow_img).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.text_rate).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.text_rate)
                        .setOnClickListener(null)
                    // Unselecting clears template so a later selection shows no_img until
                    // updateTemplate is called, and onInlineUnselected is reported each time this
                    // row is bound unselected.
                    if (inspectionTypes[index].isSelected == false) {
                        template = null
                        itemClickListener.onInlineUnselected()
                        itemView.findViewById<ImageView>(R.id.arrow_img)
                            .setOnClickListener(null)
                        itemView.findViewById<ImageView>(R.id.arrow_img).visibility =
                            View.INVISIBLE
                        itemView.findViewById<ImageView>(R.id.arrow_img)
                            .setImageResource(R.drawable.no_img)
                    } else {
                        itemView.findViewById<ImageView>(R.id.arrow_img).visibility =
                            View.VISIBLE
                        if (template != null) {
                            itemView.findViewById<ImageView>(R.id.arrow_img)
                                .setImageResource(R.drawable.ic_template_image)
                        } else {
                            itemView.findViewById<ImageView>(R.id.arrow_img)
                                .setImageResource(R.drawable.no_img)
                        }
                        itemView.findViewById<ImageView>(R.id.arrow_img)
                            .setOnClickListener {
                            itemClickListener.onInspectionItemClick(inspectionType, index)
                            }
                    }
                    // Resets dimming that a recycled row may carry from an earlier lock, before
                    // the lock check below can dim it again.
                    itemView.findViewById<ImageView>(R.id.arrow_img).alpha = 1f
                    if (mode == "edit") {
                        if (selectedStyle != null) {
                            if (selectedStyle!!.reportCountDataModel != null) {
                                // Locking Inline also removes the arrow click and dims the arrow
                                // to 0.3.
                                if (selectedStyle!!.reportCountDataModel!!.InlineInspectionCount > 0) {
                                    itemView.setOnClickListener(null)
                                    itemView.findViewById<ImageView>(R.id.arrow_img)
                                        .setOnClickListener(null)
                                    itemView.findViewById<ImageView>(R.id.arrow_img).alpha =
                                        0.3f
                                }
                            }
                        }
                    }
                }
            }
            // Applied after the type branches so it overrides every listener they attached.
            if (isReadOnly) {
                itemView.setOnClickListener(null)
                itemView.findViewById<ImageView>(R.id.arrow_img)
                    .setOnClickListener(
                        null
                    )
                itemView.findViewById<ImageView>(R.id.arrow_img).alpha = 0.3f
                itemView.findViewById<TextView>(R.id.text_rate)
                    .setOnClickListener(
                        null
                    )
                itemView.findViewById<TextView>(R.id.text_rate).alpha = 0.3f
            }
            itemView.findViewById<TextView>(R.id.language_name).text =
                Utility.getInspectionTypeNameText(
                    inspectionType,
                    lang?.code ?: "en"
                )
            // Redone on every bind because recycled rows keep the last visibility that was set.
            itemView.findViewById<ImageView>(R.id.isSelectedLanguage)
                .visibility = if (inspectionType.isSelected!!) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Resets flag_image to the layout's icon when the URL is missing, so no image from an
            // earlier bind remains. context must be an Activity, or the cast throws.
            if (inspectionType.icon?.state?.url == null) {
                itemView.findViewById<ImageView>(R.id.flag_image).setImageResource(R.drawable.ic_details_icon)
            }
            inspectionType.icon?.state?.url?.let {
                Utility.loadImageFromUrl(
                    context as Activity, itemView.findViewById<ImageView>(R.id.flag_image), it
                )
            }
        }
    }

    /**
     * onRateReset receives a StyleBasicInfoActivity.ReportFieldType key with its default value,
     * and onInspectionItemClick receives the row's InspectionType and index.
     */
    interface OnInspectionSelectedItemClickListener {
        fun onRateReset(key: String, value: Float)
        fun onInspectionItemClick(inspectionType: InspectionType?, index: Int)
        fun onInlineUnselected()
    }
}
