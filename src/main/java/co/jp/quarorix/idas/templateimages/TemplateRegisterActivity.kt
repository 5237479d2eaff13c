/*
 * Tabbed activity for template images: a ViewPager filled by SectionsPagerAdapter with the
 * groupStyle extra and linked to the tab strip. On creation it asks for storage and camera
 * permissions when any of them is missing. When a child screen returns RESULT_OK for
 * TEMPLATE_UPDATE_CODE, it hands that result to its own caller and closes.
 */
package co.jp.quarorix.idas.templateimages

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.templateimages.ui.main.SectionsPagerAdapter
import co.jp.quarorix.idas.utility.Constants

import com.google.android.material.tabs.TabLayout

class TemplateRegisterActivity : BaseActivity() {
    /**
     * Null when the intent carries no groupStyle extra; it is passed to the pager adapter as is.
     */
    private var groupStyle:GroupStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_register)
        initLayout()
        setActionTitle(getString(R.string.select_template))
        groupStyle=intent?.extras?.getParcelable("groupStyle")
          
        val sectionsPagerAdapter = SectionsPagerAdapter(
            this,
            supportFragmentManager, groupStyle
        )
        val viewPager: ViewPager = findViewById(co.jp.quarorix.itohen.idas.R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(co.jp.quarorix.itohen.idas.R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        // The first tab takes tabIcons[1] and the second tabIcons[0]. getTabAt returns null for a
        // tab that does not exist, and ?. then skips it.
        tabs.getTabAt(0)?.setIcon(tabIcons[1])
        tabs.getTabAt(1)?.setIcon(tabIcons[0])
        if (!checkSelfPermission()) {
            requestPermission()
        }
    }

    /**
     * True only when all three permissions are granted, so a single missing one triggers a request
     * for all three.
     */
    private fun checkSelfPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            PERMISSIONSREQUESTCODE
        )
    }

    /**
     * Only the first result, for READ_EXTERNAL_STORAGE as ordered in requestPermission, decides
     * the toast. An empty array from a cancelled request shows nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSIONSREQUESTCODE) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("Permission Denied! Cannot load images")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the child's data intent through unchanged; any other result leaves this activity
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.TEMPLATE_UPDATE_CODE) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    companion object {
        private val ARG_STYLENAME:Nothing? = null
        /**
         * Links requestPermission to the check in onRequestPermissionsResult.
         */
        private const val PERMISSIONSREQUESTCODE = 6036
    }




    /**
     * Property initialisers run during construction, so the array is ready by onCreate even though
     * it is declared after it. Index 0 is the camera icon and index 1 the info icon.
     */
    val tabIcons = intArrayOf(
            R.drawable.ic_camera,
            R.drawable.ic_info_light,
            R.drawable.ic_group_member
    )

}
