package com.prisalin.app.android.ui.internet.pakage

import android.view.View
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.internet.pakage.list.RequestInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.ui.internet.pakage.confirm.FragmentInternetPackageConfirm
import com.prisalin.backend.WALLET_BALANCE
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
import usecase.GetInternetPackagesUseCase
import usecase.TopUpAmountRepository

/** An internet package for a number: its operator's package list, then its confirm screen (home's top-up graph) buys it from the wallet. */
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
        val packages = koin.get<GetInternetPackagesUseCase>()
            .execute(RequestInternetPackageDomain(mci.operatorId!!, SimType.PRE_PAID, number)).blockingFirst()
        val week = packages.bundleCategories!!.single().bundleSections.single { it.title == "7 days" }.bundles.single().internetPackages!!.single()

        val host = Launch.behindChecks(R.id.fragment_internet_package_confirm, bundleOf(
            "BUNDLE_PHONE_NUMBER" to number,
            "BUNDLE_INTERNET_PACKAGE" to week.run { InternetPackageView(bundleId, amount, description, title, duration, imageId, needApproval, approvalMessage) },
            "BUNDLE_OPERATOR_DOMAIN" to mci.run {
                OperatorsView(name, description, operatorId, prefixes?.map { p -> PrefixesView(p.value, p.types?.map { it.simType }) }, colorRange, imageId)
            }
        ), graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        koin.get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val confirm = Launch.shown(host) as FragmentInternetPackageConfirm
        assertEquals(number, confirm.requireView().findViewById<android.widget.TextView>(R.id.text_view_internet_package_phone_number).text.toString())

        confirm.requireView().findViewById<View>(R.id.button_internet_package_confirm).findViewById<View>(R.id.materialButton).performClick()
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        assertEquals("internet", purchases.single().id)
        assertEquals(1_000_000L - week.amount, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }
}
