/*
 * Drives the cheque upload screen under Robolectric against the backend that Launch.startBackend
 * starts. openUpload registers a credit in the backend's shared state and builds two mandatory
 * cheque documents into the screen's navigation arguments. It then waits for the list to show its
 * rows. pickPicture takes one row through the source sheet and the gallery intent, hands a small
 * PNG back through onActivityResult, and then pauses and resumes the fragment. The tests read
 * results from the screen (row status texts and the confirm button) and from the same CreditFile
 * object the backend holds.
 */
package com.prisalin.app.android.ui.credit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.cheque.upload.FragmentUploadCheque
import com.prisalin.app.android.ui.credit.cheque.upload.FragmentUploadChequeArgs
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_MAX_UPLOAD_BYTES
import com.prisalin.backend.CreditFile
import com.prisalin.navigation.model.credit.NavModelChequeUploadData
import com.prisalin.navigation.model.credit.NavModelCreditChequeDocumentDto
import com.prisalin.navigation.model.credit.NavModelCreditChequeDocumentStatus
import com.prisalin.navigation.model.credit.NavModelCreditChequeOptionEnum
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

/** The guarantee cheque's upload: each side's picture from the gallery sent, then the upload confirmed. */
@RunWith(RobolectricTestRunner::class)
class CreditChequeUploadTest {
    /**
     * JUnit 4 builds a new instance for each test, so every test gets its own backend, and stop()
     * shuts it down afterwards.
     */
    private val backend = Launch.startBackend()
    /**
     * openUpload places this same object in the backend's credit files, so the tests read
     * documents and chequeUploadType straight off it after the screen's requests.
     */
    private val credit = CreditFile("c-91").also { it.cheque = mapOf("iban" to "IR050170000000123456789012") }

    @After
    fun stop() {
        // Koin's global context is stopped so the next test's launch can start its own graph.
        stopKoin()
        backend.stop()
    }

    private fun openUpload(maxUploadSize: Int = CREDIT_MAX_UPLOAD_BYTES): NavHostFragment {
        // Registers the credit under its id in the backend's CREDIT_FILES map, with the lambda
        // giving an empty ConcurrentHashMap as the map's factory, so requests for that id reach
        // this object.
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // The permission is granted on the Robolectric application before the screen opens, so the
        // gallery path runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Two documents: the front with order 1 and the back with order 2 (i + 1). Both are
        // MANDATORY and INITIATED, and 1 and 2 are the keys the tests later look for in
        // credit.documents.
        val documents = listOf("Front of the cheque", "Back of the cheque").mapIndexed { i, title ->
            NavModelCreditChequeDocumentDto(title, i + 1, NavModelCreditChequeOptionEnum.MANDATORY, "cheque-$i", "", "",
                NavModelCreditChequeDocumentStatus.INITIATED)
        }
        // maxUploadSize defaults to CREDIT_MAX_UPLOAD_BYTES. The size test passes 10, which no PNG
        // can fit under.
        val data = NavModelChequeUploadData(credit.creditId, 1, "cheque-guide", maxUploadSize, documents)
        val host = Launch.behindChecks(R.id.fragment_upload_cheque, FragmentUploadChequeArgs(data).toBundle(), graph = R.navigation.nav_graph_home)
        // The adapter reaches three items for the two documents. The tests pick the front at
        // position 0 and the back at position 2, and never pick position 1.
        assertTrue(Launch.idleUntil { rows(host)?.let { it.adapter?.itemCount == 3 } == true })
        return host
    }

    private fun screen(host: NavHostFragment) = Launch.shown(host) as FragmentUploadCheque
    private fun rows(host: NavHostFragment) = (Launch.shown(host) as? FragmentUploadCheque)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Gives null when no view holder is bound at that position. The !! on rows means it is only
     * called after openUpload has shown the list.
     */
    private fun status(host: NavHostFragment, position: Int) =
        rows(host)!!.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.textViewUploadChequeStatus)?.text?.toString()
    /**
     * The confirm view is a wrapper, and the enabled state checked is that of its inner
     * materialButton.
     */
    private fun confirm(host: NavHostFragment) = screen(host).requireView().findViewById<View>(R.id.button_confirm).findViewById<View>(R.id.materialButton)

    /** A document tapped, the gallery picked on the sheet, a picture handed back, and the screen resumed (as after the gallery). */
    private fun pickPicture(host: NavHostFragment, position: Int) {
        Launch.tap(rows(host)!!.findViewHolderForAdapterPosition(position)!!.itemView)
        // The sheet is looked up by tag on the host's child fragment manager each time, because it
        // only exists once the tap has been processed.
        fun sheet() = host.childFragmentManager.findFragmentByTag("PROFILE_BOTTOM_SHEET") as? ChequeBottomSheet
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        Launch.tap(sheet()!!.requireView().findViewById<View>(R.id.buttonChequeSourceGallery))
        val activity = host.requireActivity()
        // The pick is only reached once the activity has started an ACTION_GET_CONTENT request.
        assertTrue(Launch.idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT })
        // Reading nextStartedActivityForResult takes the intent off the queue, so a second pick
        // waits on its own request and not on this one.
        shadowOf(activity).nextStartedActivityForResult
        // Writes a 40×30 ARGB PNG into the activity's cache directory, named per position so each
        // pick has its own file.
        val picture = File(activity.cacheDir, "picture-$position.png").also { file ->
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val fragment = screen(host)
        // Hands the picked file's Uri to the fragment directly, as a successful result, in place
        // of a real gallery reply.
        fragment.onActivityResult(1122, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Capping the resumed fragment at STARTED pauses it, and raising the cap to RESUMED
        // resumes it. Each commitNow applies its change at once.
        host.childFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        host.childFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
    }

    @Test
    fun `each side's picture is uploaded and the upload confirmed`() {
        val host = openUpload()
        // Nothing is uploaded yet, so confirm starts disabled.
        assertFalse(confirm(host).isEnabled)
        pickPicture(host, 0)
        // Order 1, the front, must be stored on the credit and its row must read Uploaded.
        assertTrue(Launch.idleUntil { credit.documents.containsKey(1) && status(host, 0) == "Uploaded" })
        // the back is mandatory too: confirm waits for it
        assertFalse(confirm(host).isEnabled)
        pickPicture(host, 2)
        // Once order 2 is stored as well, both mandatory documents are present and confirm turns
        // enabled.
        assertTrue(Launch.idleUntil { credit.documents.containsKey(2) && confirm(host).isEnabled })
        Launch.tap(confirm(host))
        // The confirm reaches the backend, which records an upload type of 1 on the credit.
        assertTrue(Launch.idleUntil { credit.chequeUploadType == 1 })
    }

    @Test
    fun `a picture larger than the largest upload is refused and not sent`() {
        // A 10-byte limit. A PNG's signature and header alone exceed it, so the 40×30 picture must
        // be refused.
        val host = openUpload(maxUploadSize = 10)
        pickPicture(host, 0)
        // The expected text comes from the same string resource with the limit 10, so the check
        // follows the resource's wording.
        val message = screen(host).getString(R.string.invalid_size_message, 10)
        assertTrue(Launch.idleUntil {
            // Texts are collected from the root view, so a message shown outside the fragment's
            // own layout is found too.
            Launch.texts(screen(host).requireView().rootView).contains(message)
        })
        // Nothing was sent: the credit holds no document, the row keeps its initial text, and no
        // upload type was recorded.
        assertTrue(credit.documents.isEmpty())
        assertEquals("Tap to add its picture", status(host, 0))
        assertNull(credit.chequeUploadType)
    }
}
