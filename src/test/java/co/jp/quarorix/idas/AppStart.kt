package co.jp.quarorix.idas

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start command (build/start.sh, see README): boots the app from its launcher activity,
 * lets the splash route, prints the activity that shows and writes its picture to a PNG file
 * (system property idas.screenshot). Its name matches none of surefire's test patterns, so
 * `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val shown = AppDriver.startApp()
        AppDriver.idle(500)
        val file = File(System.getProperty("idas.screenshot")!!).absoluteFile
        AppDriver.screenshot(shown, file)
        println("The app shows ${shown.javaClass.name}; screenshot: $file")
    }
}
