package com.prisalin.app.android.ui.internet.pakage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.ui.internet.pakage.confirm.FragmentInternetPackageConfirm
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.bill.InternetPackageView
import com.prisalin.navigation.model.bill.OperatorsView
import com.prisalin.navigation.model.bill.PrefixesView
import mainpage.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import purchase.TransactionInfoAdapter
import usecase.TopUpAmountRepository

/** An internet package for a number: from its operator's package list (home's top-up graph), a package picked is bought on its confirm screen from the wallet. */
@RunWith(RobolectricTestRunner::class)
class InternetPackageJobTest {
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a package listed for the number's operator and SIM type is bought and its ticket handed on`() {
        val number = "09121234567"
        Launch.deviceSettings()
        val koin = GlobalContext.get()
        val mci = koin.get<TopUpAmountRepository>().execute(Unit).blockingFirst().operators.single { it.name == "MCI" }
        val host = Launch.behindChecks(R.id.fragment_internet_package_list, bundleOf(
            "BUNDLE_PHONE_NUMBER" to number,
            "BUNDLE_SIM_TYPE" to SimType.PRE_PAID.simType,
            "BUNDLE_OPERATOR" to mci.run {
                OperatorsView(name, description, operatorId, prefixes?.map { p -> PrefixesView(p.value, p.types?.map { it.simType }) }, colorRange, imageId)
            }
        ), graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        koin.get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }

        fun titles() = views(host.requireView()).filter { it.id == R.id.text_view_package_title }.map { it as TextView }
        assertTrue(Launch.idleUntil { titles().any { it.text == "7 days" } })
        (titles().first { it.text == "7 days" }.parent as View).performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentInternetPackageConfirm })
        val confirm = Launch.shown(host) as FragmentInternetPackageConfirm
        assertEquals(number, confirm.requireView().findViewById<TextView>(R.id.text_view_internet_package_phone_number).text.toString())

        confirm.requireView().findViewById<View>(R.id.button_internet_package_confirm).findViewById<View>(R.id.materialButton).performClick()
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        assertEquals("internet", purchases.single().id)
        val price = 7 * 5_000 + SimType.PRE_PAID.simType * 1_000 // the stand-in's price of a week's package on a prepaid SIM
        assertEquals(1_000_000L - price, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }

    @Test
    fun `a number that is not on the package's operator is refused with no ticket and nothing charged, and the button takes another press`() {
        Launch.deviceSettings()
        val koin = GlobalContext.get()
        val mci = koin.get<TopUpAmountRepository>().execute(Unit).blockingFirst().operators.single { it.name == "MCI" }
        val week = InternetPackageView("${mci.operatorId}-2-7", 37_000, "14 GB for 7 days", "7 days", 7, "", false, "")
        val host = Launch.behindChecks(R.id.fragment_internet_package_confirm, bundleOf(
            "BUNDLE_PHONE_NUMBER" to "09351234567", // an MTN number
            "BUNDLE_INTERNET_PACKAGE" to week,
            "BUNDLE_OPERATOR_DOMAIN" to mci.run { OperatorsView(name, description, operatorId, emptyList(), colorRange, imageId) }
        ), graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        koin.get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val button = (Launch.shown(host) as FragmentInternetPackageConfirm).requireView().findViewById<ButtonProgress>(R.id.button_internet_package_confirm)

        button.findViewById<View>(R.id.materialButton).performClick()
        assertTrue(Launch.idleUntil { !button.isLoading() && button.isEnabled })
        assertTrue(purchases.isEmpty())
        assertEquals(1_000_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
