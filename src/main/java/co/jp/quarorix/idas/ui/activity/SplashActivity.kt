/*
 * Shows the launch screen for three seconds and then routes the user. A verified flag in
 * preferences, or a verified current Parse user, opens HomeActivity as a fresh task. Otherwise
 * LoginActivity opens and the splash finishes.
 */
package co.jp.quarorix.idas.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import co.jp.quarorix.idas.R

import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

class SplashActivity : AppCompatActivity() {
    /**
     * Wait in milliseconds before routing.
     */
    private val delay: Long = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        Handler().postDelayed(mRunnable, delay)

    }

    /**
     * Created at construction, so it exists before onCreate posts it. A launcher start of an
     * activity that is not its task's root finishes at once, leaving the existing task as it is.
     */
    private val mRunnable: Runnable = Runnable {
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            finish()
            return@Runnable
        }

        val currentUser = ParseUser.getCurrentUser()

        // The stored flag must equal "True" exactly, while the user's field is compared as the
        // string "true".
        if(Prefs.getString("emailVerified", "") == "True") {

            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK clears the existing task, this splash included, so no
            // finish call is needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

        }
        else {

            // If user is already logged in move to Home Activity
            if (currentUser?.get("emailVerified")?.toString().equals("true")) {

                val intent = Intent(this, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {

                // Assigns this activity's intent property, since no local variable of that name is
                // declared in this branch.
                intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }
}
