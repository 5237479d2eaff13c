package co.jp.quarorix.idas.utility

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * The observer gets the first value only and is then removed, even when that value is null.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}

@JvmName("observeOnceOf")
fun <T> observeOnce(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) =
    liveData.observeOnce(lifecycleOwner, observer)

/**
 * The digits of the number as picker wheel positions, left-padded with zeros to size wheels:
 * 7.splitIntoArray(3) gives [0, 0, 7].
 */
fun Int.splitIntoArray(size: Int = 2): IntArray =
    toString().padStart(size, '0').map { it - '0' }.toIntArray()

/**
 * A value with two decimals as wheel positions, the last two wheels holding the decimals:
 * 0.1f gives [0, 0, 1, 0] on four wheels and 1.25f gives [1, 2, 5] on three.
 */
@JvmName("splitFloatIntoArray")
fun splitIntoArray(value: Float, size: Int = 4): IntArray = Math.round(value * 100).splitIntoArray(size)

fun Float.splitIntoArray(size: Int = 4): IntArray = splitIntoArray(this, size)
