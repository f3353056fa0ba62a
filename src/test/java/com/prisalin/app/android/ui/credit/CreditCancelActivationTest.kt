package com.prisalin.app.android.ui.credit

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.steps.bottomsheetCancelActivation.BottomSheetCreditCancelActivation
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** Cancelling a credit's activation (the registration steps' sheet) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditCancelActivationTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a reason picked on the sheet cancels the credit`() {
        val credit = CreditFile("c-61")
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val host = Launch.behindChecks(R.id.bottom_sheet_credit_cancel_activation,
            bundleOf("fundProviderCode" to 1, "creditId" to credit.creditId), graph = R.navigation.nav_graph_home)
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCreditCancelActivation>().firstOrNull()
        fun reasons() = sheet()?.binding?.radioGroupReasons
        assertTrue(Launch.idleUntil { (reasons()?.childCount ?: 0) > 0 })
        val reasons = reasons()!!
        (0 until reasons.childCount).map { reasons.getChildAt(it) }.filterIsInstance<RadioButton>()
            .first { it.text == "The instalments are too high" }.performClick()
        sheet()!!.binding.buttonConfirm.performClick()
        assertTrue(Launch.idleUntil { credit.cancelled })
    }
}
