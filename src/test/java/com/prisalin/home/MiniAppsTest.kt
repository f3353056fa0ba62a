/*
 * Drives home's feature list inside a running main page. It taps the list's last entry to open the
 * mini apps bottom sheet in the home tab and checks that the sheet lists every feature. It then
 * hands the sheet's view model a reversed order and saves it. Home's tab returns to home, and
 * home's list now starts with what was the sheet's last title. Each test instance starts its own
 * backend, and stop() tears down the activity, Koin and the backend after each test.
 */
package com.prisalin.home

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.bottomSheet.BottomSheetMiniApps
import com.prisalin.home.ui.home.bottomSheet.ViewModelBottomSheetMiniApps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The mini apps sheet, opened by home's "more" entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MiniAppsTest {
    private val backend = Launch.startBackend()
    /**
     * Kept so that stop() can finish the main page's activity; it stays null if the test fails
     * before the main page shows, and then finishing is skipped.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        // The activity is finished and the looper idled while Koin still holds the graph its
        // teardown may use; stopKoin then clears the global graph for the next test.
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /**
     * Waits until at least one row is laid out, idling the main looper in 20 ms steps, then joins
     * the texts of each attached row in order. A row can give more than one text, such as a title
     * and its badge, so the result can be longer than the row count.
     */
    private fun RecyclerView.titles(): List<String> {
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); childCount > 0 })
        return (0 until childCount).flatMap { Launch.texts(getChildAt(it)) }
    }

    @Test
    fun `home's more entry opens every mini app, and an order edited and saved is home's order`() {
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        var home: FragmentHome? = null
        // Home is the primary navigation fragment of whichever tab host holds it; the check
        // retries because the tabs and their fragments appear only after the main page has shown.
        assertTrue(Launch.idleUntil {
            home = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>()
                .firstNotNullOfOrNull { it.childFragmentManager.primaryNavigationFragment as? FragmentHome }
            home?.view != null
        })
        val features = home!!.requireView().findViewById<RecyclerView>(R.id.featuresRecycler)
        // The index of the last row holds only while every home row gives one text: 8 single-text
        // rows give size 8 and index 7, the more entry.
        val more = features.titles().size - 1
        Launch.tap(features.getChildAt(more))
        // Read once and used twice: first to see the sheet open as a destination, then to see it
        // close back to fragmentHome.
        val homeTab = home!!.findNavController()
        assertTrue(Launch.idleUntil { homeTab.currentDestination?.id == R.id.bottom_sheet_mini_apps })

        // The sheet is a dialog destination of the home tab, so it lives in home's fragment
        // manager; single() fails if there is none or more than one.
        val sheet = home!!.parentFragmentManager.fragments.filterIsInstance<BottomSheetMiniApps>().single()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerViewAppFeatures)
        // the festival with its "new" badge
        assertEquals(listOf("قبض", "کارت به کارت", "شارژ", "اینترنت", "عوارض", "خلافی", "تله‌کابین و سورتمه", "جشنواره", "جدید", "دعوت از دوستان", "افزایش موجودی", "انتقال از کیف پول",
            "تاکسی", "قبض موبایل", "طرح ترافیک", "بدهی خودرو", "اعتبار", "اعتبارسنجی", "نیکوکاری"), list.titles())

        // a drag hands the sheet its new order (while editing, whose rows shake without end: an
        // animation Robolectric's looper can't idle through, so the edit button is left out);
        // saving keeps the order at the stand-in and home shows it
        val model = ViewModelProvider(sheet)[ViewModelBottomSheetMiniApps::class.java]
        // The reversed list is what a drag would hand the model; appFeatures must already hold the
        // shown list, or the !! throws.
        model.submitFeatures(model.appFeatures.value!!.reversed())
        sheet.requireView().findViewById<View>(R.id.buttonMiniAppsSave).performClick()
        assertTrue(Launch.idleUntil { homeTab.currentDestination?.id == R.id.fragmentHome })
        // Reversing the order moves the sheet's last title, "نیکوکاری", to the front, and home's
        // first row shows it once home has reloaded.
        assertTrue(Launch.idleUntil { features.titles().firstOrNull() == "نیکوکاری" })
    }
}
