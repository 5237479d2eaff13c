/*
 * Shows a list of SKU items in a RecyclerView, one row per item labelled "color - size". The row
 * whose id matches the selectedSKU given at construction shows a selection image, and tapping any
 * row passes that row's SKUItem to the OnItemClick callback. Rows are read from skuList by
 * position each time one is bound.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.SKUItem

/**
 * Adapter for [RecyclerView] that represents the list of [SKUItem].
 */
class SKUListAdapter(
    private val context: Context,
    var skuList: List<SKUItem>,
    private val selectedSKU: SKUItem?,
    private val onItemClick: OnItemClick
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = SKUViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.sku_item, parent, false)
    )

    override fun getItemCount(): Int = skuList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes skuList directly, so skuList must match the item count that the
        // RecyclerView last saw.
        val sku: SKUItem = skuList[position]
        (holder as SKUViewHolder).skuName.text = sku.color + " - " + sku.size
        // Each branch sets the visibility because holders are recycled; without this, a reused row
        // could keep the image from another SKU. When selectedSKU is null, no row shows the image.
        if(selectedSKU != null){
            if(selectedSKU.id == sku.id){
                holder.isSelectedImage.visibility = View.VISIBLE
            } else {
                holder.isSelectedImage.visibility = View.GONE
            }
        } else {
            holder.isSelectedImage.visibility = View.GONE
        }
        // The listener is set again on each bind so that it holds this row's sku and not the item
        // the holder showed before.
        holder.itemView.setOnClickListener {
            onItemClick.onItemClick(sku)
        }
    }

    interface OnItemClick {
        fun onItemClick(skuItem: SKUItem)
    }

    inner class SKUViewHolder(view: View):
        RecyclerView.ViewHolder(view){
        var skuName: TextView = view.findViewById<View>(R.id.sku_name) as TextView
        var isSelectedImage: ImageView = view.findViewById<View>(R.id.sku_selected_image) as ImageView
    }
}
