/*
 * Checks that feedback reaches the backend's FEEDBACKS list, both through the settings screens and
 * by calling the send view model taken straight from Koin. The UI test walks through settings, the
 * category bottom sheet and the send form. The two model tests skip the UI and check that a known
 * category is accepted and an unknown one refused. sent reads what the backend kept, so each
 * outcome is checked on stored data, not only on the screen.
 */
package com.prisalin.feedback

import com.prisalin.app.android.Launch
import com.prisalin.backend.FEEDBACKS
import com.prisalin.feedback.ui.send.ViewModelSendFeedback
import com.prisalin.mini_domain.model.feedback.RequestSendFeedbackDomain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.feedback.ui.category.BottomSheetFeedbackCategory
import com.prisalin.feedback.ui.send.FragmentSendFeedback
import com.prisalin.settings.ui.FragmentSettings
import com.prisalin.settings.settingsRow
import com.prisalin.settings.settingsTexts

/** Feedback sent through the app's Koin graph (the send screen's view model) to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SendFeedbackTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * A missing or non-list value reads as empty, and entries that are not maps are dropped, so a
     * test that sent nothing sees an empty list instead of a cast failure.
     */
    private fun sent() = (backend.state.values[FEEDBACKS] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()

    /** The view model from the app's graph, on the device that the app runs on (its keystore among its settings). */
    private fun model(): ViewModelSendFeedback {
        // Device settings are prepared before the view model is resolved from the global Koin
        // graph.
        Launch.deviceSettings()
        // The model comes from Koin, not from a fragment, so no lifecycle owner holds it; the
        // tests poll its values directly.
        return GlobalContext.get().get()
    }

    @Test
    fun `settings' Feedback lists the categories, and the message written under the one picked is sent`() {
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { settingsTexts(list).contains("Feedback") })
        // settingsRow picks the row whose list of texts is exactly Feedback.
        Launch.tap(settingsRow(list) { it == listOf("Feedback") })
        // The category sheet is looked up anew on each call, because it is added asynchronously
        // and may not exist yet.
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetFeedbackCategory>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { sheet()?.let { Launch.texts(it).containsAll(listOf("Payments", "Cards", "App")) } == true })
        val categories = sheet()!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Only rows currently laid out are searched, and first throws if none of them contains
        // Cards.
        Launch.tap((0 until categories.childCount).map(categories::getChildAt).first { "Cards" in Launch.texts(it) })
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentSendFeedback)?.view != null })
        val send = Launch.shown(host)!!.requireView()
        // The send form shows the longer title of the picked category.
        assertTrue(Launch.texts(send).contains("Cards and card-to-card"))
        send.findViewById<android.widget.EditText>(R.id.edit_text_feedback_content).setText("The card was not added")
        // The submit button is awaited until it enables, which happens only after the content is
        // set.
        assertTrue(Launch.idleUntil { send.findViewById<android.view.View>(R.id.btn_submit).isEnabled })
        Launch.tap(send.findViewById<android.view.View>(R.id.btn_submit).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { sent().isNotEmpty() })
        assertEquals("The card was not added", sent().single()["content"])
        // Cards is stored as category 2. A JSON number may come back as Double, hence the widening
        // and the zero tolerance.
        assertEquals(2.0, (sent().single()["categoryId"] as Number).toDouble(), 0.0)
    }

    @Test
    fun `a message sent under its category is kept`() {
        val model = model()
        model.sendFeedback(RequestSendFeedbackDomain("2.5.11", "151", content = "The receipt did not show", categoryId = 1))
        // success turning true ends the wait, and exactly one kept entry must carry the content
        // and category 1.
        assertTrue(Launch.idleUntil { model.success.value })
        assertEquals("The receipt did not show", sent().single()["content"])
        assertEquals(1.0, (sent().single()["categoryId"] as Number).toDouble(), 0.0)
    }

    @Test
    fun `a message under an unknown category is refused and not kept`() {
        val model = model()
        // Category 99 is not one the backend knows, so it answers with an error.
        model.sendFeedback(RequestSendFeedbackDomain("2.5.11", "151", content = "hello", categoryId = 99))
        // The dialog event marks the refusal; success stays false and nothing is stored.
        assertTrue(Launch.idleUntil { model.dialogEventsLiveData.value != null })
        assertFalse(model.success.value)
        assertTrue(sent().isEmpty())
    }
}
