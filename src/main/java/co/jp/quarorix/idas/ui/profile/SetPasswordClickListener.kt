/*
 * Handles the tap on the set-password button by checking in turn for a network connection, a
 * non-empty password field and a password that passes isValidPassword, showing a toast for the
 * first check that fails. If the owning fragment holds a pending sign-up map in tempUser, it
 * builds a new ParseUser from that map and the typed password and passes it to the presenter's
 * postSignUp. Otherwise it sends the password with the stored session id to the presenter's
 * setPassword. All state is read through the owner, so the listener is attached only once the
 * fragment's view and presenter exist.
 */
package co.jp.quarorix.idas.ui.profile

import android.view.View

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.isValidPassword

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

internal class SetPasswordClickListener(private val owner: SetPasswordFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        // When the fragment is detached and has no activity, the tap is silently ignored.
        owner.activity?.let {

            if (!Utility.isNetworkAvailable(it)) {
                owner.showToast(owner.getString(R.string.no_internet_msg))
            } else {
                // The field is looked up in the view on each read rather than cached, so every
                // check sees the current text.
                if (owner.requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
                        .isEmpty()
                ) {
                    owner.showToast(owner.getString(R.string.war_empty_pwd))
                } else if (!owner.requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
                        .isValidPassword()
                ) {
                    owner.showToast(owner.getString(R.string.msg_password_req_warning))
                } else {
                    if (owner.tempUser != null) {
                        val user = ParseUser()
                        // A key missing from the map becomes an empty string rather than null.
                        user.username = owner.tempUser?.get("username") ?: ""
                        user.setPassword(
                            owner.requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
                        )
                        user.email = owner.tempUser?.get("email") ?: ""
                        user.put("displayName", owner.tempUser?.get("name") ?: "")
                        // The selected language is stored in preferences as JSON for an
                        // AppLanguage.
                        val lang = Gson().fromJson(
                            Prefs.getString("selectedLanguage", ""),
                            AppLanguage::class.java
                        )

                        // When the stored value does not parse to an object, the language key is
                        // simply not set.
                        if (lang != null) user.put("language", lang.code)

                        owner.presenter.postSignUp(user)

                    } else {
                        // No pending sign-up: set the password for the current session
                        val userData: HashMap<String, Any> = HashMap()
                        userData["password"] =
                            owner.requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
                        // A missing session id is sent as an empty string.
                        userData["sessionId"] = Prefs.getString("sessionid", "")
                        owner.presenter.setPassword(userData)

                    }
                }
            }

        }


    }
}
