/*
 * Shows the active SKUs of one group style as a list and returns the tapped SKU to the host
 * activity as a RESULT_OK result, then finishes that activity. newInstance packs the style, the
 * current selection and an optional ready-made list into the arguments. onCreateView unpacks them
 * and builds an SKUPresenter, so the lateinit presenter must be set before onViewCreated uses it.
 * onViewCreated either asks the presenter for SKUs by style id or shows the list from the
 * arguments. The presenter's callbacks return early once the fragment has no activity, and a
 * server result is also passed on to a host that implements OnSKUListSuccessListener.
 */
package co.jp.quarorix.idas.ui.fragment

import android.app.Activity
import android.content.Context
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
import co.jp.quarorix.idas.common.adapter.SKUListAdapter
import co.jp.quarorix.idas.data.remote.SKURemoteDataSource
import co.jp.quarorix.idas.data.repository.SKURepository
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.presenter.sku.SKUContract
import co.jp.quarorix.idas.presenter.sku.SKUPresenter
import com.hypertrack.hyperlog.HyperLog

class SKUListFragment : BaseFragment(), SKUContract.MVPView {
    private lateinit var presenter: SKUContract.Presenter
    private lateinit var groupStyle: GroupStyle

    private var selectedSKUItem: SKUItem? = null
    private lateinit var adapter: SKUListAdapter
    private var onSKUListSuccessListener: OnSKUListSuccessListener? = null

    companion object {
        /**
         * When fetchData is left at true, the bundle holds only the style and the selection, and
         * the list is loaded from the server.
         */
        fun newInstance(
            groupStyle: GroupStyle,
            selectedSKUItem: SKUItem?,
            fetchData: Boolean = true,
            skuList: ArrayList<SKUItem> = arrayListOf()
        ): SKUListFragment {
            val skuListFragment = SKUListFragment()
            val args = Bundle()
            args.putParcelable("groupStyle", groupStyle)
            args.putParcelable("selectedSKUItem", selectedSKUItem)
            // Only the false case is written because onViewCreated tests whether the key exists,
            // not its value, so both keys are absent in the default case.
            if (!fetchData) {
                args.putBoolean("fetchData", fetchData)
                args.putParcelableArrayList("skuList", skuList)
            }
            skuListFragment.arguments = args
            return skuListFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is optional: if the host does not implement it, success notifications are
        // dropped.
        if (context is OnSKUListSuccessListener) {
            onSKUListSuccessListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_skulist, container, false)
        // groupStyle is required; newInstance always stores it, and a fragment built without those
        // arguments throws here.
        groupStyle = arguments?.getParcelable<GroupStyle>("groupStyle")!!
        selectedSKUItem = arguments?.getParcelable("selectedSKUItem")
        initProgress(view)

        val repository = SKURepository(SKURemoteDataSource.getInstance())
        // The presenter registers itself through setPresenter
        SKUPresenter(repository, this)

        return view
    }

    override fun content() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(activity!!)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.sku_recycler_view).layoutManager =
            LinearLayoutManager(activity)

        adapter = SKUListAdapter(
            activity!!,
            ArrayList(),
            selectedSKUItem,
            object : SKUListAdapter.OnItemClick {
                // Tapping an item does not refresh the list; it puts the item in the result extra
                // "selectedSKUItem" and closes the hosting activity.
                override fun onItemClick(skuItem: SKUItem) {
                    selectedSKUItem = skuItem

                    val intent = Intent()
                    intent.putExtra("selectedSKUItem", selectedSKUItem)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            })
        requireView().findViewById<RecyclerView>(R.id.sku_recycler_view).adapter = adapter

        // Load from the server unless a list was handed in through the arguments
        if (arguments?.containsKey("fetchData") != true) {
            // The request carries only the style id, under the key "id".
            val params: HashMap<String, String> = HashMap()

            params["id"] = groupStyle.id

            presenter.getActiveSKUList(params)
        } else {
            val skuList: ArrayList<SKUItem> = arguments?.getParcelableArrayList("skuList") ?: arrayListOf()
            // createCategories is false so a list that came from the caller is not reported back
            // to the listener.
            updateSkuListInAdpater(skuList, false)
        }
    }

    override fun dataNotAvailable() {
        if (activity == null) {
            return
        }

        showToast(getString(R.string.no_internet_msg))
    }

    override fun onSKUListSuccess(skuList: List<SKUItem>) {
        if (activity == null) {
            return
        }
        updateSkuListInAdpater(skuList)
    }

    /**
     * An empty list returns before touching the adapter, so any earlier rows stay shown and the
     * listener is not called; createCategories defaults to true for lists loaded from the server.
     */
    private fun updateSkuListInAdpater(skuList: List<SKUItem>, createCategories: Boolean = true) {
        if (skuList.isEmpty()) {
            return
        }
        adapter.skuList = skuList
        adapter.notifyDataSetChanged()
        if (createCategories) {
            onSKUListSuccessListener?.onSkuListSuccess(skuList)
        }
    }

    /**
     * The progress dialog is shown or hidden only while the fragment still has an activity.
     */
    override fun loading(active: Boolean) {
        if (activity == null) {
            return
        }

        when (active) {
            true -> showProgressDialog()
            false -> hideProgressDialog()
        }
    }

    /**
     * Both error overloads return when the fragment is not added, so they do not log or show a
     * toast from a detached fragment.
     */
    override fun error(res: Int) {
        if (!this.isAdded || activity == null)
            return

        HyperLog.d("SKUListFragment", "Request error: ${App.context.getString(res)}")
        showToast(res)
    }

    override fun error(error: String) {
        if (!this.isAdded || activity == null)
            return

        HyperLog.d("SkuListFragment", "Request error: $error}")
        showToast(error)
    }

    /**
     * This pops the fragment back stack and returns true whether or not anything was popped.
     */
    override fun onBackPressed(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }

    /**
     * The presenter calls this from onCreateView, and the lateinit field is read later in
     * onViewCreated.
     */
    override fun setPresenter(presenter: SKUContract.Presenter) {
        this.presenter = presenter
    }
}
