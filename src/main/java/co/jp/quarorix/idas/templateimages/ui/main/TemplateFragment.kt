/*
 * Shows a paged grid of templates, three per row, loading ten at a time through PageViewModel and
 * opening an editing activity when one is tapped. onCreateView starts the first load and
 * subscribes to the template list. onViewCreated builds the adapter and an endless-scroll listener
 * that requests further pages. The isLoadMore flag is set by getTemplates and cleared by the list
 * observer, and it keeps scroll loads from overlapping. The repository's data is cleared when the
 * fragment detaches.
 */
package co.jp.quarorix.idas.templateimages.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.TemplateListAdapter
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.response.TemplateMainResponse
import co.jp.quarorix.idas.templateimages.SelecteTemplatectivity
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.EndlessRecyclerViewScrollListener
import co.jp.quarorix.idas.utility.Utility
import com.hypertrack.hyperlog.HyperLog

class TemplateFragment : BaseFragment() {
    private lateinit var pageViewModel: PageViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so each TemplateFragment instance gets its own PageViewModel.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_template_register, container, false)
        // Progress bar
        initProgress(root)
        // The default arguments request page 0 behind the progress dialog and never touch adapter,
        // which matters because adapter is assigned only later, in onViewCreated.
        getTemplates()
        subscribeObservers();
        return root
    }

    override fun onDetach() {
        super.onDetach()
        pageViewModel.clearData()
    }


    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity != null) {
            // Three columns, matching the span count passed to GridItemDecoration.
            val layoutManager = GridLayoutManager(activity, 3)
            getView()!!.findViewById<RecyclerView>(R.id.template_list).layoutManager =
                    layoutManager

            getView()!!.findViewById<RecyclerView>(R.id.template_list)
                    .addItemDecoration(GridItemDecoration(16, 3))


            // Starts empty and is filled by the getTemplateList observer. A click opens
            // SelecteTemplatectivity with request code 103 and passes on the clicked template and
            // this fragment's "style" argument.
            adapter = TemplateListAdapter(context, ArrayList(), object :  TemplateListAdapter.onItemClick {
                override fun onTemplateItemClick(pos: Int, defectItemModel: TemplateMainResponse?) {
                    val bundle = Bundle()
                    bundle.putParcelable("template", defectItemModel)
                    // Copies the style that newInstance stored under ARG_STYLE.
                    bundle.putParcelable("style", arguments?.getParcelable("style"))
                    launchActivityForResult(bundle, SelecteTemplatectivity::class.java,Constants.TEMPLATE_UPDATE_CODE )
                }
            })

            adapter.enableFooter(false)

            getView()!!.findViewById<RecyclerView>(R.id.template_list)?.setAdapter(adapter)

            getView()!!.findViewById<RecyclerView>(R.id.template_list)
                    .addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                            if (Utility.isNetworkAvailable(activity!!)) {
                                // While a scroll load is pending, further pages are skipped. The
                                // flag is cleared only when a non-empty list arrives, so an empty
                                // response keeps scroll loading blocked.
                                if (!isLoadMore)
                                    getTemplates(page, true)

                            } else {
                                showToast(resources.getString(R.string.no_internet_msg))
                            }

                        }
                    })
        }
    }

    lateinit var adapter: TemplateListAdapter
    var isLoadMore : Boolean = false

    /**
     * A first load shows the blocking dialog, while a scroll load shows the list footer instead.
     * For example, getTemplates(2, true) shows the footer, sets isLoadMore and sends page=2,
     * pageSize=10.
     */
    fun getTemplates(page: Int = 0, isLoadOnScroll: Boolean = false){
        if (!isLoadOnScroll) {
            showProgressDialog()
        } else {
            adapter.enableFooter(true)
        }

        isLoadMore = isLoadOnScroll

        val map = HashMap<String, Any>()
        map.put("page", page)
        map.put("pageSize", 10)

        pageViewModel.getTemplates(map, isLoadOnScroll)
    }

    private fun subscribeObservers() {

        // Observed with the fragment itself as lifecycle owner. Every emission hides both the
        // footer and the dialog. Only a non-empty list replaces the adapter's data and releases
        // isLoadMore; a null or empty list leaves the grid as it was.
        pageViewModel.getTemplateList().observe(this, Observer { result ->
            adapter.enableFooter(false)
            hideProgressDialog()
            if(result !=null && result.size > 0 ) {
                HyperLog.d("###Templateapi complete", "" + System.currentTimeMillis())

                isLoadMore = false
                adapter.setData(result)
                }
            }

        )

}


    companion object {
        private const val ARG_STYLE = "style"

        @JvmStatic
        fun newInstance(style: GroupStyle?): TemplateFragment {
            // Stores style in the arguments Bundle, so the fragment can read it back after it is
            // recreated.
            return TemplateFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_STYLE, style)
                }
            }
        }
    }
}
