/*
 * Validates a source card number while it is being entered, merging an active-bank lookup and a
 * card-profile lookup into one flow of Resource results. invoke first asks
 * UseCaseCardFindInActiveBanks about the pan and emits the bank as soon as it succeeds. Only a
 * 16-character pan then goes on to UseCaseFindCardProfile, using the bank's profileCert. The
 * validatedCard field is kept across calls, so the same full pan entered again reuses the last
 * profile fetched. Error and loading states from either lookup are forwarded as Resource.error or
 * Resource.loading.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import usecase.UseCase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileAndBankC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * Holds mutable state in validatedCard, so one instance remembers results between invocations.
 */
class UseCaseCardToCardValidateSourceCard(

    private val useCaseFindCardProfile: UseCaseFindCardProfile,
    private val useCaseCardFindInActiveBanks: UseCaseCardFindInActiveBanks

) : UseCase<UseCaseCardToCardValidateSourceCard.Params, ResponseCardProfileAndBankC2CDomain>() {

    // Last pan whose card profile was fetched, reused instead of looking it up again
    private var validatedCard: Pair<String?, ResponseCardProfileC2CDomain?> = Pair(null, null)
    /**
     * A single call can emit several successes for one pan: first with the bank only, then with
     * the bank plus the profile.
     */
    override suspend fun invoke(param: Params): Flow<Resource<ResponseCardProfileAndBankC2CDomain>> =
        flow {
            // Pans shorter than 6 characters skip both lookups. For example, "4111" ends the flow
            // with one success holding an empty response.
            if (param.pan.length < 6) {
                emit(Resource.success(ResponseCardProfileAndBankC2CDomain()))
                return@flow
            }
            useCaseCardFindInActiveBanks(
                UseCaseCardFindInActiveBanks.Params(
                    param.pan,
                    true
                )
            ).collect { activeBankStatus ->
                if (activeBankStatus.status == Resource.Status.SUCCESS && activeBankStatus.data != null) {
                    // The bank result is emitted before the length check, so callers get it even
                    // when no profile lookup follows.
                    emit(
                        Resource.success(
                            ResponseCardProfileAndBankC2CDomain(
                                null,
                                activeBankStatus.data
                            )
                        )
                    )
                    // Only an exact length of 16 starts the profile step. A 15- or 19-character
                    // pan stops after the bank result.
                    if (param.pan.length == 16) {
                        // A cache hit needs the pan to equal the last one whose profile lookup
                        // succeeded. Failed lookups leave the cached pair unchanged.
                        if (validatedCard.first == param.pan) {
                            emit(
                                Resource.success(
                                    ResponseCardProfileAndBankC2CDomain(
                                        validatedCard.second,
                                        activeBankStatus.data
                                    )
                                )
                            )
                        } else {
                            // The request carries the user's card list, which may be null, and the
                            // pan marked ENCRYPTED together with the bank's profileCert.
                            useCaseFindCardProfile(
                                UseCaseFindCardProfile.FindCardProfileParam(
                                    param.userCardsList,
                                    RequestBodyCardProfileDomainC2C(
                                        activeBankStatus.data?.profileCert,
                                        param.pan,
                                        PanDtoDomain.PanTypeEnum.ENCRYPTED
                                    )
                                )
                            ).collect { responseCardProfile ->
                                if (responseCardProfile.status == Resource.Status.SUCCESS && responseCardProfile.data != null) {
                                    // The cache is updated only on a success with non-null data,
                                    // before that result is emitted.
                                    validatedCard = Pair(param.pan, responseCardProfile.data)
                                    emit(
                                        Resource.success(
                                            ResponseCardProfileAndBankC2CDomain(
                                                responseCardProfile.data,
                                                activeBankStatus.data
                                            )
                                        )
                                    )
                                }
                                // The error result keeps any partial profile data that came with
                                // it, alongside the bank data.
                                if (responseCardProfile.status == Resource.Status.ERROR && responseCardProfile.error != null) {
                                    emit(
                                        Resource.error(
                                            responseCardProfile.error!!,
                                            ResponseCardProfileAndBankC2CDomain(
                                                responseCardProfile.data,
                                                activeBankStatus.data
                                            )
                                        )
                                    )
                                }
                                if (responseCardProfile.status == Resource.Status.LOADING) emit(
                                    Resource.loading()
                                )
                            }
                        }
                    }
                }
                // Bank lookup errors are forwarded with whatever bank data came with them. An
                // ERROR status with a null error emits nothing.
                if (activeBankStatus.status == Resource.Status.ERROR && activeBankStatus.error != null) {
                    emit(
                        Resource.error(
                            activeBankStatus.error!!,
                            ResponseCardProfileAndBankC2CDomain(null, activeBankStatus.data)
                        )
                    )
                }
                // Loading is forwarded without data, so callers should keep their previous values
                // while it is shown.
                if (activeBankStatus.status == Resource.Status.LOADING) emit(Resource.loading())
            }
        }

    /**
     * pan is compared as a raw string for the length checks and the cache match.
     */
    data class Params(val pan: String, val userCardsList: List<ResponseCardItemsC2CDomain>?)

}
