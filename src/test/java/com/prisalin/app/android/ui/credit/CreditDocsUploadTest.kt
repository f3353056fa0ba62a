/*
 * Walks from the credit entry, opened with an activation message, through the Documents row of the
 * registration steps and the choice of national card kind, to the document upload screen. It then
 * uploads each side of the new card and submits them. openUpload places the credit and a profile
 * with a phone number in the backend and taps rows by their visible text. pickPicture feeds one
 * row a PNG through the source sheet and onActivityResult, then pauses and resumes the fragment.
 * Results are read from the shared CreditFile's documents, from the backend's
 * CREDIT_DOCS_SUBMITTED map and from the screens' texts, ending back at the steps list.
 */
package com.prisalin.app.android.ui.credit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.app.android.ui.credit.upload.FragmentUploadDocs
import com.prisalin.app.android.ui.credit.upload.docsStepFlows.FragmentCreditDocsStepFlows
import com.prisalin.app.android.withText
import com.prisalin.backend.CREDIT_DOCS_SUBMITTED
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.PROFILE
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import ln.ChequeBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The registration steps' documents step: the national card's kind, each of its pictures uploaded, then submitted. */
@RunWith(RobolectricTestRunner::class)
class CreditDocsUploadTest {
    private val backend = Launch.startBackend()
    /**
     * Once openUpload stores this object in the backend, documents added by the uploads appear on
     * it directly.
     */
    private val credit = CreditFile("c-95")

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Null while any other screen is shown. Otherwise it is the steps list, searched by text.
     */
    private fun steps(host: NavHostFragment) = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
    private fun upload(host: NavHostFragment) = Launch.shown(host) as? FragmentUploadDocs
    /**
     * Null until the upload screen is shown and has its view.
     */
    private fun rows(host: NavHostFragment) = upload(host)?.view?.findViewById<RecyclerView>(R.id.recycler_view_upload_docs)
    private fun status(host: NavHostFragment, position: Int) =
        rows(host)!!.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.textViewUploadDocStatus)?.text?.toString()
    /**
     * The submit view is a wrapper, and the inner materialButton holds the enabled state and the
     * label.
     */
    private fun submit(host: NavHostFragment) = upload(host)!!.requireView().findViewById<View>(R.id.button_upload_docs_submit).findViewById<View>(R.id.materialButton)
    /**
     * Maps a credit id to its recorded submission. It has no key for the credit until a submit
     * reaches the backend.
     */
    private fun submitted() = backend.state.get(CREDIT_DOCS_SUBMITTED) { ConcurrentHashMap<String, Int>() }

    /** From the credit entry (an activation message) through the steps' documents step and its flows to the new card's upload. */
    private fun openUpload(): NavHostFragment {
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // The profile's phone number is the one the upload title must end with.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(mapOf("userId" to "u-95", "cellNumber" to "09121234567"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        // The Documents row is tapped through the parent of the view carrying its text, so the tap
        // lands on the whole row.
        assertTrue(Launch.idleUntil { steps(host)?.let { "Documents" in Launch.texts(it) } == true })
        Launch.tap(steps(host)!!.withText("Documents")!!.parent as View)
        fun flows() = (Launch.shown(host) as? FragmentCreditDocsStepFlows)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        // Both national card kinds must be listed before the new card is chosen.
        assertTrue(Launch.idleUntil { flows()?.let { "Old national card" in Launch.texts(it) && "New national card" in Launch.texts(it) } == true })
        flows()!!.withText("New national card")!!.let { Launch.tap(it.parent as View) }
        // The upload list counts as ready once its Back of the card row is shown.
        assertTrue(Launch.idleUntil { rows(host)?.let { "Back of the card" in Launch.texts(it) } == true })
        return host
    }

    /** A document tapped, the gallery picked on the sheet, a picture handed back, and the screen resumed (as after the gallery). */
    private fun pickPicture(host: NavHostFragment, position: Int) {
        Launch.tap(rows(host)!!.findViewHolderForAdapterPosition(position)!!.itemView)
        // Looked up again on each call, because the sheet is only added after the row tap is
        // processed.
        fun sheet() = host.childFragmentManager.findFragmentByTag("PROFILE_BOTTOM_SHEET") as? ChequeBottomSheet
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        Launch.tap(sheet()!!.requireView().findViewById<View>(R.id.buttonChequeSourceGallery))
        val activity = host.requireActivity()
        // Waits for the gallery request, an ACTION_GET_CONTENT intent started for a result.
        assertTrue(Launch.idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT })
        // Taking this intent off the queue means the next pick's wait sees only its own request.
        shadowOf(activity).nextStartedActivityForResult
        // Each position writes its own 40×30 PNG into the activity's cache directory.
        val picture = File(activity.cacheDir, "card-$position.png").also { file ->
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val fragment = upload(host)!!
        // The file's Uri reaches the fragment as a successful result, with no real gallery
        // involved.
        fragment.onActivityResult(1122, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The STARTED cap pauses the resumed fragment and the RESUMED cap resumes it, each
        // committed at once.
        host.childFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        host.childFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
    }

    @Test
    fun `the new card's pictures are uploaded and submitted, and the documents step is done`() {
        val host = openUpload()
        // the title names the user's number and underlines whose documents these are
        val title = upload(host)!!.requireView().findViewById<TextView>(R.id.text_view_upload_docs_title)
        // Collects the text covered by each UnderlineSpan. It stays null while the title is not a
        // Spanned.
        fun underlined() = (title.text as? Spanned)?.let { text ->
            text.getSpans(0, text.length, UnderlineSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) } }
        // Exactly one underlined stretch, the words naming the number's owner.
        assertTrue(Launch.idleUntil { underlined() == listOf("the owner of this phone number") })
        // The plain text must end with the profile's phone number.
        assertEquals("Upload the documents of the owner of this phone number, 09121234567", title.text.toString())
        pickPicture(host, 0)
        // The front is stored under document key 11, and its row reads Uploaded.
        assertTrue(Launch.idleUntil { credit.documents.containsKey(11) && status(host, 0) == "Uploaded" })
        // the back is asked for too: submit waits for it
        assertFalse(submit(host).isEnabled)
        // Nothing has been submitted for this credit yet.
        assertNull(submitted()[credit.creditId])
        pickPicture(host, 1)
        // The back is stored under key 12, after which submit turns enabled.
        assertTrue(Launch.idleUntil { credit.documents.containsKey(12) && submit(host).isEnabled })
        assertEquals("Send the documents", (submit(host) as TextView).text.toString())
        // A top of 0 places the toolbar at the very top of its parent.
        assertEquals(0, upload(host)!!.requireView().findViewById<View>(R.id.toolbar_2).top)   // the toolbar on top
        Launch.tap(submit(host))
        // Waits for the backend to record the submission, which must be recorded as 1.
        assertTrue(Launch.idleUntil { submitted()[credit.creditId] != null })
        assertEquals(1, submitted()[credit.creditId])
        // back at the steps, where the documents step is done
        assertTrue(Launch.idleUntil { steps(host)?.let { "Done" in Launch.texts(it) } == true })
    }
}
