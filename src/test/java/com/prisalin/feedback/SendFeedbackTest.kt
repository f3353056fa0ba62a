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

/** Feedback sent through the app's Koin graph (the send screen's view model) to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SendFeedbackTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun sent() = (backend.state.values[FEEDBACKS] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()

    /** The view model from the app's graph, on the device that the app runs on (its keystore among its settings). */
    private fun model(): ViewModelSendFeedback {
        Launch.deviceSettings()
        return GlobalContext.get().get()
    }

    @Test
    fun `a message sent under its category is kept`() {
        val model = model()
        model.sendFeedback(RequestSendFeedbackDomain("2.5.11", "151", content = "The receipt did not show", categoryId = 1))
        assertTrue(Launch.idleUntil { model.success.value })
        assertEquals("The receipt did not show", sent().single()["content"])
        assertEquals(1.0, (sent().single()["categoryId"] as Number).toDouble(), 0.0)
    }

    @Test
    fun `a message under an unknown category is refused and not kept`() {
        val model = model()
        model.sendFeedback(RequestSendFeedbackDomain("2.5.11", "151", content = "hello", categoryId = 99))
        assertTrue(Launch.idleUntil { model.dialogEventsLiveData.value != null })
        assertFalse(model.success.value)
        assertTrue(sent().isEmpty())
    }
}
