/*
 * Finds a card profile for a card-to-card transfer. It uses a card from the caller's own list when
 * one matches, and otherwise uses the injected remote use case. A matched card is mapped to the
 * profile type and sent in a short flow of its own. The remote path returns that use case's flow
 * unchanged.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import usecase.UseCase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.model.cardToCard.toResponseCardProfileDomainC2C
import usecase.UseCaseC2CGetCardProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UseCaseFindCardProfile(private val useCaseC2CGetCardProfile: UseCaseC2CGetCardProfile) :
    UseCase<UseCaseFindCardProfile.FindCardProfileParam, ResponseCardProfileC2CDomain>() {
    /**
     * A null list, or a match that is itself a null entry, sends the lookup to the remote path.
     * When several cards share the pan, the first one in list order is used.
     */
    data class FindCardProfileParam(
        val userCardsList: List<ResponseCardItemsC2CDomain?>?,
        val cardProfile: RequestBodyCardProfileDomainC2C
    )


    override suspend operator fun invoke(param: FindCardProfileParam): Flow<Resource<ResponseCardProfileC2CDomain>> {
        // Use a locally known card when its pan matches; otherwise ask the remote use case
        val cardProfileFromLocal = param.userCardsList?.find { card ->
            card?.pan == param.cardProfile.value
        }
        return if (cardProfileFromLocal != null) {
            flow {
                // Loading comes before success here even though no request is made.
                emit(Resource.loading())
                emit(Resource.success(cardProfileFromLocal.toResponseCardProfileDomainC2C()))
            }
        } else {
            val getProfile =
                useCaseC2CGetCardProfile.invoke(UseCaseC2CGetCardProfile.Param(param.cardProfile))
            getProfile
        }

    }
}
