/*
 * Lists the defect items of one defect format, optionally limited to one category, and returns the
 * tapped item to the caller. onViewCreated builds a PercentageDefectPresenter with remote and
 * local sources, and the presenter field is set through setPresenter, so it must be assigned
 * before getDefectItem runs. The request carries the format id and, when given, the category id,
 * and onGetDefectItemSuccess fills the list. Tapping an item sets RESULT_OK with the item under
 * "defectItemModel" and closes the host. Most other contract callbacks do nothing here.
 */
package co.jp.quarorix.idas.ui.percentinspection

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.DefectItemListAdapter
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.PercentageRemoteDataSource
import co.jp.quarorix.idas.data.repository.PercentageDefectRepository
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectContract
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectPresenter

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject

class AllDefectItemsFragment : BaseFragment(), PercentageDefectContract.MVPView {

    companion object {
        /**
         * The category is optional; without it the request carries only the format id.
         */
        fun newInstance(defectFormat: String, defectCategory: DefectCategory? = null) =
            AllDefectItemsFragment().apply {
                arguments = Bundle().apply {
                    putString("defectFormat", defectFormat)
                    putParcelable("defectCategory", defectCategory)
                }
            }
    }
    lateinit var adapter: DefectItemListAdapter
    private lateinit var presenter: PercentageDefectContract.Presenter
    private var defectFormat : String? = null
    private var defectCategory : DefectCategory? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_defect_item, container, false)
        initProgress(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set only while an activity exists.
        if (activity!=null){
            val linearLayoutManager = LinearLayoutManager(activity!!)
            view.findViewById<RecyclerView>(R.id.defect_item_recycle).layoutManager = linearLayoutManager
        }

        // Create the presenter
        PercentageDefectPresenter(
            PercentageDefectRepository(
                PercentageRemoteDataSource.getInstance(),
                PercentageLocalDataSource(context!!)
            ), this
        )
        defectFormat = arguments?.getString("defectFormat")
        val params = HashMap<String, String>()
        // The "defectFormat" argument is required; a missing one throws here.
        params["id"] = defectFormat!!
        defectCategory = arguments?.getParcelable("defectCategory")
        defectCategory?.let {
            params["category"] = it.id
        }
        presenter.getDefectItem(params, false)
    }

    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        this.presenter = presenter
    }

    override fun loading(status: Boolean) {
        ( activity ?: return )
        if (status) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun content() {
    }

    override fun error(res: String) {
        if (!this.isAdded || activity == null) {
            return
        }
        HyperLog.d("AllDefectItemsFragment", "Request error: $res}")
        showToast(res)
    }

    /**
     * Each result builds a new adapter with its own click handler.
     */
    override fun onGetDefectItemSuccess(defectItems: ArrayList<DefectItemModel>) {
        activity ?: return
        adapter = DefectItemListAdapter(context, defectItems, object : DefectItemListAdapter.onItemClick{
            override fun onDefectItemClick(defectItem: DefectItemModel) {
                // The chosen item goes back to the caller under "defectItemModel", and the host
                // finishes.
                val returnIntent = Intent()
                returnIntent.putExtra("defectItemModel", defectItem)
                activity?.setResult(RESULT_OK, returnIntent)
                activity?.finish()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.defect_item_recycle)?.adapter = adapter
    }

    override fun onAddInspectionReportSuccess(
        resMsg: Int,
        inspectionHistoryModel: InspectionHistory?
    ) {
        activity ?: return
        // Only the add_failure message is shown; other results are ignored.
        if (resMsg == R.string.add_failure) {
            showToast(resMsg)
        }
    }

    /*
    not implemented
    */

    override fun onDeleteInspectionHistorySuccess(resMsg: Int) {}

    override fun onInspectionHistorySuccess(inspectionHistory: List<InspectionHistory>) {}

    override fun onInspectionHistoryRejected(msg: String, inspectionHistoryModel: InspectionHistory) {}

    override fun onTemplateById(res: ParseObject) {}

    override fun onProductionQuantity(quantitiy: String) {}

    override fun onGetDefectCategorySuccess(res: ArrayList<DefectCategory>) {}

    override fun onAddInspectionSave(successInspection: Int) {}

    override fun onAddHistoryComplete() {}

    override fun error(res: Int) {
        if (!this.isAdded || activity == null) {
            return
        }
        HyperLog.d("AllDefectItemsFragment", "Request error: ${App.context.getString(res)}")
        val errorMessage = getString(res)
        showToast(errorMessage)
    }

    override fun dataNotAvailable() {}

    override fun onAGradeQuantity(quantity: String) {}

    override fun onAddInspectionReportObject(msg: String, inspectionReport: InspectionHistory?) {}
}
