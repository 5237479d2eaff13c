/*
 * Shows colour categories as a list of names and reports a tapped category to a listener.
 * onBindViewHolder hands each position's item to the holder's bindView.
 */
package co.jp.quarorix.idas.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.ColorCategory

class ColorCategoryListAdapter (var colors: List<ColorCategory>, var itemClickListener: OnColorsCategoryItemClickListener,):
    RecyclerView.Adapter<ColorCategoryListAdapter.ColorListViewHolder>() {

    inner class ColorListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The click listener is set again on every bind and captures this colorCategory. A
         * recycled row therefore reports the item it currently shows, not one it showed earlier.
         */
        fun bindView(colorCategory: ColorCategory) {
            itemView.setOnClickListener {
                itemClickListener.onColorsItemClick(colorCategory)
            }
            val colorCategoryName: TextView = itemView.findViewById(R.id.txt_color_name)
            colorCategoryName.text = colorCategory.name
        }
    }

    /**
     * Implemented by the caller; it receives the ColorCategory object from colors, not its
     * position.
     */
    interface OnColorsCategoryItemClickListener {
        fun onColorsItemClick(colorCategory: ColorCategory)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorListViewHolder {
        return ColorListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.colors_category_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun onBindViewHolder(holder: ColorListViewHolder, position: Int) {
        val colorModel = colors[position]
        holder.bindView(colorModel)
    }
}
