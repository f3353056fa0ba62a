package com.prisalin.mini_domain.usecase.cashOut

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.PanType
import com.prisalin.mini_domain.model.cashOut.RequestRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.cashOut.ResponseRegisterCardCashOutDomain
import repository.CashOutRepository
import usecase.carried

/**
 * Cashes an amount out of the wallet to a card: a typed card number goes encrypted under the cash-out's
 * certificate (the request's certFile names it), a saved card by its index.
 */
class UseCaseRegisterCardCashOut(private val repository: CashOutRepository) {
    fun execute(param: RequestRegisterCardCashOutDomain): LiveData<Resource<ResponseRegisterCardCashOutDomain>> =
        if (param.targetPan.type != PanType.PAN) repository.registerCardCashOutWithIndex(param)
        else repository.cashOutCertFile(param.certFile).switchMap { key ->
            val keyText = key.data
            if (key.status != Resource.Status.SUCCESS || keyText == null) carried(key)
            else repository.registerCardCashOutWithPan(keyText, param)
        }
}
