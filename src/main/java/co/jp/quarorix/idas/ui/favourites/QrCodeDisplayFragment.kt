/*
 * Shows a QR code built from the current Parse user's object id and username, with the round
 * launcher icon drawn over its centre. onViewCreated launches a coroutine on the fragment's own
 * job. The QR encoding, icon loading and merging run on the IO dispatcher, and the finished bitmap
 * is set on the image view back on the main thread. encodeAsBitmap turns the ZXing bit matrix into
 * an opaque black-and-white bitmap, and mergeBitmaps scales the icon to a seventh of each side.
 * onDestroyView cancels the job's children, so a result that arrives after the view is gone is not
 * set.
 */
package co.jp.quarorix.idas.ui.favourites

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.utility.Utility

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.parse.ParseUser

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * QR Code fragment displays the current user's QR code with the app logo in its centre.
 */
class QrCodeDisplayFragment : Fragment(), CoroutineScope {

    /**
     * Parent of every coroutine launched by this fragment; it is only ever cancelled through its
     * children, so it stays active and can launch again when a new view is created.
     */
    val job: CompletableJob = Job()
    /**
     * The Main dispatcher lets code after withContext touch views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qr_code_display, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launch {
            val mergedCode = withContext(Dispatchers.IO) {
                val user = ParseUser.getCurrentUser()
                // The encoded text is the object id, a dot, then the username, for example
                // "abc123" and "taro" give "abc123.taro".
                val qrString = user.objectId + "." + user.username
                val qrCode = encodeAsBitmap(view.context, qrString)
                // Merging is going to take a bit of time.
                val logo = view.context.getDrawable(R.mipmap.ic_launcher_round)?.toBitmap()!!
                // Merging stays inside the IO block, so only the final setImageBitmap runs on the
                // main thread.
                mergeBitmaps(logo, qrCode!!)
            }
            // The image view is left unchanged if no bitmap came back.
            mergedCode?.let {
                requireView().findViewById<ImageView>(R.id.qrCode).setImageBitmap(it)
            }
        }
    }

    override fun onDestroyView() {
        // cancelChildren rather than cancel keeps the job usable for the next view.
        job.cancelChildren()
        super.onDestroyView()
    }

    /**
     * The logo will be a square so will ignore the bitmap size as they prob won't match.
     */
    fun mergeBitmaps(overlay: Bitmap, bitmap: Bitmap): Bitmap {
        // The result has the QR bitmap's size and config, and the overlay's own size is ignored
        // because it is rescaled below.
        val combined = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(combined)
        val canvasWidth: Int = canvas.width
        val canvasHeight: Int = canvas.height
        canvas.drawBitmap(bitmap, Matrix(), null)

        // Integer division: a 1050 px QR gives a 150x150 logo, and its top-left corner lands at
        // (1050 - 150) / 2 = 450 on both axes.
        val newWidth = canvasWidth / 7
        val newHeight = canvasHeight / 7
        val resized = Bitmap.createScaledBitmap(overlay, newWidth, newHeight, true)
        val centreX = (canvasWidth - resized.width) / 2
        val centreY = (canvasHeight - resized.height) / 2
        canvas.drawBitmap(resized, centreX.toFloat(), centreY.toFloat(), null)
        return combined
    }


    companion object {
        fun newInstance() = QrCodeDisplayFragment()

        /**
         * Create a QR code bitmap from the given string.
         */
        fun encodeAsBitmap(ctx: Context, str: String): Bitmap? {
            // Any exception from encoding is logged and turned into a null return.
            return try {
                val writer = MultiFormatWriter()
                // The requested width and height are 400 dp converted to pixels, and the hints are
                // null, so ZXing's defaults apply.
                val matrix: BitMatrix = writer.encode(
                    str,
                    BarcodeFormat.QR_CODE,
                    // Set the size of the QR code to be equal to 400 dp
                    Utility.getPxForDip(ctx, 400F),
                    Utility.getPxForDip(ctx, 400F),
                    null
                )
                val w = matrix.width
                val h = matrix.height
                val data = IntArray(w * h)
                for (y in 0 until h) {
                    // Pixels are stored row by row, so row y starts at y * w, which matches the
                    // stride w passed to setPixels.
                    val offset = y * w
                    for (x in 0 until w) {
                        // Set modules become opaque black and all others opaque white.
                        data[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }
                val img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                img.setPixels(data, 0, w, 0, 0, w, h)
                img
            } catch (e: Exception) {
                Utility.logError(e)
                e.printStackTrace()
                null
            }
        }
    }
}
