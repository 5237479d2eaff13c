/*
 * Lists inspection quantities per SKU in a RecyclerView, one row per SummaryInspectionDetailModel.
 * Each row shows a color-size label, the pass quantity, an inspected quantity and a B-grade
 * quantity. The isInlineInspection flag, fixed at construction, decides which model fields fill
 * the inspected and B-grade columns. setData swaps in a whole new list and redraws every row.
 */
package co.jp.quarorix.idas.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.SummaryInspectionDetailModel

import java.util.ArrayList

class SummaryDetailSkuAdapter(var list: ArrayList<SummaryInspectionDetailModel>,var isInlineInspection: Boolean = false) :
    RecyclerView.Adapter<SummaryDetailSkuAdapter.SummaryDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryDetailViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.summary_detail_sku_list_item, parent, false)
        return SummaryDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    override fun onBindViewHolder(holder: SummaryDetailViewHolder, position: Int) {
        val detailItem = list[position];
        holder.bind(detailItem)
    }

    inner class SummaryDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(summaryDetailItem: SummaryInspectionDetailModel){
            // A color of "Red" and a size of "M" produce the label "Red - M".
            itemView.findViewById<TextView>(R.id.label).text = summaryDetailItem.sku.color + " - " + summaryDetailItem.sku.size
            itemView.findViewById<TextView>(R.id.a_grade_qty).text = summaryDetailItem.passQuantity.toString()
            if(isInlineInspection){
                // Inline inspections read the loaded quantity and defect quantity straight from
                // the model.
                itemView.findViewById<TextView>(R.id.inspection_qty).text = summaryDetailItem.loadingQty.toString()
                itemView.findViewById<TextView>(R.id.b_grade_qty).text = summaryDetailItem.defectQuantity.toString()
            }else{
                // Otherwise the inspected count is derived: a passQuantity of 40 and a
                // defectPointQuantity of 3 show 43, with 3 as the B-grade count.
                itemView.findViewById<TextView>(R.id.inspection_qty).text = (summaryDetailItem.passQuantity + summaryDetailItem.defectPointQuantity).toString()
                itemView.findViewById<TextView>(R.id.b_grade_qty).text = summaryDetailItem.defectPointQuantity.toString()
            }
        }
    }

    /**
     * Only the reference is replaced. notifyDataSetChanged rebinds every row because no per-item
     * change information is given.
     */
    fun setData(list: java.util.ArrayList<SummaryInspectionDetailModel>) {
        this.list = list;
        notifyDataSetChanged()
    }
}
