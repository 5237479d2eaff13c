/*
 * Builds a single centred image button in code, with its icon and action chosen by the section
 * number that newInstance stores in the arguments. The camera path first inserts an empty JPEG
 * entry into MediaStore and stores its Uri in the shared companion field, then launches the
 * capture intent. The gallery path only launches a pick intent. Both intents start through the
 * host activity, so their results arrive there, not in this fragment.
 */
package co.jp.quarorix.idas.imageprocessing.ui.main

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import co.jp.quarorix.idas.utility.Constants

/**
 * One tab of ImageBaseActivity. Section 0 takes a photo with the camera into mCurrentPhotoPath
 * (request code 100); section 1 picks an image from the gallery (request code 101). Both are
 * started from the activity, whose onActivityResult crops the image.
 */
class PlaceholderFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Missing arguments fall back to section 0, so a fragment made without newInstance behaves
        // as the camera tab.
        val isCamera = (arguments?.getInt(ARG_SECTION_NUMBER) ?: 0) == 0
        val button = ImageButton(requireContext())
        button.setImageResource(if (isCamera) android.R.drawable.ic_menu_camera else android.R.drawable.ic_menu_gallery)
        button.setOnClickListener { if (isCamera) takePhoto() else pickImage() }
        val root = FrameLayout(requireContext())
        root.addView(button, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return root
    }

    private fun takePhoto() {
        val activity = requireActivity()
        val values = ContentValues(1).apply {
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // If the insert yields no Uri, the camera is not launched and mCurrentPhotoPath keeps its
        // earlier value.
        val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        // Stored before the camera starts so the activity can find the output later; reading it
        // before any photo is taken throws, because it is lateinit.
        mCurrentPhotoPath = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, Constants.CAMERA_REQUEST_CODE)
    }

    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        requireActivity().startActivityForResult(intent, Constants.GALLERY_REQUEST_CODE)
    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Where the camera writes the photo taken last.
         */
        lateinit var mCurrentPhotoPath: Uri

        @JvmStatic
        fun newInstance(sectionNumber: Int): PlaceholderFragment {
            return PlaceholderFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }
}
