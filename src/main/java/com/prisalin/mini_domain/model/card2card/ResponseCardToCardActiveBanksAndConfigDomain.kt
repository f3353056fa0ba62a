/*
 * Holds two separately wrapped Resource results, transfer config and active banks, so either can
 * fail alone.
 */
package com.prisalin.mini_domain.model.card2card

import com.prisalin.mini_domain.model.Resource

data class ResponseCardToCardActiveBanksAndConfigDomain(
    val paymentConfig: Resource<ResponseCardToCardConfigDomain>,
    val activeBanks: Resource<ResponseCardToCardActiveBanksDomain>
)
