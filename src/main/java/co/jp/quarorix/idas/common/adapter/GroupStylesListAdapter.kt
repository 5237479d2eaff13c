/*
 * Shows one row per GroupStyle with its style number, its reference image and a strip of
 * inspection-type icons, and passes taps and long presses to an OnStyleClickCallback. The
 * adapter's init finds the inline inspection type's id once. Each GroupStyleViewHolder builds its
 * icon strip when it is created, and bind then only enables or dims those icons, so
 * inspectionTypes has to stay the same list while holders exist. Click listeners read the style
 * and the empty-template flag that bind last stored on the holder.
 */
package co.jp.quarorix.idas.common.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.utility.Utility

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

class GroupStylesListAdapter(
    var ctx: Activity,
    var groupStyles: ArrayList<GroupStyle>,
    var styleClickCallback: OnStyleClickCallback,
    var inspectionTypes: List<InspectionType>

) :
    RecyclerView.Adapter<GroupStylesListAdapter.GroupStyleViewHolder>() {

    private var langCode: String? = "en"
    var inlineInspectionId: String? = null

    /**
     * langCode starts as "en" and is replaced by the code of the language stored as JSON under
     * selectedLanguage, when that parses to an object.
     */
    init {
        langCode = "en"
        val language = Gson().fromJson(
            Prefs.getString("selectedLanguage", ""), AppLanguage::class.java
        )
        if (language != null)
            langCode = language.code

        // The loop does not stop at a match, so if several types are named "Inline Inspection" the
        // last one's objectId is kept. With no match it stays null.
        for (inspectionType in inspectionTypes) {
            if (inspectionType.name == "Inline Inspection") {
                inlineInspectionId = inspectionType.objectId
            }
        }
    }

    interface OnStyleClickCallback {
        fun onStyleImageClick(groupStyle: GroupStyle)
        fun onGroupStyleItemClick(groupStyle: GroupStyle, isInlineInspectionTemplatesEmpty: Boolean)
        fun onGroupStyleItemLongClick(v: View, groupStyle: GroupStyle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupStyleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.group_styles_item, parent, false
        )
        return GroupStyleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return groupStyles.size

    }

    override fun onBindViewHolder(holder: GroupStyleViewHolder, position: Int) {
        groupStyles[position].let {
            holder.bind(it)
        }
    }

    inner class GroupStyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var groupStyle: GroupStyle? = null
        /**
         * Set in bind and passed with item clicks, so the callback can tell when a style lists
         * inline inspection but has no template.
         */
        var isInlineInspectionTemplatesEmpty = false

        init {

            // Icons are added here rather than in bind, so each holder builds its strip once and
            // reuses it when recycled.
            for (inspectionType in inspectionTypes) {
                addImageInLayout(
                    itemView.findViewById(R.id.icons_container),
                    inspectionType.sortOrder,
                    inspectionType.icon?.state?.url
                )
            }

            // groupStyle is null until the first bind, so taps before then do nothing.
            itemView.findViewById<ImageView>(R.id.img_style_image).setOnClickListener {
                groupStyle?.let { it1 -> styleClickCallback.onStyleImageClick(it1) }
            }

            itemView.setOnClickListener {
                groupStyle?.let { it1 ->
                    styleClickCallback.onGroupStyleItemClick(
                        it1, isInlineInspectionTemplatesEmpty
                    )
                }
            }
            itemView.setOnLongClickListener {
                groupStyle?.let { it1 -> styleClickCallback.onGroupStyleItemLongClick(it, it1) }
                // Return true to indicate that this event has been consumed
                true
            }
        }


        // Each icon view gets the inspection type's sort order as its id, so bind() can look it up
        private fun addImageInLayout(layout: LinearLayout?, i: Int, iconUrl: String?) {
            // Inflating with a null parent means the icon layout's own layout_ attributes are not
            // applied when it is added to the container.
            var view: View = LayoutInflater.from(ctx)
                .inflate(R.layout.inspection_type_icon_layout, null)
            var imageView = view.findViewById<ImageView>(R.id.inspection_icon)
            imageView.id = i
            if (iconUrl != null)
                Utility.loadImageFromUrl(ctx, imageView, iconUrl)

            layout?.addView(view)
        }

        fun bind(groupStyle: GroupStyle) {
            this.groupStyle = groupStyle
            itemView.findViewById<TextView>(R.id.style_number).text = groupStyle.styleNo
            // Each icon is found by its sort-order id. A type listed in the style's
            // inspectionTypes is enabled at full opacity, and any other type is disabled at 0.3
            // alpha. One branch runs for every icon, so a recycled row never keeps the previous
            // style's state.
            for (inspectionType in inspectionTypes) {
                if (groupStyle?.inspectionTypes != null && groupStyle.inspectionTypes!!.contains(inspectionType.objectId)) {
                    itemView.findViewById<ImageView>(inspectionType.sortOrder)
                        .isEnabled = true
                    itemView.findViewById<ImageView>(inspectionType.sortOrder)
                        .alpha = 1f
                } else {
                    itemView.findViewById<ImageView>(inspectionType.sortOrder)
                        .isEnabled = false
                    itemView.findViewById<ImageView>(inspectionType.sortOrder)
                        .alpha = 0.3f
                }

            }

            // True only when the style lists the inline inspection id and has a null template.
            // Such a style shows img_empty_template and reports true on click.
            isInlineInspectionTemplatesEmpty =
                groupStyle?.inspectionTypes != null && groupStyle.inspectionTypes!!.contains(
                    inlineInspectionId
                ) && groupStyle.template == null
            if (isInlineInspectionTemplatesEmpty)
                itemView.findViewById<ImageView>(R.id.img_empty_template).visibility = View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.img_empty_template).visibility = View.GONE

            // When refImage is null the placeholder is set, so a recycled row does not keep the
            // previous style's picture.
            if(groupStyle.refImage!=null){
                Utility.loadRoundedCornerImage(itemView.context,itemView.findViewById<ImageView>(R.id.img_style_image),groupStyle.refImage!!,0,CenterCrop())
            }else{
                itemView.findViewById<ImageView>(R.id.img_style_image).setImageDrawable(ActivityCompat.getDrawable(itemView.context, R.drawable.ic_icon_placeholder))
            }
            groupStyle.inspectionTypes
        }
    }


}
