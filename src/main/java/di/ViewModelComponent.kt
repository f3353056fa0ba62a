/*
 * Builds the bank-card cash-in screen's view model from Koin on demand, with a new holder and view
 * model per call.
 */
package di

import com.prisalin.sdkv2.feature.cashinuserbankcard.CashInUserBankCardNavArgs
import com.prisalin.sdkv2.feature.cashinuserbankcard.CashInUserBankCardViewModel
import com.prisalin.sdkv2.feature.userbankcard.SelectCardUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The payment SDK's full screens' view models, over its graph (moduleSdkV2). */
object ViewModelComponent : KoinComponent {
    fun cashInUserBankCard(navArgs: CashInUserBankCardNavArgs) = CashInUserBankCard()

    class CashInUserBankCard internal constructor() : KoinComponent {
        // SelectCardUseCase's dependency is resolved from Koin at this call.
        fun viewModel() = CashInUserBankCardViewModel(SelectCardUseCase(get()))
    }
}
