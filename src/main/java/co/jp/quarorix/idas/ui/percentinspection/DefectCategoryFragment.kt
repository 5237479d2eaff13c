/*
 * Shows the defect categories for one defect format and opens that category's item list when a row
 * is tapped. In onViewCreated the fragment builds a presenter over remote and local data sources.
 * The presenter hands itself back through setPresenter, which must happen before getDefectCategory
 * is called. Results arrive through the contract callbacks. onGetDefectCategorySuccess builds the
 * adapter, and its click handler stacks AllDefectItemsFragment on top of this screen. The loading
 * and error callbacks drive a progress dialog and toasts, while several other callbacks of the
 * shared contract do nothing here.
 */
package co.jp.quarorix.idas.ui.percentinspection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.DefectCategoryListAdapter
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

class DefectCategoryFragment : BaseFragment(),
    PercentageDefectContract.MVPView {

    private var defectFormat: String? = null
    lateinit var adapter: DefectCategoryListAdapter
    private lateinit var presenter: PercentageDefectContract.Presenter

    companion object {
        /**
         * The format is stored under the "defectFormat" key, which onViewCreated reads back, so
         * both key strings must stay identical.
         */
        fun newInstance(defectFormat: String): DefectCategoryFragment {
            val fragment = DefectCategoryFragment()
            val bundle = Bundle()
            bundle.putString("defectFormat", defectFormat)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The progress UI is set up from the inflated root before the view is returned.
        val root = inflater.inflate(R.layout.fragment_defect_catagories, container, false)
        initProgress(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            // The layout manager is attached only while an activity exists; without one the list
            // gets no layout manager.
            val layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.defect_category_recycle)
                .setLayoutManager(
                    layoutManager
                )
        }

        // The presenter registers itself through setPresenter
        PercentageDefectPresenter(
            PercentageDefectRepository(
                PercentageRemoteDataSource.getInstance(),
                PercentageLocalDataSource(context!!)
            ), this
        )
        // Get arguments
        val args = arguments
        defectFormat = args?.getString("defectFormat")
        var param: HashMap<String, String> = HashMap()
        // The request map carries a single "id" entry holding the format. If the fragment was
        // created without newInstance, defectFormat is null and this line throws.
        param["id"] = defectFormat!!
        // The presenter field is lateinit and is assigned only by the presenter constructed above,
        // so this call must come after that construction.
        presenter.getDefectCategory(param, false)

    }

    override fun onAddHistoryComplete() {

    }

    override fun onAddInspectionReportObject(msg: String, inspection: InspectionHistory?) {

    }

    override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>) {
        // Results can arrive after the fragment has lost its activity; returning early avoids
        // touching a missing context or view.
        if (activity == null) return
        adapter =
            DefectCategoryListAdapter(context, defectCategory, object :
                DefectCategoryListAdapter.onCategoryClick {
                override fun onCategoryClick(defectCategory: DefectCategory) {
                    // Each tap adds a new AllDefectItemsFragment over this one instead of
                    // replacing it. addToBackStack lets Back remove it and show this list again.
                    fragmentManager!!.beginTransaction()
                        .add(
                            R.id.fragment_container,
                            AllDefectItemsFragment.newInstance(defectFormat!!, defectCategory),
                            ""
                        )
                        .addToBackStack(null)
                        .commit()
                }
            })
        // A fresh adapter is built for every successful result and replaces any previous one on
        // the list.
        requireView().findViewById<RecyclerView>(R.id.defect_category_recycle)?.adapter = adapter
    }

    override fun onAddInspectionSave(inspectionCount: Int) {

    }

    override fun loading(active: Boolean) {
        // Loading changes that arrive without an activity are ignored, so no dialog is shown or
        // hidden.
        if (activity == null) return

        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun error(res: Int) {
        // Errors reported while the fragment is detached are dropped, neither logged nor shown.
        if (isAdded && activity != null) {
            HyperLog.d(
                "DefectCat5egoryFragment",
                "Request error: " + App.context!!.getString(res)
            )
            showToast(res)
        }
    }

    override fun error(error: String) {
        if (isAdded && activity != null) {
            HyperLog.d(
                "DefectCategoryFragment",
                "Request error: $error}"
            )
            showToast(error)
        }
    }

    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        // This is the only place the presenter is assigned; the presenter calls it while it is
        // being constructed in onViewCreated.
        this.presenter = presenter
    }

    override fun onAddInspectionReportSuccess(
        msgResId: Int,
        inspectionHistory: InspectionHistory?
    ) {
        if (activity == null) return
        // Only add_failure shows a toast; any other message id is ignored.
        when (msgResId) {
            R.string.add_failure -> showToast(msgResId)
        }
    }

    override fun onAGradeQuantity(value: String) {

    }

    override fun onProductionQuantity(value: String) {

    }

    override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>) {

    }


    override fun onInspectionHistoryRejected(
        message: String,
        inspectionHistory: InspectionHistory
    ) {
    }

    override fun onDeleteInspectionHistorySuccess(messageResId: Int) {
    }

    override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
    }

    override fun onTemplateById(parseObject: ParseObject) {

    }

    override fun onBackPressed(): Boolean {
        // The host activity's result is set to canceled before the default back handling runs.
        activity?.setResult(Activity.RESULT_CANCELED)
        return super.onBackPressed()
    }

    override fun content() {
    }

    override fun dataNotAvailable() {
    }

}
