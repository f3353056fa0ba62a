/*
 * Signs the device in through the login repository and checks how tokens pass between the store's
 * WebView page and the app's JavaScript bridge. signedIn runs the one-time-code login against the
 * backend, reads the code from the backend's login state, and saves the tokens in the session
 * store that the store screen reads later. The tests call the bridge's methods directly and judge
 * the app's reply by the last JavaScript evaluated in the WebView. A page moved to another site
 * must get no reply, and a stored "bnpl" value changes the loaded URL once.
 */
package com.prisalin.store

import android.provider.Settings
import android.webkit.WebView
import api.ApiLogin
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.repository.login.RepositoryLoginImpl
import cv.SessionStore
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.SessionStore as ScreenValues
import utils.WebBridgeHelper

/** This device signed in as [cellNumber]'s user by the one-time code at [backend], the session's token stored. */
internal fun signedIn(backend: Backend, cellNumber: String = "09121234567"): UserTokenDomain = runBlocking {
    val koin = GlobalContext.get()
    // The device settings are prepared before the device id is read below.
    Launch.deviceSettings()
    val deviceId = Settings.Secure.getString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID)
    val repository = RepositoryLoginImpl(koin.get<ApiLogin>(), koin.get())
    // last() takes the flow's final emission, past any loading state; a failed request leaves data
    // null and the !! throws.
    val userId = repository.sendSMS(RequestSendSmsDomain(DeviceDomain(deviceId = deviceId), cellNumber, null)).last().data!!.userIdToken
    // The backend's login state keeps a pending code for each user id; the first element of that
    // pair is the code sent to activate.
    val tokens = repository.activate(RequestActivationDomain(userId, (backend.state.values["login"] as LoginState).codes.getValue(userId).first)).last().data!!
    UserTokenDomain(userId, tokens.accessToken, tokens.refreshToken, tokens.tokenType, null, null)
        .also { koin.get<SessionStore>().saveUserToken(it) }
}

/** The store (home's storeTab, in home's tab graph): its page, and the token its page asks the app for. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private val backend = Launch.startBackend()
    /**
     * A getter, because Koin is stopped after each test and the context in use changes.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Wraps the shared sign-in with this test's backend and the default cell number.
     */
    private fun signedIn() = signedIn(backend)

    private fun storePage(): WebView =
        Launch.shown(Launch.behindChecks(R.id.fragmentStore, graph = R.navigation.nav_graph_home))!!.requireView().findViewById(R.id.webView)

    /**
     * Replies are detected by change: the last evaluated script is captured before the bridge call
     * and compared afterwards, so a reply identical to the previous script would go unseen.
     */
    private fun WebView.answer(call: WebBridgeHelper.() -> Unit): String? {
        val before = shadowOf(this).lastEvaluatedJavascript
        (shadowOf(this).getJavascriptInterface("DigipayJsInterface") as WebBridgeHelper).call()
        assertTrue("no answer from the app", Launch.idleUntil { shadowOf(this).lastEvaluatedJavascript != before })
        return shadowOf(this).lastEvaluatedJavascript
    }

    @Test
    fun thePageGetsTheUsersTokenAndANewOneOnceItExpires() {
        val session = signedIn()
        val page = storePage()
        // The store opens on the backend's store path, marked as coming from the app.
        assertEquals(backend.url + "store?source=app", shadowOf(page).lastLoadedUrl)
        assertEquals("javascript:DigipayJsInterface.setToken('${session.accessToken}')", page.answer { getToken() })

        // tokenExpired makes the app get a new token and hand it to the page.
        val renewed = page.answer { tokenExpired() }
        val stored = runBlocking { koin.get<SessionStore>().userTokenSuspend() }
        // The stored token differs from the first one, which shows that a refresh happened rather
        // than a resend.
        assertNotEquals(session.accessToken, stored.accessToken)
        assertEquals("javascript:DigipayJsInterface.setToken('${stored.accessToken}')", renewed)
    }

    @Test
    fun aSiteALinkOfTheStoreLedToGetsNoToken() {
        signedIn()
        val page = storePage()
        page.loadUrl("https://elsewhere.invalid/page") // the user followed a link to another site
        val before = shadowOf(page).lastEvaluatedJavascript
        (shadowOf(page).getJavascriptInterface("DigipayJsInterface") as WebBridgeHelper).getToken()
        // A condition that never holds waits out the full 2 seconds, giving any late reply time to
        // arrive.
        Launch.idleUntil(2_000) { false }
        assertEquals(before, shadowOf(page).lastEvaluatedJavascript)
    }

    @Test
    fun theBnplEntryOpensTheStoresBnplPageOnce() {
        signedIn()
        val values = koin.get<ScreenValues>()
        values.put("bnpl", true)
        // A stored "bnpl" value of true adds bnpl=1 to the store's URL.
        assertEquals(backend.url + "store?source=app&bnpl=1", shadowOf(storePage()).lastLoadedUrl)
        // The value is removed once used, so later visits to the store load the plain URL.
        assertNull(values.get("bnpl"))
    }
}
