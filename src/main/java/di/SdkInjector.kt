/*
 * Hands out per-sheet holders that resolve their parts from Koin; each call makes a fresh holder,
 * and nothing is cached between calls.
 */
package di

import com.prisalin.sdkv2.feature.tac.TACViewModel
import com.prisalin.sdkv2.feature.userbankcard.SelectCardUseCase
import com.prisalin.sdkv2.feature.userbankcard.UserBankCardBottomSheetArgs
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The payment SDK's graph holder for its sheets (over moduleSdkV2). */
object SdkInjector : KoinComponent {
    fun instance(): SdkInjector = this

    internal fun tacComponent() = TacComponent()

    internal fun userBankCardComponent(args: UserBankCardBottomSheetArgs) = UserBankCardComponent(args)

    internal class UserBankCardComponent internal constructor(val args: UserBankCardBottomSheetArgs) : KoinComponent {
        // Returns this holder, so it doubles as the view model's factory.
        fun viewModelFactory() = this
        // A getter: every read builds a new SelectCardUseCase and resolves its dependency then.
        val useCase get() = SelectCardUseCase(get())
        val dispatcher = Dispatchers.Main
    }

    internal class TacComponent internal constructor() : KoinComponent {
        /**
         * A new TACViewModel per call, on the main dispatcher.
         */
        fun viewModel() = TACViewModel(get(), get(), Dispatchers.Main)
    }
}
