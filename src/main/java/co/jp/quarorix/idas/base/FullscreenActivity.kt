/*
 * Shows a screen that asks the user to update the app. The update button reads a downloadApk
 * string from the current Parse config. If that string is present, a confirmation dialog offers
 * two choices: the store route through updateApp, or opening that URL directly. If it is absent,
 * the button goes straight to updateApp. The cancel button only closes the activity.
 */
package co.jp.quarorix.idas.base

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import co.jp.quarorix.idas.R
import com.parse.ParseConfig
import kotlinx.android.synthetic.main.activity_fullscreen.*

class FullscreenActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen)

        initLayout()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initLayout()

        update_btn.setOnClickListener{
            // The as? cast gives null when the key is missing or holds a non-string value, and
            // null sends the click to updateApp through the elvis branch.
            val downloadUrl = ParseConfig.getCurrentConfig().get("downloadApk") as? String
            downloadUrl?.let {
                showConfirmationAlert(
                    getString(R.string.dialog_version_upgrade_title),
                    getString(R.string.dialog_version_available_message),
                    getString(R.string.google_play_store),
                    getString(R.string.application_link),
                    DialogInterface.OnClickListener { dialog, _ ->
                        updateApp()
                        dialog.dismiss()
                    }, DialogInterface.OnClickListener { dialog, _ ->
                        val marketUri = Uri.parse(it)
                        startActivity(Intent(Intent.ACTION_VIEW, marketUri))
                        dialog.dismiss()
                        finish()
                    })
            }?:updateApp()
        }

        cancel_btn.setOnClickListener {
           finish()
        }
    }

    // Tries the market: scheme first. If no installed app handles it, startActivity throws
    // ActivityNotFoundException and the web store page for the same package opens instead. The
    // activity finishes on either path.
    fun updateApp(){
        try {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${packageName}")))
            finish()
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")))
            finish()
        }
    }
}
