/*
 * Reports a failed request: no data, a numeric code, or a message as text or a string resource.
 */
package co.jp.quarorix.idas.network

import androidx.annotation.StringRes

interface ApiCallback {
    fun onDataNotAvailable()

    fun onErrorCode(code: Int)

    fun onApiError(message : String)

    fun onApiError(@StringRes stringRes: Int)
}
