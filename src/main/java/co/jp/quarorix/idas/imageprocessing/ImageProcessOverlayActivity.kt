/*
 * Lets the user draw coloured shapes over a stored image and passes the result on. onCreate sizes
 * the DrawView by screen density, wires the colour list and the shape radio group, and after a 100
 * ms delay loads the background image from the "URI" extra and applies the current tool and brush.
 * The done button captures the drawing, scales it to 600x600 and saves it through LocaleHelper.
 * launchCommentView then either returns the saved URI as this activity's result or opens
 * ConfirmActivity, and finishes in both cases. The color and selectedShape fields are the shared
 * state that setColor and setShape read each time they run.
 */
package co.jp.quarorix.idas.imageprocessing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.imageprocessing.adapter.ColorPickerAdapter
import co.jp.quarorix.idas.ui.activity.ConfirmActivity
import co.jp.quarorix.idas.utility.LocaleHelper

import com.byox.drawview.enums.BackgroundScale
import com.byox.drawview.enums.BackgroundType
import com.byox.drawview.enums.DrawingCapture
import com.byox.drawview.enums.DrawingMode
import com.byox.drawview.enums.DrawingTool
import com.byox.drawview.views.DrawView
import com.hypertrack.hyperlog.HyperLog

import java.io.File

class ImageProcessOverlayActivity : BaseActivity(), ColorPickerAdapter.OnColorPickerClickListener {
    
    /**
     * Called by ColorPickerAdapter with the tapped colour; the brush is rebuilt at once, so the
     * new colour affects only strokes drawn afterwards.
     */
    override fun onColorPickerClickListener(colorCode: Int) {
        HyperLog.d("ColorCode", colorCode.toString())
        this.color = colorCode
        setColor()
    }
    
    lateinit var mDrawView: DrawView
    /**
     * Replaced in onCreate by holo_red_light before the brush is first applied.
     */
    var color = 0xff00ddff.toInt()
    /**
     * Index into DrawingTool.values(); the default 4 is the same value the circle button sets.
     */
    var selectedShape = 4
    
    //Defining the factors with respect to the hdpi value
    var xxHdpi = 3f
    var xxxHdpi = 4f
    var xHdpi = 2f
    var hdpi = 1.5f
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_process_overlay)
        initLayout()
        
        val actionTitle = getString(R.string.title_edit_image)
        setActionTitle(actionTitle)
    
        showProgressDialog()
        
        val colorList = findViewById<RecyclerView>(R.id.color_list)
        mDrawView = findViewById(R.id.draw_view) as DrawView
        
        color = ContextCompat.getColor(this, android.R.color.holo_red_light)

        val density = resources.displayMetrics.density
        //Manually setting the layout parameters for the respective densities
        when {
            // The sizes are raw pixels. For example, a density of 2.625 is above 2 and not above
            // 3, so the view is 750x750, and a density of 1.0 falls to the last branch and gives
            // 375x375.
            density > xxHdpi -> mDrawView.layoutParams = RelativeLayout.LayoutParams(1000, 1000)
            density > xHdpi && density <= xxHdpi -> {
                mDrawView.layoutParams = RelativeLayout.LayoutParams(750, 750)
            }
            density > hdpi && density <= xHdpi -> {
                mDrawView.layoutParams = RelativeLayout.LayoutParams(500, 500)
            }
            density <= hdpi -> {
                mDrawView.layoutParams = RelativeLayout.LayoutParams(375, 375)
            }
        }

        val radioGroup = findViewById<RadioGroup>(co.jp.quarorix.itohen.idas.R.id.radio_group)
        colorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val myDataset = ColorPickerAdapter(this)
        myDataset.setOnColorPickerClickListener(this)
        colorList.adapter = myDataset
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
           
                // A checked id that matches none of the three buttons leaves selectedShape as it
                // was, but setShape still runs.
                when(group.checkedRadioButtonId){
                    R.id.circle_btn ->{
                        selectedShape = 4
                    }
                    R.id.line_btn ->{
                        selectedShape = 5
                    }
                    R.id.rectangle_btn ->{
                        selectedShape = 3
                    }
                }
                setShape()
            }        
        })
        
        // Background, tool and brush are applied only after the delay; setUpDrawView also hides
        // the progress dialog shown above.
        Handler().postDelayed({
            setUpDrawView()
            setShape()
            setColor()
        },100)
        
        val doneBtn = findViewById<AppCompatImageButton>(co.jp.quarorix.itohen.idas.R.id.done_btn)
        doneBtn.setOnClickListener {
            showProgressDialog()
            // The button stays disabled, so repeated taps cannot start a second capture and save.
            doneBtn.isEnabled = false
            //For the saving bitmap a bit delay required so wait here
            
            Handler().postDelayed({
                // Only the first captured element is used, cast to Bitmap; an empty result saves
                // nothing and launches nothing.
                val bitmapArray = mDrawView.createCapture(DrawingCapture.BITMAP)
                if (bitmapArray.isNotEmpty()) {
                    HyperLog.d("#############height", (bitmapArray[0] as Bitmap).height.toString())
                    HyperLog.d("#############width", (bitmapArray[0] as Bitmap).width.toString())
                    // The output is always 600x600 whatever size the view was given, with
                    // filtering on.
                    val resizedBitmap = Bitmap.createScaledBitmap((bitmapArray[0] as Bitmap), 600, 600, true)
                    saveBitmap(resizedBitmap)
                }
            },100)
        }

        val clearBtn = findViewById<AppCompatImageButton>(R.id.cancel_btn)
        clearBtn.setOnClickListener {
            clearDraw()
        }
    }
    
    /**
     * launchCommentView finishes the activity before this returns, so callers get the Uri after
     * finish() has already been requested.
     */
    fun saveBitmap(bitmap: Bitmap): Uri {
        val imageUri = LocaleHelper.saveBitmap(bitmap)
        val imagePath = imageUri.toString()
        launchCommentView("", imagePath)
        return imageUri
    }
    
    /**
     * imageId is the empty string when called from saveBitmap; the three inspection extras are
     * copied through unchanged from the incoming intent.
     */
    private fun launchCommentView(imageId: String, uri: String) {
        val bundle = Bundle()
        bundle.putString("uri", uri)
        bundle.putString("imageid", imageId)
        bundle.putString("reportType", intent.getStringExtra("reportType"))
        bundle.putString("inspectionSettingId", intent.getStringExtra("inspectionSettingId"))
        bundle.putString("inspectionSettingTempId", intent.getStringExtra("inspectionSettingTempId"))
        // In comment-edit mode the bundle goes back to the caller as an OK result instead of
        // starting ConfirmActivity.
        if(intent.getBooleanExtra("commentedit" , false)){
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
        }else {
            launchActivity(bundle, ConfirmActivity::class.java)
        }
        
        hideProgressDialog()
        finish()
    }
    
    override fun onBackPressed() {
        super.onBackPressed()
        //Sets the actionbar title
        val actionTitle = getString(R.string.title_edit_image)
        setActionTitle(actionTitle)
    }
    
    private fun setUpDrawView() {
        val getUri = intent.getStringExtra("URI")
        // The !! throws if the "URI" extra is absent; removing "file:" turns a file URI string
        // into a plain path for File.
        val withoutFile = getUri!!.replace("file:","")
        val file:File = File(withoutFile)
        mDrawView.setBackgroundImage(file, BackgroundType.FILE, BackgroundScale.FIT_XY)
        //Setting the default drawing mode
        mDrawView.drawingMode = DrawingMode.values()[0]
        hideProgressDialog()
    }

    private fun setShape(){
        // The enum is indexed by position, so selectedShape must stay below the number of
        // DrawingTool constants.
        mDrawView.drawingTool = DrawingTool.values()[selectedShape]
    }

    //Applies the brush properties to the draw view
    private fun setColor() {
        // The Paint only gathers brush values that are copied one by one into the DrawView below.
        val paint = Paint()
        paint.setARGB(0xff, 0xff, 0x00, 0x00)
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5.0f
        paint.isAntiAlias = true
        mDrawView.apply {
            setDrawColor(paint.color)
            setPaintStyle(paint.style)
            setDither(paint.isDither)
            setDrawWidth(paint.strokeWidth.toInt())
            setDrawAlpha(paint.alpha)
            setAntiAlias(paint.isAntiAlias)
            setLineCap(paint.strokeCap)
            setFontFamily(paint.typeface)
            setFontSize(paint.textSize)
        }
    }

    /**
     * Removes only the most recent drawing action, and does nothing when there is nothing to undo.
     */
    private fun clearDraw(){
        if(mDrawView.canUndo()) {
            mDrawView.undo()
        }
    }
}
