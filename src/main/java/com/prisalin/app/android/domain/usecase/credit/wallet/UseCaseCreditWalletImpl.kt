/*
 * Loads credit wallets and volunteer wallets in one API call and merges them into a single domain
 * list. execute wraps the call in TaskPinImpl with the shared PinResultStream and maps each
 * emitted response through mapResponse. That mapper converts every entry with mapToNew, using both
 * imageUrl and baseUrl.
 */
package com.prisalin.app.android.domain.usecase.credit.wallet

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.wallet.ResponseCreditWallet
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import io.reactivex.Observable
import credit.mapToNew
import wi.UseCaseCreditWallet
import com.prisalin.app.android.mapper.domain.mapTo

class UseCaseCreditWalletImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val baseUrl: String, private val useCasePinResultStream: PinResultStream) : UseCaseCreditWallet() {
    override fun execute(parameter: Unit): Observable<ResponseCreditWalletDomain> {
        return TaskPinImpl(task = { apiDigiPay.creditWallets().toObservable() }, useCasePinResultStream = useCasePinResultStream).execute().map(mapResponse)
    }

    private val mapResponse: (ResponseCreditWallet) -> ResponseCreditWalletDomain = {
        val wallets: MutableList<CreditWalletDomain> = mutableListOf()
        val walletsMapped = it.creditWallets?.map { creditWallet -> creditWallet.mapToNew(imageUrl, baseUrl) }.orEmpty()
        val walletsMappedFavorite = it.creditVolunteers?.map { creditWallet -> creditWallet.mapToNew(imageUrl, baseUrl) }.orEmpty()
        wallets.addAll(walletsMapped)
        if (walletsMappedFavorite.isNotEmpty()) wallets.addAll(walletsMappedFavorite)
        ResponseCreditWalletDomain(
                result = it.result?.mapTo(),
                creditWallets = wallets.toList(),
                hasVolunteers = walletsMappedFavorite.isNotEmpty())
    }
}
