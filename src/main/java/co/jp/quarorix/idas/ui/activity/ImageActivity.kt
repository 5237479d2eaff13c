/*
 * Displays one image from the "url" extra in a zoomable PhotoView, loaded by Glide with fit-centre
 * scaling and rounded corners. The "styleNumber" extra becomes the title. Without a url the
 * activity finishes at once.
 */
package co.jp.quarorix.idas.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.utility.svg.GlideApp
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView

class ImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
initLayout(false,false)
        val data = intent.getStringExtra("url")
        val styleNumber = intent.getStringExtra("styleNumber")

        if (data != null) {
            loadRoundedCornerImage(this, findViewById<PhotoView>(R.id.iv_image), data)
            // Throws when a caller passes a url without a styleNumber.
            setActionTitle(styleNumber!!)
        } else {
            finish()
        }
    }

    private fun loadRoundedCornerImage(
        context: Context,
        imageView: View,
        iconUrl: String?,
        radius: Int = 5,
        crop: BitmapTransformation = FitCenter()
    ) {
        // Transformations apply in order: the image is first fitted, then its corners are rounded
        // by `radius` pixels.
        val options: RequestOptions = RequestOptions()
            .transform(crop, RoundedCorners(radius))
        // The cast succeeds because PhotoView is an ImageView.
        GlideApp.with(context).load(iconUrl).apply(options).into(imageView as ImageView)
    }
}
