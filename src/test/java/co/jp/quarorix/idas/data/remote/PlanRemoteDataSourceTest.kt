package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.data.source.PlanDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The licence check through the app's own data source: the backend refuses a licence key. */
@RunWith(RobolectricTestRunner::class)
class PlanRemoteDataSourceTest {
    @Test
    fun licenceKeyIsRefused() {
        TestBackend.signedInUser()
        val calls = mutableListOf<String>()
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlanDataSource.OnPlanCallback::class.java)) { _, method, _ ->
            calls.add(method.name); null
        } as PlanDataSource.OnPlanCallback
        PlanRemoteDataSource.getInstance().validateQrCode(hashMapOf("licenseKey" to "IDAS-0000-0000-0000"), callback)
        assertTrue(AppDriver.waitFor { calls.isNotEmpty() })
        assertEquals(listOf("licenseValidateFailure"), calls)
    }
}
