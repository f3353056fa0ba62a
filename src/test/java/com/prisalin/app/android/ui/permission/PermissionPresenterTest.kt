/*
 * Tests the camera PresenterPermission resolved from Koin under "permissionCameraProvider". Screen
 * implements PermissionView with subjects for check, request and consumed intents. Each callback
 * records a label in told and also emits on consumed, marking that result as handled. answerPrompt
 * plays the system's part: it takes the started intent, builds PermissionRequestActivity, checks
 * that only CAMERA was requested, sets the grant and the rationale flag, delivers the result, and
 * idles the main looper. Each test attaches the view before pushing intents and calls answerPrompt
 * only after a request.
 */
package com.prisalin.app.android.ui.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.ui.topUp.PermissionView
import com.prisalin.app.android.ui.topUp.PresenterPermission
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import permission.PermissionRequestActivity

/**
 * The camera's permission presenter from the app's Koin graph (modulePermission), as a screen that
 * scans a barcode attaches it: the permission checked, the system asked after the screen's
 * rationale, the system's answer (granted or refused by the test, as the device would) handed back.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Resolved lazily, on first use, from the Koin context the app starts for each test.
     */
    private val presenter by lazy { GlobalContext.get().get<PresenterPermission>(named("permissionCameraProvider")) }
    private val screen = Screen()

    @After
    fun stop() = stopKoin()

    /** What a screen that asks for a permission does: its intents, and what it was told. */
    private class Screen : PermissionView {
        val checks = PublishSubject.create<String>()
        val requests = PublishSubject.create<String>()
        val consumed = PublishSubject.create<String>()
        val told = mutableListOf<String>()
        override fun checkPermission(): Observable<String> = checks
        override fun requestPermission(): Observable<String> = requests
        override fun permissionResultConsumed(): Observable<String> = consumed
        // Emitting on consumed right after recording tells the presenter the result has been acted
        // on.
        override fun onPermissionGranted(permissionName: String) { told += "granted"; consumed.onNext(permissionName) }
        override fun onPermissionDenied(permissionName: String) { told += "rationale"; consumed.onNext(permissionName) }
        override fun onPermissionDeniedNotShown(permissionName: String) { told += "settings"; consumed.onNext(permissionName) }
        // A new subject on every call, on which nothing is ever emitted.
        override fun getBackPressEvents(): PublishSubject<Unit> = PublishSubject.create()
        override fun getEvents(): Observable<Any> = Observable.never()
        override fun getThemeColor(): Variable<Int> = Variable(0)
        override fun handleError(throwable: Throwable?, group: ViewGroup?) {}
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The system's prompt that the presenter opened, answered: granted or not, asked again or not. */
    private fun answerPrompt(grant: Boolean, askAgain: Boolean) {
        // Fails if the presenter started no activity, because the intent would then be null.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PermissionRequestActivity::class.java.name, intent.component?.className)
        val prompt = Robolectric.buildActivity(PermissionRequestActivity::class.java, intent).setup().get()
        val request = shadowOf(prompt).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Granted at the application before the result is delivered, so later permission checks
        // see it.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // askAgain true means the system would still show the prompt; false means it was refused
        // for good.
        shadowOf(prompt.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, askAgain)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
    }

    @Test
    fun `a refused camera asks for the rationale, then the system's prompt grants it`() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        presenter.attachView(screen)
        // A check on a denied camera leads only to the rationale callback.
        screen.checks.onNext(Manifest.permission.CAMERA)
        idle()
        assertEquals(listOf("rationale"), screen.told)

        screen.requests.onNext(Manifest.permission.CAMERA)
        answerPrompt(grant = true, askAgain = false)
        assertEquals(listOf("rationale", "granted"), screen.told)
        // told once: the screen has acted on it, a second attach does not repeat it
        presenter.detachView(); presenter.attachView(screen); idle()
        assertEquals(listOf("rationale", "granted"), screen.told)
    }

    @Test
    fun `a prompt refused for good leads to the settings, one refused once to the rationale again`() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        presenter.attachView(screen)
        // No check comes first: the first refusal with askAgain true is reported as rationale, the
        // second with askAgain false as settings.
        screen.requests.onNext(Manifest.permission.CAMERA)
        answerPrompt(grant = false, askAgain = true)
        screen.requests.onNext(Manifest.permission.CAMERA)
        answerPrompt(grant = false, askAgain = false)
        assertEquals(listOf("rationale", "settings"), screen.told)
    }

    @Test
    fun `a camera already held is granted at the check, with no prompt`() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        presenter.attachView(screen)
        screen.checks.onNext(Manifest.permission.CAMERA)
        screen.requests.onNext(Manifest.permission.CAMERA)
        idle()
        // Both the check and the request report granted, and no prompt activity is started.
        assertEquals(listOf("granted", "granted"), screen.told)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
