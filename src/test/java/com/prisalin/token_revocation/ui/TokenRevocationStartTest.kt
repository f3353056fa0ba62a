package com.prisalin.token_revocation.ui

import com.prisalin.backend.Backend
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The signed-in devices screen's view model as the app's Koin graph builds it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TokenRevocationStartTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            System.setProperty("prisalin.api.base.url", backend.url)
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty("prisalin.api.base.url")
        }
    }

    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    @Test
    fun withoutASignedInSessionTheListShowsTheServersRefusal() {
        val viewModel = GlobalContext.get().get<ViewModelTokenRevocation>()
        viewModel.getClients("this-device")
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.errorMessage.value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("unauthorized", viewModel.errorMessage.value)
        assertEquals(false, viewModel.loading.value)
        assertEquals(null, viewModel.clients.value)
    }
}
