/*
 * Shows the current contract's style, user and template counts and lets the user change plan by
 * scanning a license code. The contract ParseObject and an optional type arrive through the
 * newInstance arguments, and a non-null type makes onResume open the scanner straight away. A
 * scanned key passed to updateLincenseKey goes to the presenter for validation, then activatePlan
 * sends it for activation, and the presenter reports back through the MVPView callbacks. After
 * activation the pinned contract is swapped for the fetched plan, and the "planmode" preference
 * decides whether the group-count check or a fresh HomeActivity follows.
 */
package co.jp.quarorix.idas.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.PlanRemoteDataSource
import co.jp.quarorix.idas.data.repository.PlanRepository
import co.jp.quarorix.idas.model.response.GroupListResponse
import co.jp.quarorix.idas.presenter.plan.PlanContract
import co.jp.quarorix.idas.presenter.plan.PlanPresenter
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.plan.DowngradePlanFlowActivity

import com.google.zxing.integration.android.IntentIntegrator
import com.hypertrack.hyperlog.HyperLog
import com.parse.GetCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.pixplicity.easyprefs.library.Prefs

/**
 * 契約情報ページ
 */


class ContractFragment : BaseFragment(), PlanContract.MVPView {
    /**
     * Set only by setPresenter, and it is lateinit, so validation or activation before that call
     * throws.
     */
    private lateinit var presenter: PlanContract.Presenter // 契約
    /**
     * Its "styles", "users", "templates" and "name" values are shown here, and it is pinned under
     * "Contract"; after a successful activation it is replaced by the fetched plan object.
     */
    internal var contractObject: ParseObject? = null
    /**
     * Set from the ARG_TYPE argument; while it is non-null, each onResume starts a scan.
     */
    internal var type: String? = null
    var qrScan: IntentIntegrator? = null // QRコード
    var licenseKey: String? = null //ライセンス キー
    /**
     * Contract returned by activation; its "plan" is fetched, and it is handed on to the downgrade
     * flow.
     */
    var contract: ParseObject? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contractObject = arguments?.getParcelable(ARG_CONTRACTOBJECT)
        type = arguments?.getString(ARG_TYPE)
    }

    override fun onResume() {
        super.onResume()
        if (type != null) {
            qrScan?.initiateScan()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_contract, container, false)
        val mTitle = getString(R.string.contract_info)
        setActionTitle(mTitle)
        setHasOptionsMenu(true)
        //QRコード読み取りの呼び出し
        qrScan = IntentIntegrator(activity)
        qrScan?.setPrompt("") // スキャナーのキャプションをカスタマイズする
        // Accepts every barcode format, not only QR codes.
        qrScan?.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
        initProgress(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is wired while the fragment is detached from its activity.
        if (activity == null) {
            return
        }
        //更新プラン情報
        updateView()
        //プラン変更クリックイベント
        requireView().findViewById<RelativeLayout>(R.id.plan_change).setOnClickListener {
            qrScan?.initiateScan()
        }
        // The presenter instance is not kept here; the field is filled only through setPresenter.
        val planRepository = PlanRepository(PlanRemoteDataSource.getInstance())
        PlanPresenter(planRepository, this)
    }

    /**
     * プラン情報を更新する
     */
    fun updateView() {
        // Each value is the raw field text with a fixed " / 1" suffix; a missing field or a null
        // contractObject shows "null / 1".
        requireView().findViewById<TextView>(R.id.style_group).text = contractObject?.get("styles")
                .toString() + " / 1"
        requireView().findViewById<TextView>(R.id.user_group).text = contractObject?.get("users")
                .toString() + " / 1"
        requireView().findViewById<TextView>(R.id.defect_itemper_group).text = contractObject?.get("templates")
                .toString() + " / 1"
    }

    /**
     * メニュー項目をクリアする
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing here, after the menu items have been added, leaves this screen with no
        // options-menu entries.
        menu.clear()
    }


    /**
     * QRスキャン後ライセンス キーを更新する
     */
    fun updateLincenseKey(license: String) {
        // Clearing type first stops onResume from starting another scan while validation runs.
        type = null
        this.licenseKey = license
        val params: HashMap<String, Any> = HashMap()
        params["licenseKey"] = license
        // The result comes back through licenseValidateSuccess or licenseValidateFailure.
        presenter.validateQrCode(params)
    }

    /**
     * 成功時にライセンス キーを検証する
     */
    override fun licenseValidateSuccess(mode: String, msg:String) {
        // Extensions and upgrades activate at once. Any other mode asks first, and only on
        // confirmation records the mode in "planmode" so that activatePlanSuccess checks group
        // counts; cancelling activates nothing.
        if (mode == "EXTENSION" || mode == "UPGRADE") {
            activatePlan()
        } else {
            val message = resources.getString(R.string.plan_downgrade_warn)
            showConfirmationAlert("", message, DialogInterface.OnClickListener { _, _ ->
                Prefs.putString("planmode", mode)

                activatePlan()
            }, DialogInterface.OnClickListener { _, _ -> })
        }

    }

    /**
     * ライセンス キー検証に失敗した
     */
    override fun licenseValidateFailure(mode: String) {
        // The mode argument is shown as the alert text.
        showAlert(mode, DialogInterface.OnClickListener { _, _ -> })
    }

    /**
     * Progress状態の維持
     */
    override fun loading(active: Boolean) {
        // Progress changes are ignored while the fragment is detached.
        if(activity != null){
            if (active) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        } else return
    }

    /**
     * リクエストエラーをログに記録する
     */
    override fun error(error: String) {
        if (isAdded) {
            HyperLog.d("ContractFragment", "Request error: " + error + "}")
        }
    }

    /**
     * リクエストエラーをログに記録する
     */
    override fun error(res: Int) {
        if (!isAdded) {
            return
        }
        HyperLog.d("ContractFragment", "Request error: " + App.context.getString(res))
    }

    override fun setPresenter(presenter: PlanContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * プラン更新後契約更新
     */
    override fun activatePlanSuccess(msg: String, contractObject: ParseObject) {
        // The name is read from the old contract object before it is replaced below.
        Prefs.putString("planname", this.contractObject?.get("name").toString())
        showAlert(msg) { dialog: DialogInterface?, which: Int ->
            this.contractObject?.unpinInBackground("Contract")
            // Inside the dialog, contractObject without "this." is the activation result, which
            // shadows the field.
            contract = contractObject
            val plan = contract?.getParseObject("plan")
            plan?.fetchIfNeededInBackground(GetCallback<ParseObject> { planObject: ParseObject?, e: ParseException? ->
                val userGroupCount = contractObject.get("userGroupCount").toString()
                this.contractObject = planObject
                updateView()
                this.contractObject?.pinInBackground("Contract")
                // For example, a confirmed downgrade with userGroupCount "5" and plan "groups" "3"
                // goes to checkUserGroupCount. Every other mode starts HomeActivity and finishes
                // this activity and those below it with the same affinity.
                if (Prefs.getString("planmode", "") == "DOWNGRADE") {
                    checkUserGroupCount(userGroupCount, planObject!!.get("groups").toString())
                } else {
                    val intent = Intent(activity, HomeActivity::class.java)
                    startActivity(intent)
                    activity?.finishAffinity()
                }
            })
        }
    }

    /**
     * プラン更新に失敗した
     */
    override fun activatePlanFailure(msg: String) {
        showAlert(msg) { dialog: DialogInterface?, which: Int -> }
    }

    /**
     * プラン更新API呼び出し
     */
    fun activatePlan() {
        val params: HashMap<String, Any> = HashMap()
        // licenseKey is set only by updateLincenseKey, so calling this earlier throws on the !!.
        params["licenseKey"] = licenseKey!!
        presenter.activatePlan(params)
    }

    /**
     * ユーザーグループ数によるプランのチェック
     */
    fun checkUserGroupCount(usergroupCount: String, groups: String) {
        // The mode is cleared first so that a later activation does not repeat this check.
        Prefs.putString("planmode", "")
        // Both strings are compared as integers: 5 groups in use against a plan limit of 3 opens
        // DowngradePlanFlowActivity with the contract under "quitGroup", while an equal or smaller
        // count does nothing more.
        if (usergroupCount.toInt() > groups.toInt()) {
            val bundle = Bundle()
            bundle.putParcelable("quitGroup", contract)
            launchActivity(bundle, DowngradePlanFlowActivity::class.java)
        }
    }

    /**
     * 表示設定画面のアクティブ状態を解除する
     */
    override fun onDestroy() {
        super.onDestroy()
        // Resets a static flag on DisplaySettingActivity each time this fragment is destroyed.
        DisplaySettingActivity.active = false
    }

    /**
     * These PlanContract view callbacks have empty bodies on this screen.
     */
    override fun onQuitGroupSuccess(msg: String) {}
    override fun onQuitGroupFailure(msg: String) {}
    override fun content() {}
    override fun onGroupListSuccess(groups: GroupListResponse, isLoadOnScroll: Boolean, isSearchRequest: Boolean, searchId: Int) {}

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_CONTRACTOBJECT = "contractobject"
        /**
         * The type key is added only when a type is given; otherwise getString returns null and no
         * scan starts on resume.
         */
        fun newInstance(contractParseObject: ParseObject?, type: String? = null): ContractFragment {
            val fragment = ContractFragment()
            val args = Bundle()
            args.putParcelable(ARG_CONTRACTOBJECT, contractParseObject)
            if (type != null) {
                args.putString(ARG_TYPE, type)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
