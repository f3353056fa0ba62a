/*
 * Fetches one credit wallet for a given fund provider code and converts the network response into
 * domain models. execute passes the code to the API call, runs it through TaskPinImpl along with
 * the shared PinResultStream, and maps each emitted response with mapResponse. The mapper always
 * builds a CreditWalletDomain: when the response has no wallet, each field falls back to null or a
 * fixed default.
 */
package com.prisalin.app.android.domain.usecase.credit.wallet

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.wallet.ResponseCreditWalletFundProviderCode
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletLabelDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletFundProviderCodeDomain
import com.prisalin.app.android.domain.model.credit.wallet.WalletStatusDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import wi.UseCaseCreditWalletFundProviderCode
import com.prisalin.app.android.mapper.domain.mapTo

/**
 * imageUrl is a prefix joined to the wallet icon path; useCasePinResultStream is only handed on to
 * TaskPinImpl.
 */
class UseCaseCreditWalletFundProviderCodeImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: PinResultStream) : UseCaseCreditWalletFundProviderCode() {
    override fun execute(parameter: String): Observable<ResponseCreditWalletFundProviderCodeDomain> {
        // The API call sits in a lambda given to TaskPinImpl, and mapResponse is applied to what
        // execute() emits rather than inside the task.
        return TaskPinImpl(task = { apiDigiPay.creditWalletFundProviderCode(parameter).toObservable() }, useCasePinResultStream = useCasePinResultStream).execute().map(mapResponse)
    }

    private val mapResponse: (ResponseCreditWalletFundProviderCode) -> ResponseCreditWalletFundProviderCodeDomain = {
        val result = it.result?.mapTo() ?: ResultDomain("", "", -1)
        val creditWallet = it.creditWallet
        val creditWalletDomain = CreditWalletDomain(
                title = creditWallet?.title,
                creditId = creditWallet?.creditId ?: "",
                fundProviderCode = creditWallet?.fundProviderCode ?: -1,
                status = WalletStatusDomain.walletStatusCodeOf(creditWallet?.status ?: -1),
                balance = creditWallet?.balance,
                description = creditWallet?.description,
                creationDate = creditWallet?.creationDate,
                updatedDate = creditWallet?.updatedDate,
                icon = creditWallet?.icon?.let { icon ->
                    imageUrl + icon
                },
                expireDate = creditWallet?.expireDate,
                badgeTitle = creditWallet?.badgeTitle,
                color = creditWallet?.color ?: 0,
                progress = creditWallet?.progress,
                badgeColor = creditWallet?.badgeColor ?: 0,
                installmentCount = creditWallet?.installmentCount ?: 0,
                mainLabel = creditWallet?.mainLabel ?: "",
                leftLabel = creditWallet?.leftLabel?.let { label -> CreditWalletLabelDomain(label.value ?: "", label.backgroundColor ?: "") },
                rightLabel = creditWallet?.rightLabel?.let { label -> CreditWalletLabelDomain(label.value ?: "", label.backgroundColor ?: "") },
                redirectUrl = creditWallet?.redirectUrl
        )
        ResponseCreditWalletFundProviderCodeDomain(result, creditWalletDomain)
    }
}
