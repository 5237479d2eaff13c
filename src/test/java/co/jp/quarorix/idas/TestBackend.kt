package co.jp.quarorix.idas

import com.parse.ParseCloud
import com.parse.ParseUser
import java.io.File
import java.util.UUID

/**
 * The local backend (stubs/backend) as tests meet it: OTP mails read from its mail log, and users
 * made through its own sign-up flow (validateUser, the mailed OTP, validateOtp, sign-up).
 */
object TestBackend {
    private val mailLog = File("stubs/backend/run/mail.log")

    /** The newest OTP mailed to the address, waiting for it to be written. */
    fun otpFor(email: String): String {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val line = if (mailLog.exists()) mailLog.readLines().lastOrNull { " to=${email.lowercase()} " in it } else null
            if (line != null) return line.substringAfter("otp=").trim()
            Thread.sleep(50)
        }
        error("no OTP mailed to $email")
    }

    /** A fresh user name, e-mail and password. */
    class Account(val username: String = "u" + UUID.randomUUID().toString().take(8)) {
        val email = "$username@example.com"
        val password = "Passw0rd1"
        val displayName = "User $username"
    }

    /** Signs up a new, verified account and leaves it signed in. */
    fun signedInUser(account: Account = Account()): ParseUser {
        ParseUser.logOut()
        ParseCloud.callFunction<Any>("validateUser", hashMapOf(
            "username" to account.username, "email" to account.email, "name" to account.displayName, "lang" to "en"))
        ParseCloud.callFunction<Any>("validateOtp", hashMapOf("otp" to otpFor(account.email)))
        val user = ParseUser()
        user.username = account.username
        user.setPassword(account.password)
        user.email = account.email
        user.put("displayName", account.displayName)
        user.signUp()
        user.fetch()
        return user
    }
}
