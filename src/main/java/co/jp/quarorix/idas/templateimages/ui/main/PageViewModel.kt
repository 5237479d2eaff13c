/*
 * Holds the state of a template image page: four labelled image slots, a camera-capture target in
 * the media store, and template list paging handed to a repository. setArray fills the slots.
 * setCapturedImage records which slot is being captured and creates the target image entry.
 * updateData later writes a URI into that slot. Views read the slots through dataArray as an
 * array, and the repository's LiveData is returned unchanged.
 */
package co.jp.quarorix.idas.templateimages.ui.main

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.data.repository.TemplateRegistryRepository
import co.jp.quarorix.idas.model.internal.TemplateItemModel
import co.jp.quarorix.idas.model.response.TemplateMainResponse
import com.hypertrack.hyperlog.HyperLog
import java.io.File

class PageViewModel : ViewModel() {

    private val _index = MutableLiveData<Int>()
    val _titleArray = MutableLiveData<List<TemplateItemModel>>()
    val _captureImgUri = MutableLiveData<Uri>()

    /**
     * Turns each index into a label; for example setIndex(2) yields "Hello world from section: 2".
     */
    val text: LiveData<String> = Transformations.map(_index) {
        "Hello world from section: $it"
    }


    val uri: LiveData<Uri> = Transformations.map(_captureImgUri) {
        Uri.parse(it.toString())
    }

    val dataArray: LiveData<Array<TemplateItemModel>> = Transformations.map(_titleArray) {
        it.toTypedArray()
    }


    /**
     * The slot that updateData writes to; only setCapturedImage sets it, so a capture must start
     * there for its URI to reach the right slot.
     */
    var selectedPos: Int = 0

    fun setIndex(index: Int) {
        _index.value = index
    }


    /**
     * Always builds exactly four items in the fixed order front outside, back outside, front
     * inside, back inside. With a null template all four URLs are null. Otherwise each URL comes
     * from the matching template part and is null when that part is absent.
     */
    public fun setArray(context: Context, template: TemplateMainResponse?) {
        val arrayList = ArrayList<TemplateItemModel>()
        var frontModel: TemplateItemModel?=null
        var backModel: TemplateItemModel? = null
        var frontInsideModel: TemplateItemModel? = null
        var backInsideModel: TemplateItemModel? = null
        if(template==null) {
            frontModel =  TemplateItemModel(context.getString(R.string.img_title_front_outside), null)
            backModel =  TemplateItemModel(context.getString(R.string.img_title_back_outside), null)
            frontInsideModel =  TemplateItemModel(context.getString(R.string.img_title_front_inside), null)
            backInsideModel =  TemplateItemModel(context.getString(R.string.img_title_back_inside), null); }
        else{
            frontModel =  TemplateItemModel(context.getString(R.string.img_title_front_outside), template.frontOutside?.url)
             backModel =  TemplateItemModel(context.getString(R.string.img_title_back_outside), template.backOutside?.url)
             frontInsideModel =  TemplateItemModel(context.getString(R.string.img_title_front_inside), template.frontInside?.url)
             backInsideModel =  TemplateItemModel(context.getString(R.string.img_title_back_inside), template.backInside?.url)
        }
        // adding model into array list
        arrayList.add(frontModel)
        arrayList.add(backModel)
        arrayList.add(frontInsideModel)
        arrayList.add(backInsideModel)

        _titleArray.value = arrayList
    }

    fun setCapturedImage(pos: Int, templateItemModel: TemplateItemModel?, context: Context) {
        try {
            selectedPos = pos
            val values = ContentValues(1).apply {
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }

            // Inserts an empty JPEG row into external media storage and gets back a content URI
            // that a camera can write to. If the insert yields null, setPath is skipped and
            // saveduri stays unassigned.
            val fileUri = context.contentResolver?.let { resolver ->
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
            _captureImgUri.value = fileUri
            fileUri?.let { setPath(it, context) }
        } catch (e: java.lang.Exception) {
            // Any exception, including one thrown inside setPath, is printed and swallowed, and
            // selectedPos keeps the value already assigned.
            e.printStackTrace()
        }

    }

    lateinit var saveduri: Uri

    /**
     * Resolves the content URI to a filesystem path by reading the DATA column of the first row,
     * then stores that path as a file URI in saveduri. If the query gives no cursor or a null
     * path, the !! throws; when setCapturedImage is the caller, its catch absorbs that.
     */
    fun setPath(path: Uri, context: Context) {

        var cursor: Cursor? =  path.let {
            context.contentResolver?.query(
                Uri.parse(it.toString()), arrayOf(MediaStore.Images.Media.DATA), null, null, null) }
        cursor?.moveToFirst()
        val filePath = cursor?.getString(0)
        cursor?.close()
        saveduri = Uri.fromFile(File(filePath!!))
    }

    fun updateData(uri: Uri) {
        // Changes the item in place without reassigning _titleArray.value, so observers of
        // _titleArray and dataArray get no new emission from this call. With the four-item list,
        // selectedPos must be 0 to 3.
        _titleArray.value?.get(selectedPos)?.name = uri.toString()
        HyperLog.d("Updated", _titleArray.toString())
    }

    /**
     * Starts as a newly created repository. The function named PageViewModel below is an ordinary
     * method, not a constructor, so the shared instance from getInstance is used only after that
     * method is called explicitly.
     */
    var mTemplateRepository : TemplateRegistryRepository = TemplateRegistryRepository()

    fun PageViewModel() {
        mTemplateRepository = TemplateRegistryRepository.getInstance()
    }

    fun getTemplateList(): LiveData<ArrayList<TemplateMainResponse>> {
        return mTemplateRepository.templateList
    }

    fun getTemplates(map: HashMap<String, Any>, loadOnScroll: Boolean) {
        // The cast to HashMap<String, Any?> is unchecked but succeeds at runtime because generic
        // types are erased; addTemplate and updateTemplate rely on the same cast.
        mTemplateRepository.getTemplates(map as HashMap<String, Any?>,loadOnScroll)
    }

    fun getTemplateId(): LiveData<String> {
        return mTemplateRepository.templateId
    }

    fun getMessage(): LiveData<String> {
        return mTemplateRepository.templateMsg
    }

    fun addTemplate(map: HashMap<String, Any>) {
        mTemplateRepository.addTemplate(map as HashMap<String, Any?>)
    }

    fun updateTemplate(map: HashMap<String, Any>) {
        mTemplateRepository.updateTemplate(map as HashMap<String, Any?>)
    }


    fun clearData()
    {
        mTemplateRepository.clearData()
    }
}
