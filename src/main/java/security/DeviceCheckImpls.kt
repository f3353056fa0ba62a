package security

import android.content.Context
import android.os.Build
import app.check.DeveloperCheck
import app.check.RootCheck
import app.check.SignatureCheck
import com.scottyab.rootbeer.RootBeer
import io.reactivex.Single
import securitycheck.PlateDetailsResult
import securitycheck.UseCaseDeveloperModeCheck
import securitycheck.UseCaseEmulatorCheck
import securitycheck.UseCaseHookCheck
import securitycheck.UseCaseResignCheck

// The device checks that the main page runs (moduleOther's names), each on the app's own
// detectors; a debug build or an internal flavor skips them, as the detectors of app.check do.

private fun skipped(isDebug: Boolean, flavor: String) = isDebug || flavor.contains("internal", true)

/** Whether the app was signed again by another key. */
class AppIntegrityCheckImpl(context: Context, isDebug: Boolean, flavor: String) : UseCaseResignCheck() {
    private val check = SignatureCheck(context, isDebug, flavor)
    override fun execute(parameter: Unit): Single<Boolean> = Single.fromCallable { check.evaluate(parameter) }
}

/** Whether developer mode (USB debugging) is on. */
class DebuggerCheckImpl(context: Context, isDebug: Boolean, flavor: String) : UseCaseDeveloperModeCheck() {
    private val check = DeveloperCheck(context, isDebug, flavor)
    override fun execute(parameter: Unit): Single<Boolean> = Single.fromCallable { check.evaluate(parameter) }
}

/** Whether a hooking framework runs in the process. */
class HooksCheckImpl(context: Context, isDebug: Boolean, flavor: String) : UseCaseHookCheck() {
    private val check = RootCheck(context, isDebug, flavor)
    override fun execute(parameter: Unit): Single<Boolean> = Single.fromCallable { check.evaluate(parameter) }
}

/** Whether the app runs on an emulator, by what the build properties say of the device. */
class EmulatorCheckImpl(context: Context, private val isDebug: Boolean, private val flavor: String) :
    UseCaseEmulatorCheck() {
    override fun execute(parameter: Unit): Single<Boolean> = Single.fromCallable {
        !skipped(isDebug, flavor) && (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || Build.PRODUCT == "google_sdk"
            || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu")
    }
}

/** Whether a dangerous app (one that patches or hooks other apps) is installed. */
class PlateDetailsResultImpl(context: Context, private val isDebug: Boolean, private val flavor: String) :
    PlateDetailsResult() {
    private val rootBeer by lazy { RootBeer(context.applicationContext) }
    override fun execute(parameter: Unit): Single<Boolean> = Single.fromCallable {
        !skipped(isDebug, flavor) && rootBeer.detectPotentiallyDangerousApps()
    }
}
