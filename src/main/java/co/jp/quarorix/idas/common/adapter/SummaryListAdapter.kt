/*
 * Shows summary rows in a RecyclerView. Each row has a style number, a label made of the
 * inspection type name and the report tag range, and an icon. setData replaces the list and
 * redraws every row. Each holder keeps the model it last bound and the display name it resolved,
 * so a row click passes both to summaryItemClickCallback. When no name was resolved, the click
 * passes the model's own inspectionType instead. The name lookup, the label and the icon are set
 * only while inspectionTypes is non-null.
 */
package co.jp.quarorix.idas.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SummaryListItemModel
import co.jp.quarorix.idas.utility.Utility

class SummaryListAdapter(
  var summaryItemClickCallback: SummaryItemClickCallback,
  var inspectionTypes: HashMap<String, InspectionType>?,
  var langCode: String
) :
  RecyclerView.Adapter<SummaryListAdapter.SummaryViewHolder>() {
  var summaryList: List<SummaryListItemModel> = ArrayList()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.recent_history_list_item, parent, false)
    return SummaryViewHolder((view))
  }

  override fun onBindViewHolder(holder: SummaryViewHolder, position: Int) {
    holder.bind(summaryList[position])
  }

  override fun getItemCount(): Int {
    return summaryList.size
  }

  inner class SummaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The click listener reads this field, and bind always sets it before the row is shown, so it
     * is set before any click can happen.
     */
    lateinit var summaryListItemModel: SummaryListItemModel
    private var displayInspectionType: String? = null

    init {
      itemView.setOnClickListener {
        summaryItemClickCallback.onSummaryItemClicked(
          summaryListItemModel,
          displayInspectionType ?: summaryListItemModel.inspectionType
        )
      }
    }

    fun bind(summaryListItem: SummaryListItemModel) {
      summaryListItemModel = summaryListItem
      val styleNo = itemView.findViewById<TextView>(R.id.style_number)
      styleNo.text = summaryListItemModel.styleNo
      inspectionTypes?.let {
        // The map is keyed by inspectionTypeId. A missing key gives a null inspectionType, which
        // is still passed to getInspectionTypeNameText, and the icon is then skipped.
        val inspectionType = it[(summaryListItem.inspectionTypeId)]
        displayInspectionType =
          Utility.getInspectionTypeNameText(inspectionType, langCode)
        // A range is shown only when the tags differ. For example, min 3, max 7 and count 5 give
        // "#3 ~ #7(5)", while equal tags of 3 give "#3".
        val reportId = if (summaryListItemModel.maxReportTag > summaryListItemModel.minReportTag) {
          "#${summaryListItemModel.minReportTag} ~ " + "#${summaryListItemModel.maxReportTag}" + "(${summaryListItemModel.reportTagCount}" + ")"
        } else {
          // Only one report: show its tag alone
          "#${summaryListItemModel.minReportTag}"
        }
        val txtReportTag = itemView.findViewById<TextView>(R.id.report_tag)
        txtReportTag.text = (displayInspectionType ?: summaryListItemModel.inspectionType) + " " + reportId
        val urlImage: String? =
          inspectionType?.icon?.state?.url
        // No image load is started when the type or its icon URL is null.
        urlImage?.let {
          Utility.loadImageFromUrl(
            App.context,
            itemView.findViewById<ImageView>(R.id.inspection_type_img),
            it
          )
        }
      }

    }
  }

  /**
   * Stores the given list reference and rebinds all rows. getData returns that same reference.
   */
  fun setData(list: List<SummaryListItemModel>) {
    summaryList = list
    notifyDataSetChanged()
  }

  fun getData(): List<SummaryListItemModel> {
    return summaryList
  }

  interface SummaryItemClickCallback {
    fun onSummaryItemClicked(
      summaryListItemModel: SummaryListItemModel,
      displayInspectionType: String
    )
  }
}
