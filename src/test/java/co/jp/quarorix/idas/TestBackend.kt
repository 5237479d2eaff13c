package co.jp.quarorix.idas

import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseUser
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Date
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
    class Account(val username: String = "u" + UUID.randomUUID().toString().take(8), val email: String = "$username@example.com") {
        val password = "Passw0rd1"
        val displayName = "User $username"
    }

    /** Signs up a new, verified account and leaves it signed in. */
    fun signedInUser(account: Account = Account()): ParseUser {
        ParseUser.logOut()
        ParseObject.unpinAll("Contract") // as the app's logout does (Parse's local datastore outlives a test)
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

    /** A REST call with the master key, as the backend's administrator makes it (path below /api/v1/). */
    fun admin(method: String, path: String, body: String? = null): JSONObject {
        val c = URL(System.getProperty("idas.backend") + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Parse-Application-Id", "idasApp")
        c.setRequestProperty("X-Parse-Master-Key", "idas-local-master-key")
        c.setRequestProperty("Content-Type", "application/json")
        if (body != null) c.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** The user's contract as the backend stores it. */
    fun contractOf(user: ParseUser): JSONObject {
        val where = """{"user":{"__type":"Pointer","className":"_User","objectId":"${user.objectId}"}}"""
        return admin("GET", "classes/Contract?where=" + URLEncoder.encode(where, "UTF-8")).getJSONArray("results").getJSONObject(0)
    }

    /** Moves the user's contract end, as the administrator would. */
    fun setContractEnd(user: ParseUser, end: Date) {
        val iso = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(end)
        admin("PUT", "classes/Contract/" + contractOf(user).getString("objectId"), """{"expiresAt":{"__type":"Date","iso":"$iso"}}""")
    }

    /** Logs the account in from another installation (another device) through the REST API; the HTTP status. */
    fun logInElsewhere(account: Account): Int {
        val conn = URL(System.getProperty("idas.backend") + "login").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("X-Parse-Application-Id", "idasApp")
        conn.setRequestProperty("X-Parse-Installation-Id", UUID.randomUUID().toString())
        conn.setRequestProperty("X-Parse-Revocable-Session", "1")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"username":"${account.username}","password":"${account.password}"}""".toByteArray()) }
        return conn.responseCode
    }

    /** The signed-in user as stored on the server (read past the SDK's local copy). */
    fun storedUser(): JSONObject {
        val conn = URL(System.getProperty("idas.backend") + "users/me").openConnection() as HttpURLConnection
        conn.setRequestProperty("X-Parse-Application-Id", "idasApp")
        conn.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().sessionToken)
        return JSONObject(conn.inputStream.bufferedReader().readText())
    }
}
