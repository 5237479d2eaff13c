/*
 * Shows the inspection results for each SKU of one summary item, with total quantities in the
 * header. The arguments hold the model and a display label; onCreate reads them, and onViewCreated
 * adds up the quantities, fills the totals and gives the adapter only the rows that have a nonzero
 * quantity. A switch moves the adapter between that short list and the full list. If the model has
 * no inspection details, the list is hidden, the totals stay 0 and the switch gets no listener.
 */
package co.jp.quarorix.idas.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.SummaryDetailSkuAdapter
import co.jp.quarorix.idas.model.internal.SummaryInspectionDetailModel
import co.jp.quarorix.idas.model.internal.SummaryListItemModel

class SummaryDetailFragment : BaseFragment() {
    private var summaryListItemModel: SummaryListItemModel? = null
    private var adapter: SummaryDetailSkuAdapter? = null
    /**
     * Changes only the shown label; the inline check below still reads the model's inspectionType.
     */
    private var displayInspectionType: String? = null
    /**
     * toggleOnList holds every inspection row, and toggleOffList holds only the rows with a
     * nonzero defect point, pass or loading quantity.
     */
    private var toggleOnList: ArrayList<SummaryInspectionDetailModel> = arrayListOf()
    private var toggleOffList: ArrayList<SummaryInspectionDetailModel> = arrayListOf()
    companion object {
        fun newInstance(summaryListItemModel: SummaryListItemModel, displayInspectionType: String): SummaryDetailFragment {
            val fragment = SummaryDetailFragment()
            val args = Bundle()
            args.putParcelable("SummaryItem", summaryListItemModel)
            args.putString("DisplayInspectionType", displayInspectionType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        summaryListItemModel = arguments?.getParcelable("SummaryItem")
        displayInspectionType = arguments?.getString("DisplayInspectionType")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_summary_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the info icon shows the same text as its tooltip, as a toast.
        requireView().findViewById<ImageView>(R.id.info).setOnClickListener {
            showToast(getString(R.string.zero_skus_info))
        }

        TooltipCompat.setTooltipText(requireView().findViewById(R.id.info),
            getString(R.string.zero_skus_info))

        TooltipCompat.setTooltipText(requireView().findViewById(R.id.head_inspection_qty),
            getString(R.string.inspection_qty))

        TooltipCompat.setTooltipText(requireView().findViewById(R.id.head_a_grade_qty),
            getString(R.string.a_grade))

        TooltipCompat.setTooltipText(requireView().findViewById(R.id.head_b_grade_qty),
            getString(R.string.b_grade))

        // With no model the fragment shows a toast, and the title, totals and list are left unset.
        if (summaryListItemModel == null) {
            showToast(R.string.something_went_wrong)
        } else {
            setActionTitle(summaryListItemModel?.styleNo ?: "")
            requireView().findViewById<TextView>(R.id.inspection_type).text = displayInspectionType ?: summaryListItemModel?.inspectionType
            var inspectionQty = 0
            var aGradeQty = 0
            var bGradeQty = 0
            summaryListItemModel?.inspectionDetails?.let { inspectionList ->
                val isInlineInspection: Boolean = summaryListItemModel?.inspectionType == "Inline Inspection"
                for (inspection in inspectionList) {
                    toggleOnList.add(inspection)
                    // A row that has only a nonzero defectQuantity is left out of the short list.
                    if (inspection.defectPointQuantity != 0 || inspection.passQuantity != 0 || inspection.loadingQty != 0) {
                        toggleOffList.add(inspection)
                    }
                    aGradeQty +=  inspection.passQuantity
                    // Example: a row that is not inline, with pass 8 and defect points 2, adds 10
                    // to inspection, 8 to A and 2 to B; an inline row with loading 12, pass 9 and
                    // defects 3 adds 12, 9 and 3.
                    bGradeQty +=  if (isInlineInspection) inspection.defectQuantity else inspection.defectPointQuantity

                    inspectionQty += if (isInlineInspection) inspection.loadingQty else inspection.passQuantity + inspection.defectPointQuantity
                }
                // The adapter starts with the short list.
                adapter = SummaryDetailSkuAdapter(toggleOffList, isInlineInspection)
                requireView().findViewById<RecyclerView>(R.id.rv_summary_detail_list).adapter = adapter
            } ?: run {
                requireView().findViewById<RecyclerView>(R.id.rv_summary_detail_list).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.inspection_qty).text = inspectionQty.toString()
            requireView().findViewById<TextView>(R.id.a_grade_qty).text = aGradeQty.toString()
            requireView().findViewById<TextView>(R.id.b_grade_qty).text = bGradeQty.toString()
            // The switch listener is set only when the model had inspection details and an adapter
            // was created.
            adapter?.let {
                requireView().findViewById<Switch>(R.id.toggle_switch).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                        // Checked shows every row; unchecked shows only the rows with a nonzero
                        // quantity.
                        if (p1) {
                            adapter?.setData(toggleOnList)
                        } else
                            adapter?.setData(toggleOffList)
                    }
                })
            }
        }
    }
}
