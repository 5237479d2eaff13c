package co.jp.quarorix.idas.utility

import co.jp.quarorix.idas.network.NetworkClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Tries, off the main thread, a connection to the app's backend host (1.5 s at most) and hands
 * the answer to the consumer on the main thread.
 */
class InternetCheck(private val consumer: Consumer) {

    interface Consumer {
        fun accept(internet: Boolean?)
    }

    init {
        GlobalScope.launch(Dispatchers.Main) {
            consumer.accept(withContext(Dispatchers.IO) {
                try {
                    val url = NetworkClient.retrofitClient.baseUrl()
                    Socket().use { it.connect(InetSocketAddress(url.host(), url.port()), 1500) }
                    true
                } catch (e: IOException) {
                    false
                }
            })
        }
    }
}
