/*
 * Opens the third-party web screen with navigation arguments and checks what its WebView is given.
 * The first test expects the page to be loaded with the signed-in user's access token as a Bearer
 * header. It then plays the page's file request through the WebChromeClient and follows the
 * image-category sheet to a gallery pick intent. The second test passes a form body and expects no
 * plain load of the URL. Both tests sign in first, so the screen finds a stored token.
 */
package com.prisalin.third_party

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.store.signedIn
import com.prisalin.third_party.main.FragmentThirdParty
import com.prisalin.third_party.main.uploadImageCategories.BottomSheetThirdPartyUploadImageCategories
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A third-party service (home's action_to_third_party_web_view): its page, opened with the user's token, and the images it asks for. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the page loads with the user's token, and an image it asks for is picked from the gallery the sheet offers`() {
        val session = signedIn(backend)
        val url = backend.url + "partner/service"
        // Titled "Partner" with a phone number; the other fields are left empty.
        val header = NavModelAppFeatureHeader("Partner", "", "", "", "02100000000", "")
        val host = Launch.behindChecks(R.id.fragment_third_party, bundleOf("url" to url, "appFeatureHeader" to header),
            graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentThirdParty
        val page = screen.requireView().findViewById<WebView>(R.id.payment_web_view)
        assertTrue(Launch.idleUntil { shadowOf(page).lastLoadedUrl == url })
        // The header carries the token stored by signedIn above.
        assertEquals("Bearer ${session.accessToken}", shadowOf(page).lastAdditionalHttpHeaders["Authorization"])

        var chosen: Array<Uri>? = null
        // A file request like the one a page's image-only file input makes: one file, images only,
        // no capture.
        val images = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // Calls the WebView's chrome client as the runtime would for the page; any files picked
        // land in chosen.
        shadowOf(page).webChromeClient!!.onShowFileChooser(page, ValueCallback { chosen = it }, images)
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetThirdPartyUploadImageCategories>().firstOrNull()
        // Waits for the sheet's list to show both of its categories.
        assertTrue(Launch.idleUntil { (sheet()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) == 2 })
        val rows = sheet()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // the categories in their order: the gallery, then the camera
        Launch.tap(rows.getChildAt(0))

        val activity = shadowOf(screen.requireActivity())
        var pick: Intent? = null
        // Both must hold: the sheet has closed and an activity was started for a result, whose
        // intent is kept in pick.
        assertTrue(Launch.idleUntil { sheet() == null && activity.nextStartedActivityForResult?.intent?.also { pick = it } != null })
        // The intent is a content pick limited to images.
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick!!.action to pick!!.type)
        // the page's request waits for the pick (the runtime's WebView parses the picked file's result)
        assertEquals(null, chosen)
    }

    @Test
    fun `a page given a form's body is posted to, not first loaded by a GET`() {
        signedIn(backend)
        val url = backend.url + "partner/service"
        // "bodyParams" is the form body sent with the page request.
        val host = Launch.behindChecks(R.id.fragment_third_party, bundleOf("url" to url, "bodyParams" to "amount=1000"),
            graph = R.navigation.nav_graph_home)
        val page = Launch.shown(host)!!.requireView().findViewById<WebView>(R.id.payment_web_view)
        // the page is set up once the user's headers arrive; the form's body then goes by postUrl alone
        assertTrue(Launch.idleUntil { page.settings.javaScriptEnabled })
        // No loadUrl call was recorded, so the page was not fetched with a GET.
        assertEquals(null, shadowOf(page).lastLoadedUrl)
    }
}
