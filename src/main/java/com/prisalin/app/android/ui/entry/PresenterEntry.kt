/*
 * Entry presenter that merges a deep-link action built from the view's arguments with actions from
 * the splash init stream into one EntryState reducer.
 */
package com.prisalin.app.android.ui.entry

import com.prisalin.app.android.domain.usecase.splash.UseCaseSplashInitStream
import com.prisalin.app.android.intent.handler.UriIntentHandler
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.Observable
import io.reactivex.Scheduler

class PresenterEntry(main: Scheduler, io: Scheduler, private val useCaseSplashInitStream: UseCaseSplashInitStream, private val uriIntentHandler: UriIntentHandler) : SlickPresenterUni<EntryView, EntryState>(main, io) {

    override fun start(view: EntryView) {
        val arguments = view.entryArguments()
        // The navigation graph id is null when the handler returns no action for the arguments.
        val deepLink = Observable.c(arguments).f { bundle -> ActionDeepLink(uriIntentHandler.handle(bundle)?.navGraphId()) }
        val splashInit = useCaseSplashInitStream.execute(Unit).f {
            ActionSplashInit(arguments, uriIntentHandler)
        }
        reduce(EntryState(), merge(deepLink, splashInit))
    }

    /**
     * Render is empty, so reduced states reach no view method here.
     */
    override fun render(state: EntryState, view: EntryView) {
    }
}
