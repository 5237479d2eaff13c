/*
 * Shows the signed-in user's favourite users in a paged, searchable list with swipe-to-delete and
 * nickname editing. Online, getFavouriteUsers sends the shared params map through the presenter,
 * and results return through onFavouriteListSuccess, which either replaces or appends to the
 * adapter's data. Offline, the locally stored favourites are read once through observeOnce and
 * converted to FavouriteUser objects before going down the same success path. The presenter field
 * is assigned only in setPresenter, and it must be set before any load, delete or nickname call.
 * searchedQuery, params and displayedList are shared by the search, paging and delete code.
 */
package co.jp.quarorix.idas.ui.favourites

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.FavouriteListAdapter
import co.jp.quarorix.idas.data.remote.FavouriteRemoteDataSource
import co.jp.quarorix.idas.data.repository.FavouriteUserRepository
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.FindUserModel
import co.jp.quarorix.idas.presenter.favourites.FavouriteContract
import co.jp.quarorix.idas.presenter.favourites.FavouritePresenter
import co.jp.quarorix.idas.repositories.FavouriteUserDataRepository
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.EndlessRecyclerViewScrollListener
import co.jp.quarorix.idas.utility.observeOnce
import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseUser

class FavroutieFragment : BaseFragment(), FavouriteContract.MVPView,
    FavouriteListAdapter.OnListItemClickListener {
    /**
     * Null until onViewCreated. It is reset on every non-scroll load so that paging starts again
     * from the first page.
     */
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * lateinit, so any presenter call made before setPresenter runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FavouriteContract.Presenter
    lateinit var adapter: FavouriteListAdapter
    /**
     * One map is reused for every list request. Each call overwrites all four keys, so no value
     * from an earlier request is left behind.
     */
    var params = HashMap<String, Any>()
    /**
     * Backs the adapter and supplies the positions used by delete. A full reload replaces it with
     * the new list object.
     */
    var displayedList = arrayListOf<FavouriteUser>()
    /**
     * Empty means no search is active. It is set only after the debounce delay and cleared when
     * the text drops below three characters.
     */
    var searchedQuery = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onPrepareOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.filter_group)
        // findItem returns null when the host menu has no filter_group, so the safe call skips it.
        item?.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_favroutie, container, false)

        initProgress(view)
        showToolBar(true)

        val repository = FavouriteUserRepository(FavouriteRemoteDataSource.getInstance())
        // The instance isn't kept here. The presenter field is filled through setPresenter.
        FavouritePresenter(repository, this)
        // Offline: show the locally stored favourites
        if (!Utility.isNetworkAvailable(activity!!)) {
            activity?.let {
                // observeOnce takes a single result, so later changes to the stored favourites
                // don't replace the displayed list and observers don't stack on view recreation.
                observeOnce(FavouriteUserDataRepository(it).getFavourites(), this, Observer {
                    it?.let {
                        // Stored rows are turned into a string and then parsed into FavouriteUser
                        // objects. The !! throws if the parse returns null.
                        val fromStringToData = Converters.fromStringToFavouriteUsers(Converters.fromDataTableToString(it))
                        onFavouriteListSuccess(fromStringToData!!,false)
                    }
                })
            }
        }
        checkSyncExpiry(redirect = true)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page each time the screen comes back, including on return from the
        // add-favourite screen. Offline, the list read once in onCreateView stays.
        if (Utility.isNetworkAvailable(activity!!)) {
            getFavouriteUsers()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        if (!(activity as BaseActivity).showToolbarOnNavigation) {
            requireView().findViewById<View>(R.id.top).visibility = View.GONE
        }
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.favouriteList).layoutManager =
            mLayoutManager

        scrollListener =
            object : EndlessRecyclerViewScrollListener(mLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    // Offline, no page is requested and only a toast is shown, so a later scroll
                    // triggers onLoadMore again.
                    if (Utility.isNetworkAvailable(activity!!)) {
                        getFavouriteUsers(page, true)
                    } else {
                        showToast(resources.getString(R.string.no_internet_msg))
                    }
                }

            }
        requireView().findViewById<FloatingActionButton>(R.id.add_fav_user).setOnClickListener {
            if (Utility.isNetworkAvailable(activity!!)) {
                val bundle = Bundle()
                bundle.putString("intent", "addFavourite")
                bundle.putString(
                    "privacyPolicyData",
                    (activity as BaseActivity).privacyPolicyData
                )
                bundle.putString(
                    "privacyPolicyTitle",
                    (activity as BaseActivity).privacyPolicyTitle
                )
                bundle.putString(
                    "termsOfServiceUrl",
                    (activity as BaseActivity).termsOfServiceURL
                )
                bundle.putString(
                    "termsOfServiceTitle",
                    (activity as BaseActivity).termofServiceTitle
                )
                // After the add screen closes, onResume reloads the first page, so the new
                // favourite appears.
                launchActivityForResult(
                    bundle,
                    DisplaySettingActivity::class.java,
                    Constants.FAV_USER_ADD_REQUEST_CODE
                )
            } else {
                showToast(resources.getString(R.string.no_internet_msg))
            }
        }
        adapter =
            FavouriteListAdapter(context, displayedList, this)
        requireView().findViewById<RecyclerView>(R.id.favouriteList).adapter =
            adapter
        scrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.favouriteList).addOnScrollListener(
                it
            )
        }

        val swipeHandler: SwipeToDeleteCallback =
            object : SwipeToDeleteCallback(
                activity!!,
                R.drawable.ic_del_icon
            ) {
                // Left empty: removal happens only through onDeleteClicked, not through a plain
                // swipe.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }

                override fun onDeleteClicked(itemPosition: Int) {
                    if (Utility.isNetworkAvailable(activity!!)) {
                        val params = hashMapOf<String, Any>()
                        // Both reads of displayedList[itemPosition] must come before removeAt.
                        // Otherwise the id of the next row would be used.
                        params["id"] = displayedList[itemPosition].id
                        // Remote and local deletes are fired without waiting for a result, and the
                        // row is removed at once.
                        presenter.removeFavouriteUsers(params)
                        activity?.let {
                            FavouriteUserDataRepository(it).deleteFavUser(displayedList[itemPosition].id)
                        }
                        displayedList.removeAt(itemPosition)
                        adapter.notifyItemRemoved(itemPosition)
                        // Follows the item-removed notice with a full redraw, which also refreshes
                        // the positions of the remaining rows.
                        adapter.notifyDataSetChanged()
                    } else {
                        showToast(resources.getString(R.string.no_internet_msg))
                        // Offline, nothing is removed, and the redraw brings the swiped row back
                        // to its normal state.
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.favouriteList))
        requireView().findViewById<SearchView>(R.id.fav_search_view).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {

            // Shared by both text callbacks, so a pending search can be cancelled from either one.
            val handler: Handler = Handler()
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Queries need at least three non-space characters. For example, "ab" only shows a
                // toast, while "abc" schedules a search.
                if (query != null && query.trim().length >= 3) {
                    searchFavUsers(query)
                } else
                    showToast(R.string.search_query)
                requireView().findViewById<SearchView>(R.id.fav_search_view).clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null && newText.trim().length >= 3) {
                    searchFavUsers(newText)
                } else {
                    // Cancels any scheduled search. The list is reloaded only when a search was
                    // active, so typing the first two characters sends no request.
                    handler.removeCallbacksAndMessages(null)
                    if (searchedQuery != "") {
                        searchedQuery = ""
                        getFavouriteUsers()
                    }
                }
                return true
            }

            // Debounces typing before reloading the list
            private fun searchFavUsers(newText: String) {
                // Each call cancels the previous post, so the query is applied only 300 ms after
                // the last change. Typing "abcd" quickly gives one request, for "abcd".
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        searchedQuery = newText
                        getFavouriteUsers()
                    }

                }, 300)

            }

        })
    }

    /**
     * Show fav user nick name update dialog
     */
    override fun onEditNickName(user: FavouriteUser) {
        activity?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.update_nickname_layout)
            val window: Window? = dialog.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val messageBox = dialog.findViewById<EditText>(R.id.edit_text)
            val okBtn = dialog.findViewById<AppCompatImageButton>(R.id.ok_btn)
            val cancelInviteResources = dialog.findViewById<AppCompatImageButton>(co.jp.quarorix.itohen.idas.R.id.cancel_btn)
            // The hint shows userDisplayName, while the field is filled with the nickname, falling
            // back to the name when the nickname is null.
            messageBox.hint = user.userDisplayName
            messageBox.setText("${user.displayName ?: user.name}")
            okBtn.setOnClickListener {
                // The text is sent trimmed; an empty result is passed on unchanged.
                updateNickname(messageBox.text.toString().trim(), user)
                dialog.dismiss()
            }
            cancelInviteResources.setOnClickListener {
                // Posted 100 ms later, so it runs after the dismiss below.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        hideSoftKeyBoard()
                    }

                }, 100)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    fun updateNickname(nickname: String, user: FavouriteUser) {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                hideSoftKeyBoard()
            }

        }, 100)
        // The keyboard is hidden whether or not the update is sent.
        if (Utility.isNetworkAvailable(activity!!)) {
            val params = hashMapOf<String, Any>()
            params["id"] = user.id
            params["nickname"] = nickname

            // On success, onUpdateNicknameSuccess reloads the first page to show the new name.
            presenter.updateNickname(params)
        } else {
            showToast(resources.getString(R.string.no_internet_msg))
        }
    }

    override fun onFavouriteListSuccess(
        favouriteUsers: ArrayList<FavouriteUser>,
        isLoadOnScroll: Boolean
    ) {
        // Drops results that arrive after the fragment has been detached.
        if (activity == null) return
        if (isLoadOnScroll) {
            // Scroll loads add to the current list; every other load replaces it.
            adapter.appendList(favouriteUsers)
        } else {
            // The same object goes to the adapter, so later deletes index the list that is on
            // screen.
            displayedList = favouriteUsers
            adapter.updateList(favouriteUsers)
        }
    }

    override fun onAddFavouriteSuccess(message: String) {
    }

    override fun loading(active: Boolean) {
        if (activity == null) return
        if (active) showProgressDialog() else hideProgressDialog()
    }

    override fun error(error: String) {
        // isAdded is checked as well, because showToast needs an attached fragment.
        if (!isAdded || activity == null) return
        HyperLog.d("FavouriteFragment", "Request error: $error}")
        showToast(error)
    }

    override fun setPresenter(presenter: FavouriteContract.Presenter) {
        this.presenter = presenter
    }

    override fun onRemoveFavouriteSuccess(message: String) {
        if (activity == null) return
        showToast(message)
    }

    override fun onFindUserSuccess(findUserModel: ArrayList<FindUserModel>) {
    }

    /**
     * Defaults to page 0 with a full reload. Nothing is requested when there is no current
     * ParseUser.
     */
    fun getFavouriteUsers(page: Int = 0, isLoadOnScroll: Boolean = false) {
        if (activity == null) return
        if (Utility.isNetworkAvailable(activity!!)) {
            ParseUser.getCurrentUser()?.let {
                // A scroll load keeps the listener's page count; a fresh load resets it, so the
                // next onLoadMore asks for the second page.
                if (!isLoadOnScroll) scrollListener?.resetState()
                params["email"] = it.email
                params["query"] = searchedQuery
                params["page"] = page
                // Fifteen users per page; the listener supplies the page number for the following
                // requests.
                params["pageSize"] = 15
                presenter.getFavourites(params, isLoadOnScroll)
            }
        } else {
            // Offline, the local store is searched with the same query, and results go through
            // onFavouriteListSuccess as a full replace.
            filter()
        }
    }

    // Searches the locally stored favourites for the current query
    fun filter() {
        activity?.let {
            // Like the offline load in onCreateView, this takes a single result, and the !! below
            // throws if the conversion returns null.
            observeOnce(FavouriteUserDataRepository(it).searchFavourites(searchedQuery),this, Observer {
                it?.let {
                    val fromStringToData = Converters.fromStringToFavouriteUsers(Converters.fromDataTableToString(it))
                    onFavouriteListSuccess(fromStringToData!!,false)
                }
            })
        }
    }

    override fun content() {

    }

    override fun dataNotAvailable() {

    }


    override fun error(res: Int) {
        if (!isAdded) return
        // The resource id is resolved through App.context for the log and through the fragment for
        // the toast.
        HyperLog.d("FavouriteFragment", "Request error: ${App.context.getString(res)}")
        showToast(getString(res))
    }

    override fun onUpdateNicknameSuccess(message: String?) {
        // The !! throws if the presenter passes a null message.
        showToast(message!!)
        getFavouriteUsers()
    }
}
