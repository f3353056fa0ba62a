package com.prisalin.card_to_card

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.SupportErrorDialogFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.withText
import org.junit.Assert.assertTrue

/**
 * Play services' error dialog, closed with its OK as a user closes it. Once the dynamic PIN is sent, the credentials
 * sheet starts Play services' SMS retriever for [activity]; this machine has no Play services, so their dialog comes
 * up over the sheet a moment later (a phone has them and shows none).
 */
fun closePlayServicesDialog(activity: FragmentActivity) {
    fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<SupportErrorDialogFragment>()
        .firstNotNullOfOrNull { it.dialog?.takeIf { d -> d.isShowing } }
    assertTrue(Launch.idleUntil { dialog() != null })
    Launch.tap(dialog()!!.window!!.decorView.withText("OK")!!)
    assertTrue(Launch.idleUntil { dialog() == null })
}
