/*
 * Shows an array of template items in a RecyclerView, one inflated row per item, and reports taps
 * through the onItemClick callback. onBindViewHolder fills each row from the item at its position:
 * the id as text and, when a name is set, an image loaded from a web URL or a local URI in place
 * of the default camera icon.
 */
package co.jp.quarorix.idas.common.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.TemplateItemModel
import co.jp.quarorix.idas.utility.Utility

class TemplateRegisterAdapter(private var context: Context?, private var defectItemList: Array<TemplateItemModel>, private var onAdpaterClick: onItemClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.template_register_listitem, parent, false)
        return TemplateItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.defectItemList.size
    }

    /**
     * Rows are recycled, so the camera icon is set again on every bind; otherwise a row whose item
     * has no name would keep the previous item's picture.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TemplateItemViewHolder
        val itemsDTO = defectItemList[position]
        viewHolder.title.text = itemsDTO.id
        viewHolder.image.setImageResource(R.drawable.camera)
        // name holds the image location; when it is null the row shows only the camera icon.
        itemsDTO.name?.let {
            viewHolder.image.layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            viewHolder.image?.scaleType = ImageView.ScaleType.CENTER_CROP
            viewHolder.template_image_layout.setBackgroundColor(0)
            // Names starting with "http" (which also covers https) are loaded through Utility with
            // context cast to Activity, so context must be an Activity here; any other name is
            // parsed as a URI.
            if (it.startsWith("http")) {
                Utility.loadImageFromUrl(context as Activity, viewHolder.image, it)
            } else {
                viewHolder.image.setImageURI(Uri.parse(it))
            }
        }
        // The listener receives the position and item captured when this row was bound.
        viewHolder.template_image_layout.setOnClickListener { onAdpaterClick.onTemplateItemClick(position, itemsDTO) }
    }

    inner class TemplateItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.textView)
        var template_image_layout: FrameLayout = itemView.findViewById(R.id.image_layout)
        var image: ImageView = itemView.findViewById(R.id.image)
    }

    interface onItemClick {
        fun onTemplateItemClick(pos: Int, defectItemModel: TemplateItemModel?)
    }
}
