package com.prisalin.domain.usecase.cashout

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import repository.CashOutRepository

/** The cash-out to a card's limits, today's remaining cap, the balance, its terms and certificate's name. */
class GetCashOutCardInfoUseCase(private val repository: CashOutRepository) {
    operator fun invoke(param: Unit): LiveData<Resource<ResponseGetCashOutInfoDomain>> = repository.getCashoutCardInfo()
}
