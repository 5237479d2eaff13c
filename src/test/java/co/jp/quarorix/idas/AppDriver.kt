package co.jp.quarorix.idas

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.jp.quarorix.idas.dbhelper.AppDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives the app as Android would under Robolectric: the manifest's Application (already created by
 * Robolectric), then the launcher activity, then each activity the one in front starts.
 */
object AppDriver {
    val app get() = RuntimeEnvironment.getApplication()
    private val controllers = java.util.WeakHashMap<Activity, ActivityController<Activity>>()

    /** Starts the manifest's launcher activity (the splash). */
    fun launch(): Activity {
        // A fresh start of the app's process: no database handle left open by an earlier test
        // (Robolectric keeps the app's static state between tests, but gives each its own files).
        AppDatabase.getINSTANCE()?.close()
        AppDatabase.setINSTANCE(null)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /** Creates, starts and resumes the activity that an intent names. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().also { controllers[it.get()] = it }.get()
    }

    /** Brings an activity back to the front (the one above it has finished): paused, stopped, restarted, resumed. */
    fun returnTo(activity: Activity) {
        controllers[activity]!!.pause().stop().restart().resume()
    }

    /** The activity made again, as after a rotation: the old one is destroyed and the new one restores its state. */
    fun recreate(activity: Activity): Activity = controllers.remove(activity)!!.recreate().also { controllers[it.get()] = it }.get()

    /** Runs the main looper's tasks due within the given time. */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Idles the main looper (where Parse and Room post their callbacks) until the condition holds. */
    fun waitFor(seconds: Long = 20, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** The next activity the app has started, started in turn; null if none. */
    fun followNext(): Activity? = shadowOf(app).nextStartedActivity?.let { start(it) }

    /** Waits until the app starts an activity of the class, then starts it. */
    fun follow(cls: Class<out Activity>, seconds: Long = 20): Activity {
        check(waitFor(seconds) { shadowOf(app).peekNextStartedActivity()?.component?.className == cls.name }) {
            "${cls.simpleName} not started; last toast: ${ShadowToast.getTextOfLatestToast()}"
        }
        return followNext()!!
    }

    /** Types into a text field as a user does. */
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Clicks a view. */
    fun Activity.click(id: Int) = check(findViewById<View>(id).performClick())
    fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    fun Fragment.click(id: Int) = check(requireView().findViewById<View>(id).performClick())

    /** Waits until the activity's container (R.id.container) shows a fragment of the class, with its view. */
    fun <T : Fragment> Activity.showing(cls: Class<T>): T {
        val fm = (this as FragmentActivity).supportFragmentManager
        check(waitFor { fm.findFragmentById(R.id.container)?.let { cls.isInstance(it) && it.view != null } == true }) {
            "${cls.simpleName} not shown; last toast: ${ShadowToast.getTextOfLatestToast()}"
        }
        return cls.cast(fm.findFragmentById(R.id.container))!!
    }

    /** From the launcher: the splash's routing after its 3 s, and the activity it routes to. */
    fun startApp(): Activity {
        launch()
        idle(3000)
        return followNext()!!
    }

    /** A view and all the views under it. */
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Lets a list's animations run for the given time, drawing it frame by frame (item decorations move rows as they draw). */
    fun settle(list: ViewGroup, millis: Long = 16) {
        for (t in 0 until millis step 16) {
            idle(16)
            list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
        }
    }

    /** A finger on a list: put down at (x, y) within the list, moved to (toX, y) in steps, lifted there. */
    fun drag(list: ViewGroup, x: Float, y: Float, toX: Float = x, steps: Int = 10) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, atX: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, atX, y, 0))
            settle(list)
        }
        send(MotionEvent.ACTION_DOWN, x)
        for (i in 1..steps) send(MotionEvent.ACTION_MOVE, x + (toX - x) * i / steps)
        send(MotionEvent.ACTION_UP, toX)
    }

    /** Swipes a list row to the left, lets it settle, and taps the far right end of the row (where a swipe uncovers a button). */
    fun swipeLeftAndTapEnd(list: ViewGroup, row: View) {
        val y = (row.top + row.bottom) / 2f
        drag(list, row.right - 10f, y, row.left + 10f)
        settle(list, 1000)
        drag(list, row.right - 5f, y, steps = 0)
    }

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
