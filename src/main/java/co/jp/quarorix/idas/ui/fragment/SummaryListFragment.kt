/*
 * Shows a dated, searchable list of summary items that SummaryListViewModel reads from the local
 * database, and opens a detail fragment when an item is tapped. The arguments carry a section
 * number and a map of inspection types. Section 0 dates the header today and every other section
 * dates it yesterday. Each database emission rebuilds summaryList in full and then either shows it
 * whole or runs the current search over it again. filterList matches the query against each item's
 * style number and, when the type map is present, against the inspection type name in the stored
 * language.
 */
package co.jp.quarorix.idas.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.SummaryListAdapter
import co.jp.quarorix.idas.datatables.SummaryListItemDataTable
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SummaryListItemModel
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.viewmodels.SummaryListViewModel

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import java.util.Calendar
import java.util.Date

class SummaryListFragment : BaseFragment(),
    SummaryListAdapter.SummaryItemClickCallback {
    private lateinit var pageViewModel: SummaryListViewModel

    /**
     * Unfiltered rows from the latest database emission; filterList always starts from this list,
     * so one query never narrows the results of the next.
     */
    private val summaryList = ArrayList<SummaryListItemModel>()
    /**
     * Defaults to "en"; init replaces it with the code of the language stored as JSON under
     * "selectedLanguage", and keeps "en" when nothing parses into an AppLanguage.
     */
    private var langCode = "en"

    private lateinit var summaryListAdapter: SummaryListAdapter

    private var inspectionTypes: HashMap<String, InspectionType>? = null

    /**
     * Trimmed query that is currently applied; filterList compares new input against it
     * case-insensitively to skip repeated searches.
     */
    private var searchQry = ""

    init {
        val lang = Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)
        lang?.let {
            langCode = it.code
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageViewModel = ViewModelProviders.of(this).get(SummaryListViewModel::class.java).apply {
            // The section number falls back to 1 when the argument is absent, which onViewCreated
            // treats like any non-zero section.
            setIndex(arguments?.getInt(ARG_SECTION_NUMBER) ?: 1)
        }

        @Suppress("UNCHECKED_CAST")
        inspectionTypes = arguments?.getSerializable("inspectionTypes") as? HashMap<String, InspectionType>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(
            R.layout.fragment_summary_list, container, false
        )
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val sectionNumber = arguments?.getInt(ARG_SECTION_NUMBER) ?: 1
        val calendar = Calendar.getInstance()
        val termDate: Date

        // Only section 0 uses the current date; any other value steps the calendar back one day,
        // so section 1 opened on day D shows D minus one as yyyy-MM-dd.
        if (sectionNumber == 0) {
            termDate = Date()
        } else {
            calendar.add(Calendar.DATE, -1)
            termDate = calendar.time
        }

        val termDateText = Utility.formatDate(termDate, "yyyy-MM-dd")

        requireView().findViewById<TextView>(R.id.date_txt).text = termDateText


        summaryListAdapter = SummaryListAdapter(this, inspectionTypes, langCode)
        requireView().findViewById<RecyclerView>(R.id.rv_summary_list).adapter = summaryListAdapter
        // The observer is bound to the view lifecycle, so a recreated view registers a fresh
        // observer and the old one stops with the old view.
        pageViewModel.getSummaryListFromDb()?.observe(viewLifecycleOwner, Observer<List<SummaryListItemDataTable>> {
            summaryList.clear()
            for (item: SummaryListItemDataTable in it) {
                summaryList.add(SummaryListItemModel.createFromDataTable(item))
            }
            // With no active search the rebuilt list is shown directly.
            if (searchQry.isBlank()) {
                summaryListAdapter.setData(summaryList)
            } else {
                val qry = searchQry
                // searchQry is cleared first because filterList returns early when the query
                // equals searchQry; without the reset the new rows would never be filtered.
                searchQry = ""
                filterList(qry)
            }
        })
    }

    override fun onSummaryItemClicked(
        summaryListItemModel: SummaryListItemModel,
        displayInspectionType: String
    ) {

        val childFragment = SummaryDetailFragment.newInstance(
            summaryListItemModel,
            displayInspectionType
        )
        // Registers this fragment as the detail fragment's target, with request code 0.
        childFragment.setTargetFragment(this, 0)

        val supportFragmentManager = fragmentManager
        val transaction = supportFragmentManager?.beginTransaction()
        transaction?.addToBackStack(childFragment.javaClass.name)
        // The detail is added on top in R.id.container rather than replacing this fragment, and
        // the back-stack entry lets Back remove it again.
        transaction?.add(R.id.container, childFragment, tag)
        transaction?.commit()
    }

    fun filterList(qry: String) {
        // Case-insensitive and trimmed, so "abc " after "ABC" does nothing.
        if (qry.trim().equals(searchQry, true)) {
            return
        }
        searchQry = qry.trim()
        // A blank query restores the full list and leaves searchQry blank.
        if (searchQry.isBlank()) {
            summaryListAdapter.setData(summaryList)
            return
        }
        val filteredList = ArrayList<SummaryListItemModel>()
        for (item in summaryList) {
            // The else-if adds each item at most once: a style-number match skips the type-name
            // check, e.g. query "12" matching style "A123" adds it once.
            if (item.styleNo.contains(searchQry, true)) {
                filteredList.add(item)
            } else if (inspectionTypes != null) {
                // The type is looked up by the item's inspectionTypeId, and the name returned for
                // langCode is matched case-insensitively.
                if (Utility.getInspectionTypeNameText(inspectionTypes!![item.inspectionTypeId], langCode).contains(searchQry, true)) {
                    filteredList.add(item)
                }
            }
        }
        summaryListAdapter.setData(filteredList)
    }

    companion object {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int, inspectionTypes: HashMap<String, InspectionType>?): SummaryListFragment {
            // The section number and the type map travel in the arguments so that onCreate reads
            // them back after the fragment is recreated.
            return SummaryListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                    putSerializable("inspectionTypes", inspectionTypes)
                }
            }
        }
    }
}
