package com.prisalin.creditscroing

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.navigation.model.creditScoring.NavModelCeditScoringDialogNationalCodeConfirmation
import com.prisalin.navigation.model.creditScoring.NavModelCeditScoringDialogNationalCodeDescriptionBottom
import com.prisalin.navigation.model.creditScoring.NavModelCeditScoringDialogNationalCodeDescriptionTop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The credit scoring's main screen, reached from home's graph, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCreditScoringTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the main screen shows the landing's title and the inquiry's fee from the stand-in`() {
        val host = Launch.behindChecks(R.id.fragment_main_credit_scoring, graph = R.navigation.nav_graph_home)
        val root = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { "165,000 Rials" in Launch.texts(root) })
        assertEquals("Credit scoring", root.findViewById<Toolbar>(R.id.toolbar_credit_scoring).title)
    }

    @Test
    fun `the national code's confirmation names the additional ratio when a fund provider is given`() {
        val host = Launch.behindChecks(R.id.fragment_main_credit_scoring, graph = R.navigation.nav_graph_home)
        val result = NavModelCeditScoringDialogNationalCodeConfirmation(
            NavModelCeditScoringDialogNationalCodeDescriptionTop("0012345679", "09120000000"),
            NavModelCeditScoringDialogNationalCodeDescriptionBottom(0, emptyList(), "", "", "", 7))
        host.navController.navigate(R.id.action_global_confirm_national_code, bundleOf("result" to result))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_credit_scoring_confirm_national_code })
        val dialog = host.childFragmentManager.fragments.last()
        assertEquals(dialog.getString(R.string.additional_ratio), dialog.requireView().findViewById<TextView>(R.id.textViewDescription).text)
    }
}
