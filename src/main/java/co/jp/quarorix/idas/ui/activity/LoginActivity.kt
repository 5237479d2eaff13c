/*
 * Shows the login screen by adding a login fragment to the container, then moves on to the sign-up
 * fragment when the launching intent names it, and finally asks for storage permission. Any result
 * that comes back to this activity may carry a selected language, which is passed to whichever of
 * the two fragments is in the container at that moment.
 */
package co.jp.quarorix.idas.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle

import androidx.core.app.ActivityCompat

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.ui.profile.LoginFragment
import co.jp.quarorix.idas.ui.profile.SignUpFragment
import co.jp.quarorix.idas.utility.Constants

/**
 * This activity is used to display login screen.
 */
class LoginActivity : BaseActivity() {

    /**
     * Called when activity is first created.
     *
     * @param savedInstanceState object of bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        initLayout(false)
        // The login fragment is added before the intent is checked, so it is present even when the
        // intent asks for the sign-up screen.
        addFragmentToContainer(LoginFragment())
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                val whereFrom = bundle.getString("whereFrom")
                if (!whereFrom.isNullOrEmpty()) {
                    // Only an exact match on the sign-up fragment's fully qualified class name
                    // moves to sign-up; a missing, empty or different "whereFrom" value leaves the
                    // login fragment showing.
                    if (whereFrom == SignUpFragment::class.java.name) {
                        navigateToFragment(SignUpFragment(), "")
                    }
                }
            }
        }

        requestStoragePermission()
    }

    /**
     * NewApi is suppressed because checkSelfPermission is only reached after the SDK_INT check
     * against M below; older versions skip the whole request.
     */
    @SuppressLint("NewApi")
    private fun requestStoragePermission() {
        // Check the SDK version and whether the permission is already granted or not.
        if (SDK_INT >= Build.VERSION_CODES.M
            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            val title: String = getString(R.string.title_permission)
            val message: String = getString(R.string.permission_storage_read_write)
            val okButton: String = getString(R.string.respond_ok)
            val noButton: String = getString(R.string.cancel)
            // The system permission prompt appears only after the user accepts this explanatory
            // dialog; cancelling just dismisses it, so the question is asked again the next time
            // the activity is created.
            showConfirmationAlert(title, message, okButton, noButton, { dialog, _ ->
                dialog.dismiss()
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    Constants.PERMISSION_STORAGE_REQUEST_CODE
                )
            }, { dialog, _ ->
                dialog.dismiss()
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Notify the fragment about the language change in the fragment
        val fragment2 = supportFragmentManager.findFragmentById(R.id.container)
        // Only the fragment currently in the container is updated; if it is neither login nor
        // sign-up, the result is ignored.
        if (fragment2 is LoginFragment) {
            val contentFragment = supportFragmentManager.findFragmentById(R.id.container) as
                    LoginFragment

            // data is null when the launched screen finished without setting a result intent, and
            // updateLanguage then receives null.
            val appLanguage = data?.getParcelableExtra<AppLanguage>("selectedLanguage")
            contentFragment.updateLanguage(appLanguage)
        }
        else if (fragment2 is SignUpFragment) {
            val contentFragment = supportFragmentManager.findFragmentById(R.id.container) as
                    SignUpFragment

            val appLanguage = data?.getParcelableExtra<AppLanguage>("selectedLanguage")
            contentFragment.updateLanguage(appLanguage)
        }
    }
}
