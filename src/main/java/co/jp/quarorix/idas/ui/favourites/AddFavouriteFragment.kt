/*
 * Lets the user pick other users to add as favourites. A search of at least 3 characters goes to
 * the presenter, the results fill one list, and adding a result copies that user into a
 * four-column grid of selections. Save sends the value of every selected user in one
 * addFavouriteUsers request. Success sets addFlag and goes back, which finishes the host activity
 * with RESULT_OK. The presenter is created in onCreateView and reaches the fragment through
 * setPresenter. Callbacks that touch views return early when the fragment has no activity.
 */
package co.jp.quarorix.idas.ui.favourites

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.FindFavouriteListAdapter
import co.jp.quarorix.idas.common.adapter.SlectedUserListAdapter
import co.jp.quarorix.idas.data.remote.FavouriteRemoteDataSource
import co.jp.quarorix.idas.data.repository.FavouriteUserRepository
import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.FindUserModel
import co.jp.quarorix.idas.presenter.favourites.FavouriteContract
import co.jp.quarorix.idas.presenter.favourites.FavouritePresenter
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.github.florent37.viewtooltip.ViewTooltip
import com.hypertrack.hyperlog.HyperLog

class AddFavouriteFragment : BaseFragment(), FavouriteContract.MVPView {

    /**
     * Recreated for each search result.
     */
    lateinit var searchedListAdapter: FindFavouriteListAdapter
    /**
     * Recreated every time a user is added, always over the same selectedUserList instance.
     */
    lateinit var selctedlistaAdapter: SlectedUserListAdapter
    /**
     * Stays separate from the search results, so selections survive a new search.
     */
    var selectedUserList: ArrayList<FindUserModel> = ArrayList()
    private var mHomeActivity: HomeActivity? = null
    /**
     * When true, back finishes the host activity with RESULT_OK instead of normal back handling; a
     * successful save and opening the QR screen set it.
     */
    private var addFlag = false

    private lateinit var presenter: FavouriteContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_add_favourite, container, false)
        initProgress(view)
        mHomeActivity = activity as? HomeActivity
        // The drawer indicator is turned off only when the host is HomeActivity, so the toolbar
        // shows the back button.
        if (mHomeActivity != null) {
            mHomeActivity!!.toggle!!.isDrawerIndicatorEnabled = false
            mHomeActivity!!.toggle!!.syncState()
        }
        showToolBar(true)
        setActionTitle(getString(R.string.add_user_action_title))
        showBackButton(true)
        val repository = FavouriteUserRepository(FavouriteRemoteDataSource.getInstance())
        // The presenter registers itself through setPresenter
        FavouritePresenter(repository, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity != null) {
            val mLayoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.searched_users_recycler).layoutManager =
                mLayoutManager
        }

        if (activity != null) {
            requireView().findViewById<RecyclerView>(R.id.selected_users_recycler).layoutManager =
                GridLayoutManager(view.context, 4)
        }


        requireView().findViewById<ImageView>(R.id.info).setOnClickListener {
            // The tooltip hides itself after 5000 ms.
            ViewTooltip
                .on(this, requireView().findViewById<ImageView>(R.id.info))
                .autoHide(true, 5000)
                .corner(30)
                .position(ViewTooltip.Position.BOTTOM)
                .text(getString(R.string.enter_complete_for_fav_user))
                .show()
        }

        requireView().findViewById<ImageView>(R.id.qr_icon).setOnClickListener {
            // Set before navigating, so pressing back after returning from the QR screen finishes
            // the activity with RESULT_OK.
            addFlag = true
            navigateToFragment(QrCodeFragment())

        }


        // Returns true only when a search is sent; with fewer than 3 characters, for example "ab",
        // it shows a toast and returns false.
        requireView().findViewById<EditText>(R.id.search_view)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyBoard()
                if (requireView().findViewById<EditText>(R.id.search_view).text.toString().length >= 3) {
                    val params = HashMap<String, Any>()
                    params["query"] = requireView().findViewById<EditText>(R.id.search_view).text.toString()
                    presenter.getFindUsers(params)
                    true
                } else {
                    showToast(R.string.search_query)
                    false
                }
            } else {
                false
            }

        }


        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand
        // icon.
        requireView().findViewById<EditText>(R.id.search_view).setOnTouchListener { _, event ->
            val DRAWABLE_RIGHT = 2

            if (event.action == MotionEvent.ACTION_UP) {
                // An ACTION_UP within the right drawable's width of the right edge counts as a tap
                // on the icon. Example: view width 600 and icon width 48 mean x ≥ 552 starts a
                // search.
                if (event.x >= requireView().findViewById<EditText>(R.id.search_view).width - requireView().findViewById<EditText>(
                        R.id.search_view
                    ).compoundDrawables[DRAWABLE_RIGHT].bounds.width()
                ) {
                    hideSoftKeyBoard()
                    if (requireView().findViewById<EditText>(R.id.search_view).text.toString().length >= 3) {
                        val params = HashMap<String, Any>()
                        params["query"] = requireView().findViewById<EditText>(R.id.search_view).text.toString()
                        presenter.getFindUsers(params)
                    } else {
                        showToast(R.string.search_query)
                    }
                    return@setOnTouchListener true
                }
            }
            // Other touches return false so the EditText still handles them normally.
            false
        }



        requireView().findViewById<Button>(R.id.favourite_save).setOnClickListener {
            if (selectedUserList.size == 0) {
                showToast(getString(R.string.please_show_atleast_one_user))
                return@setOnClickListener
            }
            val params = HashMap<String, Any>()
            val userArr: ArrayList<Any?> = arrayListOf()
            for (i in 0 until selectedUserList.size) {
                // Only each selected user's value field is sent.
                userArr.add(selectedUserList[i].value)
            }
            params["users"] = userArr
            presenter.addFavouriteUsers(params)
        }

    }


    override fun onFavouriteListSuccess(favouriteUsers: ArrayList<FavouriteUser>, isLoadOnScroll: Boolean) {
        //ignore
    }

    override fun onFindUserSuccess(findUserModel: ArrayList<FindUserModel>) {
        if (activity == null) {
            return
        }
        // The placeholder text is hidden once any result arrives; an empty result shows a toast
        // and still replaces the list with the empty one.
        if (findUserModel.size > 0) {
            requireView().findViewById<TextView>(R.id.default_text).visibility = View.GONE
        } else {
            showToast(getString(R.string.user_not_found))
        }

        searchedListAdapter = FindFavouriteListAdapter(context, findUserModel,
            object : FindFavouriteListAdapter.OnClickListener {
                override fun onAddUser(user: FindUserModel) {
                    // contains relies on FindUserModel equality, so a user already selected is not
                    // added twice.
                    if (!selectedUserList.contains(user)) {
                        selectedUserList.add(user)
                    }
                    if (selectedUserList.size > 0) {
                        selctedlistaAdapter = SlectedUserListAdapter(activity, selectedUserList,
                            object : SlectedUserListAdapter.OnClickListener {
                                override fun onRemoveUser(findUserModel: FindUserModel) {
                                    selctedlistaAdapter.notifyDataSetChanged()
                                    searchedListAdapter.notifyDataSetChanged()
                                    selctedlistaAdapter.notifyItemRemoved(selectedUserList.indexOf(findUserModel))
                                    selectedUserList.remove(findUserModel)

                                }
                            })
                        requireView().findViewById<RecyclerView>(R.id.selected_users_recycler).adapter =
                            selctedlistaAdapter
                        selctedlistaAdapter.notifyDataSetChanged()
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.searched_users_recycler).adapter = searchedListAdapter

    }

    override fun onAddFavouriteSuccess(message: String) {
        if (activity == null) {
            return
        }
        // addFlag makes the onBackPressed call below finish the host activity with RESULT_OK.
        addFlag = true
        showToast(getString(R.string.fav_user_add_success))
        onBackPressed()
    }

    override fun onRemoveFavouriteSuccess(message: String) {
        //ignore
    }

    override fun onUpdateNicknameSuccess(message: String?) {
        //ignore
    }

    override fun error(error: String) {
        // getString needs an attached fragment, hence the isAdded check.
        if (activity == null || !isAdded) {
            return
        }
        HyperLog.d("AddFavouriteFragment", "Request error: $error}")
        var errorMessage = error
        when (error) {
            "FAVUSER_REJECTED" -> errorMessage = getString(R.string.unable_to_add_fav_user)
        }
        showToast(errorMessage)
    }

    override fun error(res: Int) {
        if (activity == null || !isAdded) {
            return
        }
        HyperLog.d("AddFavouriteFragment", "Request error: ${App.context.getString(res)}")
        showToast(res)
    }

    override fun setPresenter(presenter: FavouriteContract.Presenter) {
        this.presenter = presenter
    }

    override fun loading(active: Boolean) {
        if (activity == null) {
            return
        }
        if (active) showProgressDialog() else hideProgressDialog()
    }

    override fun content() {
        // ignore
    }

    override fun dataNotAvailable() {
        // ignore
    }

    /**
     * Returns false after finishing the activity when addFlag is set; otherwise BaseFragment
     * decides.
     */
    override fun onBackPressed(): Boolean {
        hideSoftKeyBoard()
        return if (addFlag) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Unlike the search box, this sends page 0 with page size 15 and has no length check; a null
     * query is sent as the string "null" because toString is called on it.
     */
    fun getFindUsers(query: String? = null) {
        val params = HashMap<String, Any>()
        params["query"] = query.toString()
        params["page"] = 0
        params["pageSize"] = 15
        presenter.getFindUsers(params)
    }
}
