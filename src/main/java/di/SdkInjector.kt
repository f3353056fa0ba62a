package di

import com.prisalin.sdkv2.feature.tac.TACViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The payment SDK's graph holder for its sheets (over moduleSdkV2). */
object SdkInjector : KoinComponent {
    fun instance(): SdkInjector = this

    internal fun tacComponent() = TacComponent()

    internal class TacComponent internal constructor() : KoinComponent {
        fun viewModel() = TACViewModel(get(), get(), Dispatchers.Main)
    }
}
