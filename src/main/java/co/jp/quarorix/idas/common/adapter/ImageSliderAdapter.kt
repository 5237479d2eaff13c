/*
 * Shows each ImageSlider URL as a page holding a DrawView the user can draw on, and sends each
 * finished drawing out as a captured bitmap. instantiateItem inflates the page, sizes it by screen
 * density, registers its DrawView in arrayList, attaches the listener and schedules the image
 * load. destroyItem undoes the view addition and the registration. The listener passes a capture
 * to onImageEdit only when the view has a move to undo. clearDraw works on every DrawView that is
 * currently live.
 */
package co.jp.quarorix.idas.common.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.ImageSlider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.byox.drawview.enums.BackgroundScale
import com.byox.drawview.enums.BackgroundType
import com.byox.drawview.enums.DrawingCapture
import com.byox.drawview.enums.DrawingMode
import com.byox.drawview.enums.DrawingTool
import com.byox.drawview.views.DrawView
import com.hypertrack.hyperlog.HyperLog

class ImageSliderAdapter(
    val mContext: Activity,
    val imageList: ArrayList<ImageSlider>,
    private var onClik: onImageEdit
) :
    PagerAdapter() {
    /**
     * Every DrawView made by instantiateItem is added here and removed in destroyItem; clearDraw
     * walks this whole list.
     */
    val arrayList = ArrayList<DrawView>()
    /**
     * Read each time setUpDrawView runs, so a change affects only pages created afterwards;
     * existing pages keep their color.
     */
    var color = -48060
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Density thresholds used by the size chain in instantiateItem.
     */
    var xxHdpi = 3.0f
    var xxxHdpi = 4.0f
    var xHdpi = 2.0f
    var hdpi = 1.5f

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the inflated layout itself as the page key, so identity is the
        // right test.
        return view === `object`
    }

    override fun getCount(): Int {
        return imageList.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = inflater
        val layout = inflater.inflate(R.layout.slider_image, collection, false) as ViewGroup
        val drawView = layout.findViewById(R.id.draw_view) as DrawView
        val relativeLayout = layout.findViewById(R.id.progressLayout) as RelativeLayout
        // The progress layout shows and the DrawView stays hidden until onResourceReady swaps
        // them.
        relativeLayout.visibility = View.VISIBLE
        drawView.visibility = View.INVISIBLE
        val density: Float = mContext.resources.displayMetrics.density
        // For example, density 2.625 falls in the (2.0, 3.0] range and gives 750x750, 3.5 gives
        // 1000x1000, and 1.5 gives 375x375.
        if (density > xxHdpi) {
            drawView.layoutParams = RelativeLayout.LayoutParams(1000, 1000)
            relativeLayout.layoutParams = RelativeLayout.LayoutParams(1000, 1000)
        } else if (density > xHdpi && density <= xxHdpi) {
            drawView.layoutParams = RelativeLayout.LayoutParams(750, 750)
            relativeLayout.layoutParams = RelativeLayout.LayoutParams(750, 750)
        } else if (density > hdpi && density <= xHdpi) {
            drawView.layoutParams = RelativeLayout.LayoutParams(500, 500)
            relativeLayout.layoutParams = RelativeLayout.LayoutParams(500, 500)
        } else if (density <= hdpi) {
            drawView.layoutParams = RelativeLayout.LayoutParams(375, 375)
            relativeLayout.layoutParams = RelativeLayout.LayoutParams(375, 375)
        }
        HyperLog.d("Density", density.toString())
        // Registered before the page is returned, so clearDraw reaches it while it is attached.
        arrayList.add(drawView)
        setListeners(drawView)
        setUpDrawView(position, drawView, relativeLayout)
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
        // Finds the DrawView through the page layout, because only the layout is passed back as
        // the page key.
        arrayList.remove(view.findViewById(R.id.draw_view) as DrawView)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The page title is the image URL.
        return imageList[position].url
    }

    private fun setUpDrawView(position: Int, drawView: DrawView, relativeLayout: RelativeLayout) {
        val handler = Handler()
        // Loads after a 300 ms delay. The load is skipped if the Activity was destroyed in the
        // meantime, since Glide.with is then given a dead Activity.
        handler.postDelayed({
            if (mContext.isDestroyed) return@postDelayed
            Glide.with(mContext).asBitmap()
                .load(imageList[position].url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        drawView.setBackgroundImage(
                            resource,
                            BackgroundType.BITMAP,
                            BackgroundScale.CENTER_INSIDE
                        )
                        relativeLayout.visibility = View.GONE
                        drawView.visibility = View.VISIBLE
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

        }, 300)

        // Tool and mode are chosen by enum position, so any reordering of those enums changes what
        // is used.
        drawView.setDrawingTool(DrawingTool.values()[1])
        drawView.setDrawingMode(DrawingMode.values()[0])
        val paint = Paint()
        paint.setARGB(255, 255, 0, 0)
        // Assigning color replaces the whole ARGB set on the line above, so the alpha passed later
        // comes from color.
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10f
        // Dither, cap, typeface and text size are the defaults of a new Paint.
        drawView.setDrawColor(paint.color)
            .setPaintStyle(paint.style)
            .setDither(paint.isDither)
            .setDrawWidth(paint.strokeWidth.toInt())
            .setDrawAlpha(paint.alpha)
            .setAntiAlias(paint.isAntiAlias)
            .setLineCap(paint.strokeCap)
            .setFontFamily(paint.typeface).setFontSize(paint.textSize)
    }

    private fun setListeners(drawView: DrawView) {
        drawView.setOnDrawViewListener(object : DrawView.OnDrawViewListener {
            override fun onStartDrawing() {}
            override fun onEndDrawing() {}
            override fun onClearDrawing() {}
            override fun onRequestText() {}
            // canUndo is true only when at least one move exists, so an empty canvas never
            // produces a capture.
            override fun onAllMovesPainted() {
                if (drawView.canUndo()) {
                    onClik.imageEdit(saveDraw(drawView))
                }
            }
        })
    }

    private fun saveDraw(drawView: DrawView): Bitmap {

        val captured = drawView.createCapture(DrawingCapture.BITMAP)
        // createCapture returns an array, and its first element is the bitmap for the BITMAP
        // capture.
        return captured[0] as Bitmap
    }

    /**
     * Each call undoes at most one move per live page and skips pages with nothing to undo.
     */
    fun clearDraw() {
        for (drawView in arrayList) {
            if (drawView.canUndo()) {
                drawView.undo()
            }
        }
    }

    interface onImageEdit {
        fun imageEdit(bitmap: Bitmap)
    }
}
