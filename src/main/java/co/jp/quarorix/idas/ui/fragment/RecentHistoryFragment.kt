/*
 * Lists the inspections that have history between the "start day" and "end day" times in the
 * arguments. A view model from CustomViewModelProvider supplies LiveData of inspections with their
 * history; the observer keeps only those with non-empty history, turns them into InspectionSetting
 * objects through a JSON round trip, and hands them to the adapter. Tapping an item opens
 * InspectionActivity with the setting, its type, style and the activity's static page data.
 */
package co.jp.quarorix.idas.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.RecentHistoryAdapter
import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.ui.activity.InspectionActivity
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.viewmodels.CustomViewModelProvider
import co.jp.quarorix.idas.viewmodels.RecentHistoryViewModel

class RecentHistoryFragment : BaseFragment() {

    private var historyViewModel: RecentHistoryViewModel? = null

    /**
     * Built on first use; if the activity is null then, it stays null and the list gets no
     * adapter.
     */
    private val adapter: RecentHistoryAdapter? by lazy {
        activity?.let {
            // The style is rebuilt from the inspection's own style, so the activity opens with the
            // settings the inspection was saved with.
            RecentHistoryAdapter(it, object : RecentHistoryAdapter.onItemClick {
                override fun onInspectionItemClick(inspectionsetting: InspectionSetting) {
                    launchActivity(Bundle().apply {
                        putParcelable("inspectionType", inspectionsetting.inspectionTypeObj)

                        putParcelable(
                            "groupStyle",
                            GroupStyle.createFromInspectionStyleModel(inspectionsetting.inspectionStyle)
                        )

                        putParcelable("addInspectionReport", inspectionsetting)
                        putString("privacyPolicyData", (activity as BaseActivity).privacyPolicyData)
                        putString("privacyPolicyTitle", (activity as BaseActivity).privacyPolicyTitle)
                        putString("termsOfServiceUrl", (activity as BaseActivity).termsOfServiceURL)
                        putString("termsOfServiceTitle", (activity as BaseActivity).termofServiceTitle)
                    }, InspectionActivity::class.java)
                }

            })

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setActionTitle(getString(R.string.menu_recent_history))
        return inflater.inflate(R.layout.fragment_recent_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.date_txt).text =
            Utility.getDateStringFomMilliseconds(
                arguments?.getLong("start day").toString(),
                "yyyy-MM-dd"
            )

        // The adapter is attached before the view model, and the view model is needed before the
        // listener, which does nothing while historyViewModel is null.
        setUpHistoryList()
        setViewModel()
        setUpHistoryListener()


    }

    private fun setUpHistoryList() {
        requireView().findViewById<RecyclerView>(R.id.inspection_history_list).run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@RecentHistoryFragment.adapter
        }
    }

    private fun setViewModel() {
        historyViewModel = ViewModelProviders.of(
            this,
            CustomViewModelProvider(activity!!)
        ).get(RecentHistoryViewModel::class.java)
    }


    private fun setUpHistoryListener() {
        historyViewModel?.let { vm ->

            val startDay = arguments!!.getLong("start day")
            val endDay = arguments!!.getLong("end day")

            // Observed with the view's lifecycle, so updates stop when the view is destroyed; a
            // null LiveData from getHistory means nothing is observed.
            vm.getHistory(startDay, endDay)?.observe(viewLifecycleOwner, object : Observer<List<InspectionAndHistoryList>> {
                override fun onChanged(historyList2: List<InspectionAndHistoryList>?) {
                    historyList2?.let { historyList ->
                        val historyInspectionList = ArrayList<InspectionDataTable>()
                        for (history in historyList) {
                            // Inspections with a null or empty history list, or without inspection
                            // data, are left out.
                            history.historyList?.let { historyList2 ->
                                if (historyList2.isNotEmpty()) {
                                    //There is some history associated with this inspection
                                    history.inspectionData?.let { inspectionReport ->
                                        historyInspectionList.add(inspectionReport)
                                    }
                                }
                            }
                        }

                        // Data table rows are written to a JSON string and read back as settings,
                        // which is how they become the type the adapter takes.
                        val jsonInspectionReportString = Converters.fromDataTableToString(historyInspectionList)
                        val inspectionReportList = Converters.fromStringToSettings(jsonInspectionReportString)
                        adapter?.updateList(inspectionReportList)
                    }

                }

            })

        }
    }

    companion object {

        /**
         * The keys "start day" and "end day" must match those read in onViewCreated and
         * setUpHistoryListener.
         */
        fun newInstance(startday: Long, endday: Long): RecentHistoryFragment = RecentHistoryFragment().apply {
            val bundle = Bundle()
            bundle.putLong("start day", startday)
            bundle.putLong("end day", endday)
            arguments = bundle
        }
    }
}
