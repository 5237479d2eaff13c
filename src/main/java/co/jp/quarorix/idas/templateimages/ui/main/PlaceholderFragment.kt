/*
 * Lets the user fill four image slots with camera shots, crops each one square, uploads them to
 * Parse, and then creates or links a template before returning its id to the host activity. A tap
 * on a slot goes to PageViewModel.setCapturedImage, whose uri emission opens the camera; the
 * camera result goes to the cropper, and the crop result goes back through updateData to refresh
 * the grid. On submit, an existing template goes straight to updateTemplate; otherwise all four
 * slots must be filled, then upload and addTemplate run, and the view model's template-id and
 * message observers finish the flow through bindResult, updateTemplate and styleUpdated. The
 * isProcessing flag and the disabled submit button block double submission, and every failure path
 * resets both.
 */
package co.jp.quarorix.idas.templateimages.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.TemplateRegisterAdapter
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.TemplateItemModel
import co.jp.quarorix.idas.model.response.TemplateMainResponse
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.LocaleHelper
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import com.yalantis.ucrop.UCrop

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.util.UUID

import kotlin.random.Random

/**
 * A placeholder fragment containing a simple view.
 */
class PlaceholderFragment : BaseFragment() {
    private lateinit var pageViewModel: PageViewModel

    /**
     * Holds the last crop output; it is only written from the crop result and then passed to the
     * view model.
     */
    private var uri: Uri? = null
    /**
     * Set when a submit starts and cleared on each failure path and in styleUpdated, so the click
     * handler ignores taps while a submit is running.
     */
    var isProcessing: Boolean = false

    lateinit var adapter: TemplateRegisterAdapter
    /**
     * Filled by uploadSelectedImage in slot order 0..3; reaching four entries triggers
     * addTemplate.
     */
    var imageIds: ArrayList<String> = ArrayList(4)
    /**
     * When set, the new or existing template is linked to this style before the activity finishes;
     * when null, the activity finishes right away with the template id.
     */
    private var groupStyle: GroupStyle? = null


    /**
     * The 52 ASCII letters, used to build a random template name when no style is given.
     */
    private val charPool: List<Char> = ('a'..'z') + ('A'..'Z')

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java).apply {
            setIndex(arguments?.getInt(ARG_SECTION_NUMBER) ?: 1)
        }
        subscribeObservers()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_template_camera, container, false)

        // Both newInstance factories always set arguments, so this holds for fragments built
        // through them.
        if (arguments!!.containsKey(ARG_PARCELABLE)) {
            pageViewModel.setArray(activity!!, arguments?.getParcelable<TemplateMainResponse>(
                ARG_PARCELABLE
            ))
            // A non-null template switches the submit button to the update-only path, which skips
            // image checks and uploads.
            template = arguments?.getParcelable<TemplateMainResponse>(ARG_PARCELABLE)
        } else {
            pageViewModel.setArray(activity!!, null)
        }

        // The style shares its key with the section number read in onCreate.
        if(arguments!!.containsKey(ARG_SECTION_NUMBER)){
            groupStyle = arguments?.getParcelable(ARG_SECTION_NUMBER)
        }

        pageViewModel.dataArray.observe(viewLifecycleOwner, Observer { dataArray ->
            // Update array
            initializeAdapter(dataArray)
        })

        // A value already held is replayed to the new view and must not reopen the camera.
        var skipReplay = pageViewModel.uri.value != null
        pageViewModel.uri.observe(viewLifecycleOwner, Observer { uri ->
            if (skipReplay) {
                skipReplay = false
            } else {
                launchCamera(uri)
            }
        })

        initProgress(root)

        return root
    }

    fun subscribeObservers() {
        // Observers are bound to the fragment, not the view, so they are registered once in
        // onCreate and outlive view recreation; the template id emitted after addTemplate drives
        // bindResult.
        pageViewModel.getTemplateId()?.observe(this, Observer { id ->
            bindResult(id)

        })

        pageViewModel.getMessage()?.observe(this, Observer { message ->
            styleUpdated(message)
        })
    }

    /**
     * Style(s) updated
     */
    private fun styleUpdated(message: String?) {
        // Null messages are ignored; any non-null message ends the flow as a success and returns
        // the templateId stored earlier.
        if (message != null) {
            hideProgressDialog()
            pageViewModel.clearData()
            val returnIntent = Intent()
            isProcessing = false
            returnIntent.putExtra("template", templateId)
            activity?.setResult(Activity.RESULT_OK, returnIntent)
            activity?.finish()
        }
    }

    private fun bindResult(id: String?) {
        if (id != null) {
            // Stored so styleUpdated can put it in the result intent once the style link
            // completes.
            templateId = id
            updateTemplate(templateId!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        activity?.let {
            val layoutManager1 = GridLayoutManager(activity!!, 2)
            requireView().findViewById<RecyclerView>(R.id.recycler_list).layoutManager = layoutManager1
            requireView().findViewById<RecyclerView>(R.id.recycler_list).addItemDecoration(GridItemDecoration(16, 2))
            requireView().findViewById<ImageButton>(R.id.submit_templates).setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    // Guards against repeat taps arriving before the button is disabled below.
                    if (isProcessing) {
                        return
                    }
                    isProcessing = true
                    requireView().findViewById<ImageButton>(R.id.submit_templates).isEnabled =
                        false
                    requireView().findViewById<ImageButton>(R.id.submit_templates).isClickable =
                        false
                    showProgressDialog()
                    if (template != null) {
                        templateId = template?.id
                        updateTemplate(template!!.id!!)
                    } else {
                        showProgressDialog()
                        // Submission needs exactly four slots, each with a non-null name, which
                        // holds the image uri as a string.
                        if (array!!.size == 4) {
                            var allowed = true
                            for (item in array!!) {
                                if (item.name == null) {
                                    allowed = false
                                }
                            }
                            if (!allowed) {
                                showToast("Please select all images")
                                hideProgressDialog()
                                requireView().findViewById<ImageButton>(R.id.submit_templates).isEnabled =
                                    true
                                requireView().findViewById<ImageButton>(R.id.submit_templates).isClickable =
                                    true
                                isProcessing = false
                                return
                            }
                        } else {
                            showToast("Please select all images")
                            hideProgressDialog()
                            requireView().findViewById<ImageButton>(R.id.submit_templates).isEnabled =
                                true
                            requireView().findViewById<ImageButton>(R.id.submit_templates).isClickable =
                                true
                            isProcessing = false
                            return
                        }
                        // The upload is posted on this thread's Handler after 100 ms, so it runs
                        // after the click handler has returned rather than inside it.
                        Handler().postDelayed({
                            upload()
                        }, 100)
                    }
                }
            })
        }
    }

    /**
     * Assigned in initializeAdapter; reading it before the first dataArray emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var array: Array<TemplateItemModel>
    var template: TemplateMainResponse? = null
    var templateId: String? = null

    companion object {
        private const val ARG_PARCELABLE = "parcelable"
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Builds the create flow: no template is passed, so submit uploads four new images.
         */
        @JvmStatic
        fun newInstance(
            groupStyle: GroupStyle?
        ): PlaceholderFragment {
            return PlaceholderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_SECTION_NUMBER, groupStyle)
                }
            }
        }

        /**
         * Builds the update flow: the passed template's id is reused and no images are uploaded.
         */
        @JvmStatic
        fun newInstance(
            groupStyle: GroupStyle?,
            array: TemplateMainResponse?
        ): PlaceholderFragment {
            return PlaceholderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARCELABLE, array)
                    putParcelable(ARG_SECTION_NUMBER, groupStyle)
                }
            }
        }
    }

    fun initializeAdapter(dataArray: Array<TemplateItemModel>) {
        array = dataArray
        // A new adapter is built on every dataArray emission; slot taps pass the position and item
        // to the view model, which starts the capture.
        adapter = TemplateRegisterAdapter(context, dataArray,
            object: TemplateRegisterAdapter.onItemClick {
                override fun onTemplateItemClick(
                    pos: Int,
                    defectItemModel: TemplateItemModel?
                ) {

                    activity?.let { activity ->
                        pageViewModel.setCapturedImage(pos, defectItemModel, activity)
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recycler_list)?.let { it.adapter = adapter }
    }

    /**
     * If the camera permission is missing, this only requests permissions and returns, so the user
     * must tap the slot again after granting; otherwise the camera writes its photo to the given
     * uri.
     */
    fun launchCamera(uri: Uri) {
        activity?.let { activity ->
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ),
                    6036
                )
            } else {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // resolveActivity returns null when no app can take the capture intent, in which
                // case nothing is launched.
                intent.resolveActivity(activity.packageManager)?.also {
                    val flags: Int = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    intent.addFlags(flags)
                    // Because EXTRA_OUTPUT is set, the camera result carries no image data, so
                    // onActivityResult crops pageViewModel.saveduri instead.
                    startActivityForResult(intent, Constants.CAMERA_REQUEST_CODE)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled; a cancelled camera or crop leaves the slot unchanged.
            if (requestCode == UCrop.REQUEST_CROP) {
                // Get the cropped Image here
                data?.let {
                    uri = UCrop.getOutput(data)
                    pageViewModel.updateData(uri!!)
                    // The view model updates the item in place, so the existing adapter is told to
                    // redraw rather than being rebuilt.
                    adapter.notifyDataSetChanged()
                }
            } else if (requestCode == Constants.CAMERA_REQUEST_CODE) {
                cropImage(pageViewModel.saveduri)
            }
        }
    }

    private fun cropImage(uri: Uri) {
        // Start crop Activity here
        context?.let {
            // The crop is fixed at 1:1 and scaled down to at most 600x600 px, so a 4000x3000 shot
            // ends up at 600x600 or smaller.
            UCrop.of(uri, LocaleHelper.saveCroppedImagePath())
                .withAspectRatio(1F, 1F)
                .withMaxResultSize(600, 600)
                .start(it, this)
        }
    }

    /**
     * Slots are uploaded one after another; imageIds is cleared first, so a retry after a failure
     * starts again from slot 0.
     */
    fun upload() {
        imageIds.clear()
        for (imageId in array.indices) {
            if (array[imageId].name == null) {
                showToast("Please select all images")
                hideProgressDialog()
                requireView().findViewById<ImageButton>(R.id.submit_templates).isEnabled = true
                requireView().findViewById<ImageButton>(R.id.submit_templates).isClickable = true
                isProcessing = false
                return
            } else {
                // The slot name is parsed back into the content uri that the crop step stored.
                val uri: Uri = Uri.parse(array[imageId].name)
                try {
                    uploadSelectedImage(uri, imageId)
                } catch (e: Exception) {
                    Utility.logError(e)
                    hideProgressDialog()
                    requireView().findViewById<ImageButton>(R.id.submit_templates).isEnabled = true
                    requireView().findViewById<ImageButton>(R.id.submit_templates).isClickable = true
                    isProcessing = false
                    return
                }
            }
        }
    }

    private fun uploadSelectedImage(uri: Uri, value: Int): Uri {
        // Each slot becomes a MediaTemplate object that points to the current user and the
        // uploaded JPEG file, with a random UUID file name.
        val jpegFile = ParseObject.create("MediaTemplate")
        val baos = convertImageToByte(uri)
        val image: ByteArray = baos.toByteArray()
        val parseFile = ParseFile(UUID.randomUUID().toString() + ".jpg", image)
        parseFile.saveInBackground()
        jpegFile.put("user", ParseUser.getCurrentUser())
        jpegFile.put("file", parseFile)
        // save() blocks until the object has an objectId, which the next line needs.
        jpegFile.save()
        // Inserting at index value works only because slots arrive in order 0..3 after a clear, so
        // value always equals the current size; any other order would throw
        // IndexOutOfBoundsException.
        imageIds.add(value, jpegFile.objectId)
        // The fourth upload calls addTemplate from inside the upload loop.
        if (imageIds.size == 4) {
            addTemplate()
        }
        return uri
    }

    /**
     * Decodes the image through the content resolver and re-encodes it as JPEG at quality 30; on
     * FileNotFoundException the final !! throws a NullPointerException, which the catch in upload
     * handles.
     */
    private fun convertImageToByte(uri: Uri): ByteArrayOutputStream {
        var byteArrayOutputStream: ByteArrayOutputStream?
        try {
            val cr = activity?.contentResolver
            val bitmap: Bitmap?
            val inputStream = cr!!.openInputStream(uri)
            bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            byteArrayOutputStream = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            byteArrayOutputStream = null
        }
        return byteArrayOutputStream!!
    }

    /**
     * Slot positions map to fixed keys: 0 is front outside, 1 back outside, 2 front inside and 3
     * back inside.
     */
    fun addTemplate() {
        try {
            if (imageIds.size == 4) {
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["frontOutside"] = imageIds.get(0)
                map["backOutside"] = imageIds.get(1)
                map["frontInside"] = imageIds.get(2)
                map["backInside"] = imageIds.get(3)
                map["idasTemplate"] = false
                if (groupStyle != null) {
                    map["name"] = groupStyle!!.name!!
                }else{
                    // With no style, the name is seven letters drawn at random from charPool, for
                    // example "aQxBzTe".
                    map["name"] = (1..7)
                        .map { Random.nextInt(0, charPool.size) }
                        .map(charPool::get)
                        .joinToString("")
                }
                // The view model's result comes back through the template-id observer, which calls
                // bindResult and then updateTemplate.
                pageViewModel.addTemplate(map)
            } else {
                showToast("Please select all images")
                hideProgressDialog()
                requireView().findViewById<ImageButton>(R.id.submit_templates).isEnabled = true
                requireView().findViewById<ImageButton>(R.id.submit_templates).isClickable = true
                isProcessing = false
            }
        } catch (e: Exception) {
            Utility.logError(e)
            HyperLog.d("addTemplate", PlaceholderFragment::class.java.name + " " + e.localizedMessage)
            hideProgressDialog()
            requireView().findViewById<ImageButton>(R.id.submit_templates).isEnabled = true
            requireView().findViewById<ImageButton>(R.id.submit_templates).isClickable = true
            isProcessing = false
        }

    }

    /**
     * With a style, the style is linked to the template, and the view model's message then
     * finishes through styleUpdated; with no style, the activity finishes here with the id as the
     * "template" extra.
     */
    fun updateTemplate(id: String) {
        if (groupStyle != null) {
            val map: HashMap<String, Any> = HashMap()
            map["style"] = groupStyle!!.id!!
            map["template"] = id
            pageViewModel.updateTemplate(map)
        } else {
            hideProgressDialog()
            pageViewModel.clearData()
            val returnIntent = Intent()
            returnIntent.putExtra("template", id)
            activity?.setResult(Activity.RESULT_OK, returnIntent)
            activity?.finish()
        }
    }
}
