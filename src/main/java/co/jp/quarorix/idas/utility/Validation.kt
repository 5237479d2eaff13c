package co.jp.quarorix.idas.utility

import android.util.Patterns

/**
 * At least 8 characters, with at least one letter and one digit.
 */
fun String.isValidPassword(): Boolean = length >= 8 && any { it.isLetter() } && any { it.isDigit() }

/**
 * A user ID holds only ASCII letters, digits and underscores.
 */
fun isValidUserID(userId: String): Boolean = Regex("^[A-Za-z0-9_]+$").matches(userId)

/**
 * A display name has 1 to 50 characters.
 */
fun isUserNameLength(name: String): Boolean = name.length in 1..50

fun isNotValidEmail(email: String): Boolean = !Patterns.EMAIL_ADDRESS.matcher(email).matches()
