/*
 * Entry screen that routes an incoming launch before the splash screen. When its view is created,
 * it reads the fragment arguments, attaches a navigation graph for a handled URI intent, and
 * attaches the social payment graph when a username is present. It then always navigates to splash
 * with those arguments, so the setup runs first.
 */
package com.prisalin.app.android.ui.entry

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.prisalin.app.android.R
import com.prisalin.app.android.intent.handler.UriIntentHandler
import com.prisalin.app.android.ui.main.FragmentBase

class FragmentEntry : FragmentBase(), EntryView {

    private val presenter: PresenterEntry by lazy { s.b.a.b.a.a.a(this).b().a<PresenterEntry>(PresenterEntry::class, null, null) }
    private val intentHandler: UriIntentHandler by lazy { s.b.a.b.a.a.a(this).b().a<UriIntentHandler>(UriIntentHandler::class, null, null) }

    override fun S9() {
        super.S9()
        k().b(presenter)
    }

    override fun entryArguments(): Bundle? = i9()

    override fun a(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? = inflater.inflate(R.layout.fragment_entry, group, false)

    override fun d(bundle: Bundle?) {
        super.d(bundle)
        k().a(presenter)
    }

    override fun a(view: View, bundle: Bundle?) {
        super.a(view, bundle)
        Log.d("FragmentEntry", i9().toString())
        val action = intentHandler.handle(i9())
        if (action != null) {
            // Runs only when the handler recognises the arguments.
            NavGraphDestination.of(action.navGraphId()).attach(i9(), action.arguments())
        }

        // The value is copied under the key "userName", not "username"; this runs even when a URI
        // action was attached above.
        if (i9() != null && i9()?.getString("username") != null) {
            val userName = i9()?.getString("username")
            val bundle = Bundle()
            bundle.putString("userName", userName)
            NavGraphDestination.of(R.id.nav_graph_gateway_social_payment).attach(
                i9(),
                bundle
            )
        }



        // Runs on every view creation, whether or not either graph was attached.
        navigateSafe(R.id.action_entry_splash, i9())
    }

}
