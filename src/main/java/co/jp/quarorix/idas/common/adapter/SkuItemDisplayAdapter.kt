/*
 * Shows a list of colors, each row holding its own non-scrolling, read-only list of sizes. Rows
 * whose status is "NONE" or "delete" are collapsed to zero size rather than removed, so positions
 * keep matching colorList. Binding a visible row fills in its color text and hands its sizes to
 * the nested adapter.
 */
package co.jp.quarorix.idas.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.SkuItemDisplayModel

class SkuItemDisplayAdapter(var colorList: ArrayList<SkuItemDisplayModel>) : RecyclerView.Adapter<SkuItemDisplayAdapter.SkuItemDisplayViewHolder>() {
    override fun getItemCount(): Int = colorList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuItemDisplayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sku_display_item, parent, false)
        return SkuItemDisplayViewHolder(view)
    }

    override fun onBindViewHolder(holder: SkuItemDisplayViewHolder, position: Int) {
        holder.updateViews(position)
    }

    fun setData(colorList: ArrayList<SkuItemDisplayModel>) {
        this.colorList = colorList
        notifyDataSetChanged()
    }

    /**
     * Only VIEWTYPE_COLOR removes an entry; any other mode just redraws the whole list unchanged.
     */
    fun removeItem(position: Int, mode: Int) {
        if (mode == VIEWTYPE_COLOR)
            colorList.removeAt(position)

        notifyDataSetChanged()
    }

    inner class SkuItemDisplayViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Created once per holder in view-only mode and reused each time the holder is rebound.
         */
        private val sizeListAapter = SkuAddItemAdapter(viewType = VIEW_TYPE_SIZE_VIEW_ONLY)

        init {
            itemView.findViewById<RecyclerView>(R.id.rv_sizeList).layoutManager = object : LinearLayoutManager(view.context) {
                // Turning off vertical scrolling keeps the nested list from scrolling on its own
                // inside the outer list.
                override fun canScrollVertically(): Boolean = false
            }
            itemView.findViewById<RecyclerView>(R.id.rv_sizeList).adapter = sizeListAapter
        }

        fun updateViews(position: Int) {

            val data = colorList.get(position)
            // Hidden rows skip the text and size updates, so they keep whatever the recycled view
            // last showed, unseen at zero size.
            if (data.cudStatus == "NONE" || data.cudStatus == "delete") {
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                itemView.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                itemView.findViewById<EditText>(R.id.txt_color).setText(data.color)
                sizeListAapter.setData(data.sizes as ArrayList<Any>)
            }
        }
    }
}
