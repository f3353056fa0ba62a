/*
 * Builds a PresenterMain with trampoline schedulers, so its work runs on the calling thread. Its
 * user status and transaction streams never emit, and every security check returns false. The
 * status bar stream and the publisher share one PublishSubject, so anything published reaches the
 * presenter at once. MainView fakes the ConfigLoadedAction view with a dynamic Proxy: subject
 * getters return subjects, and every other call is logged by name and arguments. The tests attach,
 * detach and reattach views to check that state is rendered once per change and that intents are
 * taken only from the view currently attached.
 */
package com.prisalin.app.android.ui.main

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.user.UserStatus
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisherImpl
import contract.ConfigLoadedAction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import mainpage.SessionState
import org.junit.Assert.assertEquals
import org.junit.Test
import purchase.TransactionInfoAdapter
import relay.EventRelay
import securitycheck.PlateDetailsResult
import securitycheck.UseCaseDeveloperModeCheck
import securitycheck.UseCaseEmulatorCheck
import securitycheck.UseCaseHookCheck
import securitycheck.UseCaseResignCheck
import securitycheck.UseCaseRootCheck
import statusbar.UseCaseStatusBarColorStreamImpl
import userstatus.UseCaseUserStatusStream
import java.lang.reflect.Proxy

/**
 * The presenter base's loop through the main screen's presenter: what the view and the app's
 * streams send becomes state, and the state reaches the attached view only.
 */
class PresenterMainStateTest {
    /**
     * The one subject that links the publisher to the presenter's status bar stream.
     */
    private val statusBar = PublishSubject.create<StatusBarDomain>()
    private val publisher = UseCaseStatusBarColorPublisherImpl(statusBar)

    /**
     * Both schedulers are trampoline, so each test's assertions see effects immediately, with no
     * idling.
     */
    private val presenter = PresenterMain(
        Schedulers.trampoline(), Schedulers.trampoline(),
        object : UseCaseUserStatusStream {
            // Never emitting keeps user status and transactions out of the recorded calls.
            override fun invoke(parameter: Unit): Observable<UserStatus> = Observable.never()
        },
        object : TransactionInfoAdapter {
            override fun execute(parameter: Unit): Observable<SessionState> = Observable.never()
        },
        UseCaseStatusBarColorStreamImpl(statusBar),
        object : UseCaseRootCheck() { override fun execute(parameter: Unit) = Single.just(false) },
        object : UseCaseResignCheck() { override fun execute(parameter: Unit) = Single.just(false) },
        object : UseCaseEmulatorCheck() { override fun execute(parameter: Unit) = Single.just(false) },
        object : PlateDetailsResult() { override fun execute(parameter: Unit) = Single.just(false) },
        object : UseCaseDeveloperModeCheck() { override fun execute(parameter: Unit) = Single.just(false) },
        object : UseCaseHookCheck() { override fun execute(parameter: Unit) = Single.just(false) },
        tracker, tracker, tracker, tracker
    )

    /** A main screen that records the calls the presenter makes on it, with its own event subjects. */
    private class MainView {
        val calls = mutableListOf<String>()
        val home = PublishSubject.create<Unit>()
        // The intercepted names are the JVM getters of the view's subject properties.
        // getHomeSubject returns the shared home subject, so a test can fire home intents. Any
        // other call returns null and is logged as its name followed by its arguments, for example
        // "navigateToPin" when there are none.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigLoadedAction::class.java)) { _, method, args ->
            when (method.name) {
                "getCurrentDestinationSubject" -> PublishSubject.create<Int>()
                "getMessageSubject", "getErrorSubject" -> EventRelay.create<Any>()
                "getHomeSubject" -> home
                "getRestartSubject" -> PublishSubject.create<Unit>()
                else -> { calls += method.name + (args?.joinToString(prefix = " ") ?: ""); null }
            }
        } as ConfigLoadedAction
    }

    @Test
    fun `a status bar colour a screen publishes is applied once by the attached main view`() {
        val main = MainView()
        presenter.attachView(main.view)

        // Published once. The detach and reattach that follow must not render the colour a second
        // time.
        publisher.publish(StatusBarDomain(7, isDark = true))
        presenter.detachView()
        presenter.attachView(main.view)

        assertEquals(listOf("updateStatusBar StatusBarDomain(color=7, isDark=true, isFullscreen=false)"),
            main.calls.filter { it.startsWith("updateStatusBar") })
    }

    @Test
    fun `state reached while no view is attached is rendered at the next attach, and intents follow the new view`() {
        val first = MainView()
        presenter.attachView(first.view)
        presenter.detachView()

        // Both the colour and the home intent arrive while no view is attached.
        publisher.execute(StatusBarDomain(3))
        first.home.onNext(Unit)
        assertEquals(emptyList<String>(), first.calls.filter { it.startsWith("updateStatusBar") || it == "navigateToPin" })

        val second = MainView()
        // The new view receives the state reached in between, with isDark false.
        presenter.attachView(second.view)
        assertEquals(listOf("updateStatusBar StatusBarDomain(color=3, isDark=false, isFullscreen=false)"),
            second.calls.filter { it.startsWith("updateStatusBar") })

        // A home intent from the old view is ignored once the second view is attached.
        first.home.onNext(Unit)
        second.home.onNext(Unit)
        assertEquals(listOf("navigateToPin"), second.calls.filter { it == "navigateToPin" })
        assertEquals(emptyList<String>(), first.calls.filter { it == "navigateToPin" })
    }

    private companion object {
        val tracker = object : AnalyticsTracker {
            override fun tag(title: String, attrs: Map<String, String>, value: String?) {}
        }
    }
}
