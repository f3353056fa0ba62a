package securitycheck

import io.reactivex.Single

/** A device check that PresenterMain runs: its answer is whether what it looks for was found. */
abstract class DeviceCheck {
    abstract fun execute(parameter: Unit): Single<Boolean>

    operator fun invoke(parameter: Unit): Single<Boolean> = execute(parameter)
}

/** Whether the device is rooted. */
abstract class UseCaseRootCheck : DeviceCheck()

/** Whether the app was signed again by another key. */
abstract class UseCaseResignCheck : DeviceCheck()

/** Whether the app runs on an emulator. */
abstract class UseCaseEmulatorCheck : DeviceCheck()

/** Whether a dangerous app is installed. */
abstract class PlateDetailsResult : DeviceCheck()

/** Whether developer mode (USB debugging) is on. */
abstract class UseCaseDeveloperModeCheck : DeviceCheck()

/** Whether a hooking framework runs in the process. */
abstract class UseCaseHookCheck : DeviceCheck()
