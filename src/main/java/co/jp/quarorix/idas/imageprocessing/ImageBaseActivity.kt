/*
 * Hosts a two-tab pager for camera and gallery, gated on storage and camera permissions, and sends
 * each picked image through a square UCrop crop into ImageProcessOverlayActivity. onCreate loads
 * the pager at once if permissions are already held; otherwise onRequestPermissionsResult loads it
 * once every requested permission is granted. onActivityResult routes results by request code:
 * camera and gallery results go to cropImage, and code 69 reads UCrop's output and opens the
 * overlay screen with ids taken from the launching intent. A comment-edit result is handed back to
 * this activity's caller, and the companion field exposes the live instance.
 */
package co.jp.quarorix.idas.imageprocessing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.imageprocessing.ui.main.PlaceholderFragment
import co.jp.quarorix.idas.imageprocessing.ui.main.SectionsPagerAdapter
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.LocaleHelper
import com.google.android.material.tabs.TabLayout
import com.yalantis.ucrop.UCrop

class ImageBaseActivity : BaseActivity() {
    /**
     * Stays null until a RESULT_OK with request code 69 and non-null data stores UCrop's output
     * here.
     */
    var uri: Uri? = null
    /**
     * Read from the "group" extra but forwarded to the overlay screen under the "reportType" key.
     */
    var objectId: String? = null
    var inspectionSettingId: String? = null
    var inspectionSettingTempId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_base)

        // The pager is built here only when all three permissions are held; otherwise setup waits
        // for onRequestPermissionsResult.
        if (!checkSelfPermission()) {
            requestPermission()
        } else {
            loadFragments()
        }

        // These extras are read only inside onActivityResult, so reading them after the permission
        // branch is harmless.
        objectId = intent?.getStringExtra("group")
        inspectionSettingId = intent?.getStringExtra("inspectionSettingId")
        inspectionSettingTempId = intent?.getStringExtra("inspectionSettingTempId")

        initLayout()
        activity = this

        setActionTitle(getString(R.string.title_camera))
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Runs after super.onBackPressed, restoring the title from the visible page: page 0 shows
        // the camera title, and any other page shows the gallery title.
        val tab: ViewPager = findViewById(R.id.view_pager)
        if (tab.currentItem == 0) {
            setActionTitle(getString(R.string.title_camera))
        } else {
            setActionTitle(getString(R.string.title_Gallery))
        }
    }

    override fun onDestroy() {
        // The identity check keeps an older instance being destroyed from clearing a newer
        // instance's reference.
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }

    companion object {
        var activity: Activity? = null
    }

    private fun loadFragments() {
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(co.jp.quarorix.itohen.idas.R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(co.jp.quarorix.itohen.idas.R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        // Only onPageSelected acts, keeping the title in step with swipes and tab taps the same
        // way onBackPressed does.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    setActionTitle(getString(R.string.title_camera))
                } else {
                    setActionTitle(getString(R.string.title_Gallery))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun requestPermission() {
        // The request code 6036 must match the check in onRequestPermissionsResult, or the pager
        // is never loaded.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            6036
        )
    }

    private fun checkSelfPermission(): Boolean {
        val result =
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        // True only when all three permissions are granted; one denial makes the activity request
        // all three again.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 6036) {
            // An empty grantResults array means neither the pager nor the denial toast appears,
            // leaving the screen without tabs.
            if (grantResults.isNotEmpty()) {
                var allGranted = true
                // A single denied entry is enough to show the toast instead of loading the pager.
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false
                    }
                }

                if (allGranted) {
                    loadFragments()
                } else {
                    showToast(getString(R.string.storage_camera_permission_denied))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled capture or crop, are ignored.
        when {
            resultCode == Activity.RESULT_OK -> {
                when (requestCode) {
                    // The camera branch reads the photo path from PlaceholderFragment's static
                    // field rather than from the returned intent.
                    Constants.CAMERA_REQUEST_CODE -> cropImage(PlaceholderFragment.mCurrentPhotoPath)
                    // A gallery result with null data or a null data URI is skipped silently.
                    Constants.GALLERY_REQUEST_CODE -> if (data != null) {
                        data.data?.let {
                            cropImage(
                                it
                            )
                        }
                    }
                    69 -> {
                        if (data != null) {
                            uri = UCrop.getOutput(data)
                        }

                        val intent = Intent(this, ImageProcessOverlayActivity::class.java)

                        // Passed as a string rather than a Uri, and null when the result has no
                        // data.
                        intent.putExtra(
                            "URI", if (data != null) "${
                                UCrop.getOutput(
                                    data
                                )
                            }" else null
                        )
                        intent.putExtra("reportType", objectId)
                        intent.putExtra("inspectionSettingId", inspectionSettingId)
                        intent.putExtra("inspectionSettingTempId", inspectionSettingTempId)

                        // Only a launch carrying "commentedit" = true waits for the overlay's
                        // result, which then arrives at the COMMENT_EDIT_REQUEST_CODE branch.
                        if (this.intent.getBooleanExtra("commentedit", false)) {
                            intent.putExtra("commentedit", true)
                            startActivityForResult(intent, Constants.COMMENT_EDIT_REQUEST_CODE)
                        } else {
                            startActivity(intent)
                        }
                    }
                    Constants.COMMENT_EDIT_REQUEST_CODE -> {
                        val bundle = Bundle()

                        // Null data leaves all three bundle values null, and RESULT_OK is still
                        // returned.
                        bundle.putString("uri", data?.getStringExtra("uri"))
                        bundle.putString("imageid", data?.getStringExtra("imageid"))
                        bundle.putString("reportType", data?.getStringExtra("reportType"))
                        val intentImageBase = Intent()

                        intentImageBase.putExtras(bundle)

                        setResult(RESULT_OK, intentImageBase)

                        // Finishing here returns the edited image's uri, imageid and reportType to
                        // whoever started this activity.
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Crops to a 1:1 ratio capped at 600×600 pixels and writes the result to
     * LocaleHelper.saveCroppedImagePath(). The result comes back through onActivityResult.
     */
    fun cropImage(sourceUri: Uri) {
        UCrop.of(sourceUri, LocaleHelper.saveCroppedImagePath())
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(600, 600).start(this@ImageBaseActivity)
    }
}
