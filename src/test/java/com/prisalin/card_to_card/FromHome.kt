package com.prisalin.card_to_card

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCard
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The program's way into card-to-card: the main page behind the device checks, home's card-to-card mini app
 * (the stand-in's "کارت به کارت") tapped. The home tab's host, showing card-to-card's main screen (or, for a user
 * with no card yet, the source card it sends them to); finish its activity after the test.
 */
fun openCardToCardFromHome(): NavHostFragment {
    val main = Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain
    var home: FragmentHome? = null
    assertTrue(Launch.idleUntil {
        home = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>()
            .firstNotNullOfOrNull { it.childFragmentManager.primaryNavigationFragment as? FragmentHome }
        home?.view != null
    })
    val features = home!!.requireView().findViewById<RecyclerView>(R.id.featuresRecycler)
    var entry: View? = null
    assertTrue(Launch.idleUntil {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        entry = (0 until features.childCount).map { features.getChildAt(it) }.firstOrNull { "کارت به کارت" in Launch.texts(it) }
        entry != null
    })
    Launch.tap(entry!!)
    val host = home!!.parentFragment as NavHostFragment
    assertTrue(Launch.idleUntil { Launch.shown(host).let { it is FragmentMainCardToCard || it is FragmentSourceCard } })
    return host
}
