package di

import org.koin.core.component.KoinComponent

/** The payment SDK's graph holder for its sheets (over moduleSdkV2). */
object SdkInjector : KoinComponent {
    fun instance(): SdkInjector = this
}
