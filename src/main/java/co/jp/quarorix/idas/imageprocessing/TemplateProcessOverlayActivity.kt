/*
 * Lets the user draw defect marks on a style's template images and record each marked defect as a
 * local B-GRADE inspection record, then save the batch. onCreate reads the intent extras, wires
 * the presenter, buttons and history list, and loads the template's images from local storage into
 * a paging slider; the template is requested from the presenter only when local storage has none
 * and the network is up. Drawing sets editedImage, which gates the done button. A defect item
 * returned from InlineDefectSupportActivity turns that image into an InspectionHistory through
 * saveBitmap. localInspectionList and localIdsList change together and drive the history list, the
 * save button's visibility and the discard prompt on back.
 */
package co.jp.quarorix.idas.imageprocessing

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.ImageSliderAdapter
import co.jp.quarorix.idas.common.adapter.ReportHistoryListAdapter
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.PercentageRemoteDataSource
import co.jp.quarorix.idas.data.repository.PercentageDefectRepository
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectFormatModel
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.ImageSlider
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectContract
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectPresenter
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.ui.activity.ConfirmActivity
import co.jp.quarorix.idas.ui.activity.InlineDefectSupportActivity
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.LocaleHelper
import co.jp.quarorix.idas.utility.NoSwipePager
import com.google.android.material.behavior.SwipeDismissBehavior
import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility

import com.androidadvance.topsnackbar.TSnackbar
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.byox.drawview.views.DrawView
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.UUID

class TemplateProcessOverlayActivity : BaseActivity(),
        PercentageDefectContract.MVPView {

    internal var NUM_PAGES: Int = 0
    /**
     * Index of the page shown in the pager, kept current by onPageScrolled; the arrow buttons step
     * from this value.
     */
    internal var currentPage: Int = 0
    var color = 0xFFFF4444.toInt()
    var imageLoaded = false
    /**
     * Bitmap from the slider's last edit callback. Non-null means marks are pending: the arrows
     * then ask before changing page, and the done button goes on to pick a defect item.
     * clearDefectMarks, onAddInspectionReportObject and onAddHistoryComplete reset it to null.
     */
    internal var editedImage: Bitmap? = null

    private var inspectionSetting: InspectionSetting? = null
    /**
     * Assigned only in initImageSlider, so clearDefectMarks and onAddInspectionReportSuccess can
     * run only after the template images have loaded.
     */
    private lateinit var adapter: ImageSliderAdapter

    private var adapterHistory: ReportHistoryListAdapter? = null

    private var imageSlider: ImageSlider? = null

    private var imageList: ArrayList<ImageSlider> = ArrayList()
    /**
     * Assigned only through setPresenter. Local add and delete calls cast it to
     * PercentageDefectPresenter.
     */
    private lateinit var presenter: PercentageDefectContract.Presenter

    var selectedStyle: GroupStyle? = null
    var selectedInspectionType: InspectionType?=null
    var defectFormat: DefectFormatModel? = null
    private var mediaID: String? = null

    /**
     * Records created or received in this screen, in list order. localIdsList holds their tempIds
     * at the same indexes, so every add, remove and clear touches both lists.
     */
    private var localInspectionList = ArrayList<InspectionHistory>()
    private var localIdsList = ArrayList<String>()

    private var selectedSKUItem: SKUItem? = null

    private var drawView: DrawView? = null
    private var mDrawView: DrawView? = null

    /**
     * Index of the record whose comment is being edited. The ADD_COMMENT result in
     * onActivityResult writes the comment to this index.
     */
    private var selectedPosition: Int = 0

    private var defectItemModel: DefectItemModel? = null
    private var selecteFactoryLineObj: FactoryLinesModel? = null
    /**
     * Id taken from selecteFactoryLineObj in onCreate and stored as factoryLinesId on each new
     * record.
     */
    private var selecteFactoryLine: String? = null

    var selectedCheckType: String? = null

    /**
     * Language code passed to Utility.getDefectItemNameText for the defect name in the snackbar.
     */
    private var langCode = "en"

    /**
     * Runs at construction, before onCreate. When the stored selectedLanguage JSON does not parse
     * to an AppLanguage, "en" stays. A parsed language whose code is null throws.
     */
    init {
        val selectedLang: AppLanguage? = Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)
        if (selectedLang != null) {
            langCode = selectedLang.code!!
        }
    }

    /**
     * Puts the presenter's record at index 0 of both lists, so it is shown as the first entry. A
     * null record or a record with a null tempId throws on the non-null assertions.
     */
    override fun onAddInspectionReportObject(msg: String, inspection: InspectionHistory?) {
        editedImage = null
        localInspectionList.add(0, inspection!!)
        localIdsList.add(0, inspection.tempId!!)
        if (localInspectionList.isNotEmpty()) {
            val btnSave = findViewById<Button>(R.id.save_btn)
            btnSave.visibility = View.VISIBLE
        }
        adapterHistory?.reportHistory = localInspectionList
        adapterHistory?.notifyDataSetChanged()
    }

    /**
     * Sets up the screen in a fixed order. Presenter and extras come first, then the button
     * handlers, then the template load, the history adapter and the swipe-delete helper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_process_overlay)
        initLayout()
        setActionTitle(getString(R.string.point_defect))
        // The dialog stays open until initImageSlider hides it or a loading(false) call arrives.
        showProgressDialog()
        val percentageRemoteDataSource = PercentageRemoteDataSource.getInstance()
        val percentageLocalDataSource = PercentageLocalDataSource(this)
        val percentageDefectRepository = PercentageDefectRepository(percentageRemoteDataSource, percentageLocalDataSource)
        // The instance is not kept here; the presenter field is filled only by setPresenter.
        PercentageDefectPresenter(percentageDefectRepository, this)

        inspectionSetting = intent?.getParcelableExtra("keyInspectionObject")
        selectedSKUItem = intent?.getParcelableExtra("selectedSKUItem")
        selectedStyle = intent?.getParcelableExtra("groupStyle")
        selectedInspectionType=intent?.getParcelableExtra("inspectionType")

        // defectFormat comes only from the style. When it stays null, the done button sends an
        // empty defectFormat id.
        selectedStyle?.defectFormat?.let {
            defectFormat = it
        }

        selecteFactoryLineObj = intent?.getParcelableExtra("selectedFactoryLine")
        // The selectedFactoryLine extra is required; without it the non-null assertion throws.
        selecteFactoryLine = selecteFactoryLineObj!!.id
        selectedCheckType = inspectionSetting?.checkType

        val viewPager = findViewById<NoSwipePager>(R.id.viewPager)
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.offscreenPageLimit = 0

        // Does nothing while the list is empty. Otherwise it updates the inspection setting
        // locally, passing the network state, and then hands the whole list to
        // presenter.saveHistory. onAddHistoryComplete resets the screen afterwards. A missing
        // inspection setting throws on the assertion.
        findViewById<Button>(R.id.save_btn).setOnClickListener {

            if (localInspectionList.size == 0) {
                return@setOnClickListener
            }

            val localDataSource = ReportSettingsLocalDataSource(this)
            localDataSource.updateInspectionSettings(inspectionSetting!!, null, Utility.isNetworkAvailable(this))

            HyperLog.d("Pre Save to DB", "Inline inspection b grade reports size: ${localInspectionList.size}, id list size for save count: ${localIdsList.size}")
            presenter.saveHistory(localInspectionList)
        }

        // Moves forward only when another page follows. For example, with 3 images and currentPage
        // 1 it goes to page 2; at page 2 the check 3 < 3 fails and nothing happens. With pending
        // marks the user must confirm first, and confirming clears the drawing before the page
        // changes, so marks do not carry over to the next side.
        findViewById<ImageView>(R.id.right_arrow).setOnClickListener {
            if (currentPage + 1 < imageList.size) {
                if (editedImage != null) {
                    val msg = getString(R.string.ques_discard_selection)
                    val positiveBtnText = getString(R.string.confirm)
                    val negativeBtnText = getString(R.string.cancel)

                    showConfirmationAlert("", msg, positiveBtnText, negativeBtnText, DialogInterface.OnClickListener { dialog, which ->
                        clearDefectMarks()
                        findViewById<NoSwipePager>(R.id.viewPager)!!.currentItem = currentPage + 1
                        findViewById<Button>(R.id.template_side).text = imageList[currentPage + 1].title
                    }, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                } else {
                    findViewById<NoSwipePager>(R.id.viewPager)!!.currentItem = currentPage + 1
                    findViewById<Button>(R.id.template_side).text = imageList[currentPage + 1].title
                }
            }
        }

        // Mirror of the right arrow. It moves back only from page 1 or later and asks before
        // discarding pending marks.
        findViewById<ImageView>(R.id.left_arrow).setOnClickListener {
            if (currentPage > 0) {
                if (editedImage != null) {
                    val msg = getString(R.string.ques_discard_selection)
                    val positiveBtnText = getString(R.string.confirm)
                    val negativeBtnText = getString(R.string.cancel)

                    showConfirmationAlert("", msg, positiveBtnText, negativeBtnText, DialogInterface.OnClickListener { dialog, which ->
                        clearDefectMarks()
                        findViewById<NoSwipePager>(R.id.viewPager)!!.currentItem = currentPage - 1
                        findViewById<Button>(R.id.template_side).text = imageList[currentPage - 1].title
                    }, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                } else {
                    findViewById<NoSwipePager>(R.id.viewPager)!!.currentItem = currentPage - 1
                    findViewById<Button>(R.id.template_side).text = imageList[currentPage - 1].title
                }
            }
        }

        // The slider and its adapter are created only when the style has a template id.
        selectedStyle?.template?.let {
            getTemplateOffline(it)

        }

        if (editedImage != null) {
            findViewById<Button>(R.id.done_btn).background = ContextCompat.getDrawable(this, R.drawable.round_corner_btn_bg)
        }

        // Checks run in this order: published, then locked, then the presence of marks. Each of
        // the first two stops with a toast. On success it records whereFrom=template and opens the
        // defect item picker; the answer comes back under DEFECT_ITEM_REQUEST_CODE.
        findViewById<Button>(R.id.done_btn).setOnClickListener {

            if (inspectionSetting != null && inspectionSetting!!.isPublished) {
                val msg = getString(R.string.inspection_setting_published_msg)
                showToast(msg)
                return@setOnClickListener
            }
            if (inspectionSetting != null && inspectionSetting!!.isLocked) {
                val msg = getString(R.string.inspection_setting_locked_msg)
                showToast(msg)
                return@setOnClickListener
            }

            if (editedImage == null) {
                val msg = getString(R.string.please_mark_defect)
                showToast(msg)
            } else {
                val bundle = Bundle()
                Prefs.putString("whereFrom", "template")
                bundle.putString("intent", "template")
                bundle.putParcelable("inspectionSettingParseObject", inspectionSetting)
                bundle.putString("defectFormat", defectFormat?.id ?: "")
                bundle.putParcelable("selectedSKUItem", selectedSKUItem)
                bundle.putParcelable("inspectionType",selectedInspectionType)
                bundle.putString("privacyPolicyData", privacyPolicyData)
                bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
                bundle.putString("termsOfServiceUrl", termsOfServiceURL)
                bundle.putString("termsOfServiceTitle", termofServiceTitle)
                launchActivityForResult(bundle, InlineDefectSupportActivity::class.java, Constants.DEFECT_ITEM_REQUEST_CODE)
            }
        }

        // reverseLayout=true lays index 0 at the bottom, so records that saveBitmap appends at the
        // end appear at the top.
        if (findViewById<RecyclerView>(R.id.inline_bgrade_defect) != null) {
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
            findViewById<RecyclerView>(R.id.inline_bgrade_defect).layoutManager = layoutManager
        }

        // onPageScrolled reports the leftmost visible page, both during a scroll and once it
        // settles. That keeps currentPage equal to the page shown after each arrow tap.
        findViewById<NoSwipePager>(R.id.viewPager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPage = position
            }

            override fun onPageSelected(position: Int) {

            }

        })

        // The list starts empty. Tapping a record remembers its position and opens ConfirmActivity
        // to edit its comment.
        adapterHistory = ReportHistoryListAdapter(this, ArrayList(), object : ReportHistoryListAdapter.onItemClick {
            override fun onTemplateItemClick(pos: Int, reportHistory: InspectionHistory) {

                selectedPosition = pos

                val bundle = Bundle()
                bundle.putParcelable("addInspectionComment", reportHistory.inspectionComment)
                bundle.putString("inspectionHistoryTempId", reportHistory.tempId)
                bundle.putString("Inline", "Inline")
                bundle.putString("mediaID", mediaID)
                bundle.putString("privacyPolicyData", privacyPolicyData)
                bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
                bundle.putString("termsOfServiceUrl", termsOfServiceURL)
                bundle.putString("termsOfServiceTitle", termofServiceTitle)
                launchActivityForResult(bundle, ConfirmActivity::class.java, Constants.ADD_COMMENT__REQUEST_CODE)
            }
        })

        findViewById<RecyclerView>(R.id.inline_bgrade_defect)?.adapter = adapterHistory

        // onSwiped is empty; deletion happens only in onDeleteClicked.
        val historyRemoveHandler = object : SwipeToDeleteCallback(this, R.drawable.ic_del_icon) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            // Deletes the local record by tempId, then removes the same index from both lists, so
            // ids and records stay aligned. The save button is hidden once nothing remains.
            override fun onDeleteClicked(itemPosition: Int) {

                (presenter as PercentageDefectPresenter).deleteInspectionReportInLocal(localInspectionList[itemPosition].tempId!!)
                loading(false)
                localInspectionList.removeAt(itemPosition)
                localIdsList.removeAt(itemPosition)
                adapterHistory?.reportHistory = localInspectionList
                adapterHistory?.notifyItemRemoved(itemPosition)
                if (localInspectionList.isEmpty()) {
                    val btnSave = findViewById<Button>(R.id.save_btn)
                    btnSave.visibility = View.GONE
                }
            }
        }

        val inspectionListRemoveHandler = ItemTouchHelper(historyRemoveHandler)
        inspectionListRemoveHandler.attachToRecyclerView(findViewById(R.id.inline_bgrade_defect))
    }

    /**
     * Drops the pending bitmap, wipes the drawing in the slider and tints the done button grey. It
     * needs the adapter to exist.
     */
    fun clearDefectMarks() {
        editedImage = null
        adapter.clearDraw()
        findViewById<Button>(R.id.done_btn).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.applicationContext, R.color.Grey))
    }

    /**
     * Turns the marked bitmap into a stored defect. It encodes the bitmap as a JPEG at quality 100
     * under a random UUID name, uploads the file only when online, and caches a copy through
     * LocaleHelper.saveBitmap, whose Uri is stored and returned. It then builds a B-GRADE
     * InspectionHistory with quantity "0", a new UUID tempId and the marker coordinates held in
     * DrawView's static fields.
     */
    private fun saveBitmap(bmp: Bitmap): Uri {
        val mediaInspectionObject = ParseObject.create("MediaInspection")

        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val image = stream.toByteArray()
        val fileName = UUID.randomUUID().toString() + ".jpg"
        val file = ParseFile(fileName, image)

        // Offline, the ParseFile is attached to the media object but not uploaded here.
        if (Utility.isNetworkAvailable(this)) {
            file.saveInBackground()
        }

        mediaInspectionObject.put("user", ParseUser.getCurrentUser())
        mediaInspectionObject.put("file", file)
        mediaInspectionObject.put("markerX", DrawView.markerX)
        mediaInspectionObject.put("markerY", DrawView.markerY)
        println("xvalue: " + DrawView.markerX + " & yvalue: " + DrawView.markerY)

        val cachePath = LocaleHelper.saveBitmap(bmp)

        val histUniqueId = UUID.randomUUID().toString()

        val templateUUID = inspectionSetting?.tempId

        // When the defect_type preference is missing, the default is used. The snackbar labels any
        // value other than "major" (any case) as minor.
        val defectType = Prefs.getString("defect_type", "")

        val sku = selectedSKUItem
        var defectSide = ""
        val title = findViewById<Button>(R.id.template_side).text.toString()
        // Maps the localized page title back to a fixed English side name, so the stored side does
        // not depend on the UI language. customSnackbar maps it back. A title that matches none
        // leaves defectSide empty.
        when (title) {
            getString(R.string.img_title_front_outside) -> {
                defectSide = "Front Outside"
            }
            getString(R.string.img_title_front_inside) -> {
                defectSide = "Front Inside"
            }
            getString(R.string.img_title_back_outside) -> {
                defectSide = "Back Outside"
            }
            getString(R.string.img_title_back_inside) -> {
                defectSide = "Back Inside"
            }
        }
        val imgUrl = cachePath.toString()
        val checkType = inspectionSetting?.checkType
        val factoryLine = selecteFactoryLineObj
        val lineId = selecteFactoryLine

        //Save Inspection Report to local database
        val inspectionHistory = InspectionHistory(quantity= "0", reportType = "B-GRADE", defectItem = defectItemModel,
                defectType = defectType, tempId = histUniqueId,
                defectSide = defectSide, inspectionSetting = inspectionSetting, skuItem = sku, inspectionSettingTempId = templateUUID,
                factoryLines = factoryLine, factoryLinesId = lineId,
                defectImageLocalUrl = imgUrl, checkType = checkType, markerX= DrawView.markerX.toDouble(), markerY= DrawView.markerY.toDouble())

        // Checked before the add, so the button appears with the first record.
        if (localInspectionList.isEmpty()) {
            val btnSave = findViewById<Button>(R.id.save_btn)
            btnSave.visibility = View.VISIBLE
        }

        // Appends at the end, unlike onAddInspectionReportObject, which inserts at the front.
        localInspectionList.add(inspectionHistory)
        localIdsList.add(inspectionHistory.tempId!!)

        (presenter as PercentageDefectPresenter).addInspectionReportInLocal(inspectionHistory)

        adapterHistory?.reportHistory = localInspectionList
        // After the append, size - 1 is the new record's index; for example, a list grown to 3
        // notifies position 2.
        adapterHistory?.notifyItemInserted((adapterHistory?.reportHistory?.size ?: 0) - 1)

        // The snackbar's tap handler assumes this record is the last element of
        // localInspectionList.
        customSnackbar(inspectionHistory)

        // Closes the progress dialog opened when the defect item result arrived.
        loading(false)

        return cachePath
    }



    /**
     * First pops app fragments, ignoring Glide's lifecycle-tracking SupportRequestManagerFragment.
     * After that, any unsaved records prompt a discard: confirming deletes them locally and
     * finishes without a result. With no records it finishes with RESULT_OK.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.fragments.size > 1 && supportFragmentManager.fragments.last() !is SupportRequestManagerFragment) {
            supportFragmentManager.popBackStack()
            return
        }

        setActionTitle(getString(R.string.point_defect))

        if (supportFragmentManager.fragments.size != 0) {
            if (supportFragmentManager.fragments.last() !is SupportRequestManagerFragment) {
                supportFragmentManager.popBackStack()
                return
            }
        }

        if (localInspectionList.size > 0) {
            showConfirmationAlert(getString(R.string.history), getString(R.string.discard_msg),
                    getString(R.string.respond_ok), getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                deleteAllDefects()
            }, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }

    }



    override fun onAddInspectionSave(inspectionCount: Int) {

    }


    /**
     * Shows a toast only for add_failure, then greys the done button and wipes the drawing from
     * the slider.
     */
    override fun onAddInspectionReportSuccess(msgResId: Int, inspectionHistory: InspectionHistory?) {

        if (msgResId == R.string.add_failure) {
            val msg = getString(msgResId)
            showToast(msg)
        }

        findViewById<Button>(R.id.done_btn)?.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_corner_btngrey_bg)
        findViewById<Button>(R.id.done_btn)?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.Grey))

        adapter.clearDraw()


    }

    override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>) {

    }

    override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>) {

    }

    /**
     * Shows the presenter's list in the adapter but leaves localInspectionList unchanged. The cast
     * requires the presenter to pass a mutable list.
     */
    override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
        if (inspectionReportHistory.isNotEmpty()) {
            val btnSave = findViewById<Button>(R.id.save_btn)
            btnSave.visibility = View.VISIBLE
        }
        adapterHistory?.reportHistory = inspectionReportHistory as MutableList<InspectionHistory>
        adapterHistory?.notifyDataSetChanged()
    }

    override fun onProductionQuantity(value: String) {

    }

    override fun onAGradeQuantity(value: String) {

    }

    /**
     * Maps presenter loading state onto the progress dialog: true opens it, false hides it.
     */
    override fun loading(active: Boolean) {
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun dataNotAvailable() {

    }

    /**
     * Logs the resolved message through HyperLog, then shows it as a toast.
     */
    override fun error(res: Int) {
        HyperLog.d("TemplateProcessOverlayActivity", "Request error: ${App.context.getString(res)}")
        val failure = getString(res)
        showToast(failure)
    }

    override fun error(error: String) {
        HyperLog.d("TemplateProcessOverlayActivity", "Request error: $error}")
        showToast(error)
    }

    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        this.presenter = presenter
    }

    override fun content() {

    }


    /**
     * Only RESULT_OK results are handled; anything else is ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            Activity.RESULT_OK -> {

                when (requestCode) {
                    Constants.DEFECT_ITEM_REQUEST_CODE -> {

                        // The picker's selected defect item. saveBitmap stores it on the new
                        // record.
                        defectItemModel = data?.getParcelableExtra("defectItemModel")

                        showProgressDialog()

                        // Saves only when the returned item has an id and a marked bitmap exists.
                        // Clearing the marks afterwards resets the done button for the next
                        // defect.
                        if (defectItemModel != null && defectItemModel?.id != null) {
                            editedImage?.let {

                                saveBitmap(it)
                                clearDefectMarks()
                            }
                        }
                    }

                    Constants.ADD_COMMENT__REQUEST_CODE -> {
                        // A result without data throws on the assertion. The COMMENT extra
                        // replaces the comment of the record at selectedPosition.
                        val bundle = data!!.extras
                        if (bundle != null) {
                            localInspectionList[selectedPosition].inspectionComment = bundle.getParcelable("COMMENT")
                            adapterHistory?.reportHistory = localInspectionList
                            adapterHistory?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new slider adapter on each call and replaces the pager's one. The edit callback
     * stores the bitmap and tints the done button with the primary colour, which marks it as
     * ready.
     */
    private fun initImageSlider(imageList: ArrayList<ImageSlider>) {
        hideProgressDialog()
        adapter = ImageSliderAdapter(this, imageList, object : ImageSliderAdapter.onImageEdit {
            override fun imageEdit(bitmap: Bitmap) {
                editedImage = bitmap
                findViewById<Button>(R.id.done_btn).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            }
        })

        val viewPager = findViewById<NoSwipePager>(R.id.viewPager)
        viewPager!!.adapter = adapter
        // Reads the field, which is the same list passed in by both template loaders.
        NUM_PAGES = this.imageList.size

    }

    /**
     * Requests page 0 of up to 15 B-GRADE records for this inspection setting, newest
     * inspectionDate first. The setting id is required by the assertion.
     */
    private fun getBGradeReportList() {
        val jsonData = HashMap<String, Any>()
        jsonData["inspectionSetting"] = inspectionSetting?.id!!
        jsonData["reportType"] = "B-GRADE"
        jsonData["pageSize"] = 15
        jsonData["page"] = 0
        jsonData["sorted"] = arrayListOf(mapOf("id" to "inspectionDate", "desc" to true))
        presenter.getInspectionReportHistory(jsonData, false)
    }



    /**
     * Hides the save button once no local records remain.
     */
    override fun onDeleteInspectionHistorySuccess(messageResId: Int) {

        if (localInspectionList.isEmpty()) {
            val btnSave = findViewById<Button>(R.id.save_btn)
            btnSave.visibility = View.GONE
        }
    }


    /**
     * Removes the pager's child views before the base class tears down the activity.
     */
    override fun onDestroy() {
        findViewById<NoSwipePager>(R.id.viewPager).removeAllViews()
        super.onDestroy()
    }



    /**
     * Used after a remote template fetch. It appends the template's sides to imageList without
     * clearing it first. A null emission is ignored here, so no further remote request is made.
     */
    fun getTemplateOfflineSingle(templateId: String) {
        TemplateDataRepository(this).getTemplateById(templateId = templateId).observe(this, Observer { template ->
            template?.let { tmp ->
                tmp.frontOutsideImgUrl?.let {
                    imageList.add(ImageSlider(it, getString(R.string.img_title_front_outside)))
                }
                tmp.backOutsideImgUrl?.let {
                    imageList.add(ImageSlider(it, getString(R.string.img_title_back_outside)))
                }
                tmp.frontInsideImgUrl?.let {
                    imageList.add(ImageSlider(it, getString(R.string.img_title_front_inside)))
                }
                tmp.backInsideImgUrl?.let {
                    imageList.add(ImageSlider(it, getString(R.string.img_title_back_inside)))
                }
                if (imageList.isNotEmpty()) {
                    findViewById<Button>(R.id.template_side).text = imageList.first().title
                }
                if (imageList.isNotEmpty()) {
                    initImageSlider(imageList)
                }
            }
        })
    }

    /**
     * Each call registers another observer tied to this activity's lifecycle. A null emission asks
     * the presenter for the template when online and shows a no-internet toast otherwise.
     */
    fun getTemplateOffline(templateId: String) {
        // Each emission of the local template replaces imageList with its images in this order: front
        // outside, back outside, front inside, back inside. Absent URLs are skipped.
        TemplateDataRepository(this).getTemplateById(templateId = templateId).observe(this, Observer { template ->
            if(template!=null){
                template.let { tmp ->
                    imageList.clear()
                    tmp?.frontOutsideImgUrl?.let {
                        imageList.add(ImageSlider(it, getString(R.string.img_title_front_outside)))
                    }
                    tmp?.backOutsideImgUrl?.let {
                        imageList.add(ImageSlider(it, getString(R.string.img_title_back_outside)))
                    }
                    tmp?.frontInsideImgUrl?.let {
                        imageList.add(ImageSlider(it, getString(R.string.img_title_front_inside)))
                    }
                    tmp?.backInsideImgUrl?.let {
                        imageList.add(ImageSlider(it, getString(R.string.img_title_back_inside)))
                    }
                    if (imageList.isNotEmpty()) {
                        findViewById<Button>(R.id.template_side).text = imageList.first().title
                    }
                    if (imageList.isNotEmpty()) {
                        initImageSlider(imageList)
                    }
                }
            }else{
                if (Utility.isNetworkAvailable(this)) {
                    val jsonData = HashMap<String, Any>()
                    jsonData["id"] = templateId
                    presenter.getTemplateById(jsonData)
                } else {
                    val msg = getString(R.string.no_internet_msg)
                    showToast(msg)
                }
            }

        })
    }

    /**
     * Deletes each listed record locally by tempId and then finishes without setting a result.
     */
    fun deleteAllDefects() {
        for (item in localInspectionList) {
            (presenter as PercentageDefectPresenter).deleteInspectionReportInLocal(item.tempId!!)
        }

        finish()
    }

    /**
     * The parseObject argument is not used; the template is read again from local storage by the
     * style's template id.
     */
    override fun onTemplateById(parseObject: ParseObject) {
        selectedStyle?.template?.let {
            getTemplateOfflineSingle(it)
        }
    }


    /**
     * Shows a top snackbar whose default text is hidden and replaced by an inflated card. The card
     * shows severity and defect name, the side in the current language, the time as HH:mm, and the
     * quantity unless it is "0". Tapping the card opens the comment screen for the last list
     * element, which is the record just appended by saveBitmap.
     */
    fun customSnackbar(inspection: InspectionHistory) {
        val snack: TSnackbar
        snack = TSnackbar.make(findViewById(android.R.id.content), "", TSnackbar.LENGTH_SHORT)
        val snackBackLayout: LinearLayout = snack.view as LinearLayout
        snackBackLayout.background = getDrawable(R.color.transparent_white)
        val params = snackBackLayout.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP
        val params1 = snackBackLayout.layoutParams as FrameLayout.LayoutParams
        // Margins are in pixels: 20 at the sides and 50 from the top.
        params1.setMargins(20, 50, 20, 0)
        val textView: TextView = snackBackLayout.findViewById(R.id.snackbar_text)
        textView.visibility = View.INVISIBLE
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val snackView: View = inflater.inflate(R.layout.my_snackbar, null)
        // add the implemented swipe behaviour to the instantiated SnackBar
        implementSwipeBehaviour(snackView)
        val defectName = snackView.findViewById(co.jp.quarorix.itohen.idas.R.id.defect_name) as TextView
        val defectSide = snackView.findViewById(R.id.defect_side) as TextView
        val defectTime = snackView.findViewById(R.id.defect_time) as TextView
        val defectCount = snackView.findViewById(R.id.defect_count) as TextView
        val cardView = snackView.findViewById(R.id.card_view) as CardView
        defectName.text = getString(R.string.defect_display_format, (if (inspection.defectType?.toLowerCase() == "Major".toLowerCase()) getString(R.string.major) else getString(R.string.minor)).toUpperCase(),
                Utility.getDefectItemNameText(inspection.defectItem, langCode))
        // Reverses the mapping in saveBitmap from fixed English side names to localized titles. An
        // unknown side shows blank.
        when (inspection.defectSide) {
            "Front Outside" -> {
                defectSide.text = getString(R.string.img_title_front_outside)
            }
            "Back Outside" -> {
                defectSide.text = getString(R.string.img_title_back_outside)
            }
            "Front Inside" -> {
                defectSide.text = getString(R.string.img_title_front_inside)
            }
            "Back Inside" -> {
                defectSide.text = getString(R.string.img_title_back_inside)
            }
            else -> {
                defectSide.text = ""
            }
        }
        defectTime.text = Utility.formatDate(Date(inspection.createdAt), "HH:mm")

        if (inspection.quantity != "0") {
            defectCount.text = inspection.quantity
        } else {
            defectCount.text = ""
        }

        cardView.setOnClickListener {

            // The ADD_COMMENT result writes to this index, so the comment lands on the newest
            // appended record.
            selectedPosition = localInspectionList.size - 1

            val bundle = Bundle()
            bundle.putParcelable("addInspectionComment", inspection.inspectionComment)
            bundle.putString("reportType", inspection.id)
            bundle.putString("Inline", "Inline")
            bundle.putString("inspectionHistoryTempId", inspection.tempId)
            bundle.putString("mediaID", mediaID)
            bundle.putString("privacyPolicyData", privacyPolicyData)
            bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
            bundle.putString("termsOfServiceUrl", termsOfServiceURL)
            bundle.putString("termsOfServiceTitle", termofServiceTitle)
            launchActivityForResult(bundle, ConfirmActivity::class.java, Constants.ADD_COMMENT__REQUEST_CODE)
        }
        snackBackLayout.setPadding(0, 0, 0, 0)
        snackBackLayout.addView(snackView, 0)

        // display the SnackBar
        snack.setDuration(0).show()
    }

    /**
     * Deletes the rejected record, passing the current network state, and closes the screen.
     */
    override fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory) {
        presenter.deleteInspectionHistory(inspectionHistory, Utility.isNetworkAvailable(this))
        finish()
    }

    /**
     * Runs after a successful save. It empties both lists, hides the save button and reloads the
     * template, which rebuilds the slider and adapter. It then clears pending marks and starts a
     * sync 300 ms later on the current thread's looper.
     */
    override fun onAddHistoryComplete() {
        localInspectionList.clear()
        localIdsList.clear()
        if (localInspectionList.isEmpty()) {
            val btnSave = findViewById<Button>(R.id.save_btn)
            btnSave.visibility = View.GONE
        }

        adapterHistory?.reportHistory = localInspectionList
        adapterHistory?.notifyDataSetChanged()

        selectedStyle?.template?.let {
            getTemplateOffline(it)
        }

        editedImage = null

        Handler().postDelayed({
            App.triggerSync()
        }, 300)
    }

    /**
     * Lets the snackbar card be swiped away; 2 is SwipeDismissBehavior's any-direction setting.
     * The card's parent in my_snackbar must be a CoordinatorLayout, or the layout params cast
     * throws.
     */
    private fun implementSwipeBehaviour(snackView: View) {
        val behavior: SwipeDismissBehavior<*> = SwipeDismissBehavior<CardView>()
        behavior.setSwipeDirection(2)
        val cardView = snackView.findViewById(R.id.card_view) as CardView
        val params = cardView.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = behavior
    }
}
