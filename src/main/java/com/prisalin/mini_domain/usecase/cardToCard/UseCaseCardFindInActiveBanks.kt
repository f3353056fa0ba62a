/*
 * Looks up which bank a card belongs to by matching the first six characters of a card number, or
 * of a separate prefix, against each bank's card prefixes from the repository. invoke collects the
 * repository's bank-list flow and handles each status it receives: loading is passed on, an error
 * is passed on with its error info, and a success is searched for the first matching bank. A match
 * yields success with that bank. A source card whose bank is marked inactive instead yields an
 * error carrying the bank and its badge message. Exceptions thrown upstream end in one fixed
 * not-found error.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import usecase.UseCase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import cv.CardToCardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds only the repository, and each call to invoke builds a new cold flow, so separate lookups
 * share no state.
 */
class UseCaseCardFindInActiveBanks(
    private val cardRepository: CardToCardRepository
) : UseCase<UseCaseCardFindInActiveBanks.Params, ResponseActiveBanksC2CDomain>() {

    /**
     * cardPan takes precedence, and prefix is read only when cardPan is null. sourceCard changes
     * the outcome only for banks whose active flag is false.
     */
    data class Params(
        val cardPan: String? = null,
        val sourceCard: Boolean = false,
        val prefix: String? = null
    )

    /**
     * Each repository emission produces at most one result here. Every return@collect leaves only
     * the lambda for the current emission, and the next emission is handled afresh. A success
     * whose data list is null emits nothing, and so does an error status with no error info.
     */
    override suspend fun invoke(params: Params): Flow<Resource<ResponseActiveBanksC2CDomain>> {
        return flow {
            cardRepository.getBanksList(false).collect { activeBanks ->
                if (activeBanks.status == Resource.Status.SUCCESS) {
                    //find bankName to cardNumberFirstSixDigit
                    activeBanks.data?.filterNotNull()?.let { banks ->
                        params.cardPan?.let { cardNumber ->
                            if (cardNumber.length >= 6) {
                                // Null entries were dropped by filterNotNull, and banks are
                                // scanned in list order, so the first bank with a matching prefix
                                // wins.
                                banks.let { activeData ->
                                    for (index in activeData) {
                                        // The test is that a stored prefix starts with the card's
                                        // first six characters, not the reverse. For example, card
                                        // 6037991234567890 gives 603799, which matches a stored
                                        // 603799 or 6037991 but not 6037. A bank with null
                                        // cardPrefixes never matches.
                                        if (index.cardPrefixes?.any {
                                                it.startsWith(
                                                    cardNumber.substring(
                                                        0,
                                                        6
                                                    )
                                                )
                                            } == true) {
                                            when {
                                                // A null active flag does not count as inactive, and
                                                // a destination card (sourceCard false) succeeds
                                                // even for an inactive bank. The error keeps the
                                                // bank as its data, with the bank's badge message,
                                                // which may be null.
                                                params.sourceCard && index.active == false -> {
                                                    emit(
                                                        Resource.error(
                                                            error = ErrorInfoDomain(
                                                                error = Throwable(message = index.responseBadgeDomainC2C?.message),
                                                                type = ErrorTypeDomain.NOT_FIND,
                                                                message = index.responseBadgeDomainC2C?.message
                                                            ),
                                                            data = index
                                                        )
                                                    )
                                                    return@collect
                                                }

                                                else -> {
                                                    emit(Resource.success(data = index))
                                                    return@collect
                                                }
                                            }
                                        }
                                    }
                                    // Reached only when the card has at least six characters and
                                    // no bank matched. It uses the same fixed message as the catch
                                    // below.
                                    emit(
                                        Resource.error(
                                            error = ErrorInfoDomain(
                                                error = Throwable(message = "شماره کارت وارد شده اشتباه است."),
                                                type = ErrorTypeDomain.NOT_FIND,
                                                message = "شماره کارت وارد شده اشتباه است."
                                            )
                                        )
                                    )
                                    return@collect
                                }
                            }
                        } ?: run {
                            // Runs only when cardPan is null. A non-null cardPan shorter than six
                            // makes the let above return Unit rather than null, so this branch is
                            // skipped and the fall-through error below is emitted instead.
                            params.prefix?.let { prefix ->
                                banks.let { activeData ->
                                    for (index in activeData) {
                                        // Same matching and activity rules as the card-number
                                        // branch. A prefix shorter than six characters makes
                                        // substring throw, and the catch below turns that into the
                                        // fixed not-found error.
                                        if (index.cardPrefixes?.any {
                                                it.startsWith(
                                                    prefix.substring(
                                                        0,
                                                        6
                                                    )
                                                )
                                            } == true) {
                                            when {
                                                params.sourceCard && index.active == false -> {
                                                    emit(
                                                        Resource.error(
                                                            error = ErrorInfoDomain(
                                                                error = Throwable(message = index.responseBadgeDomainC2C?.message),
                                                                type = ErrorTypeDomain.NOT_FIND,
                                                                message = index.responseBadgeDomainC2C?.message
                                                            ),
                                                            data = index
                                                        )
                                                    )
                                                    return@collect
                                                }

                                                else -> {
                                                    emit(Resource.success(data = index))
                                                    return@collect
                                                }
                                            }
                                        }
                                    }
                                    emit(
                                        Resource.error(
                                            error = ErrorInfoDomain(
                                                error = Throwable(message = "شماره کارت وارد شده اشتباه است."),
                                                type = ErrorTypeDomain.NOT_FIND,
                                                message = "شماره کارت وارد شده اشتباه است."
                                            )
                                        )
                                    )
                                    return@collect
                                }
                            }
                        }
                        // Reached when no bank was looked up: cardPan shorter than six, or both
                        // inputs null. A not-found number has its one error above, with its message.
                        emit(
                            Resource.error(
                                error = ErrorInfoDomain(
                                    error = Throwable(),
                                    type = ErrorTypeDomain.NOT_FIND
                                )
                            )
                        )
                    }
                } else if (activeBanks.status == Resource.Status.LOADING) {
                    // The repository's loading state is re-emitted as a fresh loading resource,
                    // and any data it held is not forwarded.
                    emit(Resource.loading())
                } else if (activeBanks.status == Resource.Status.ERROR) {
                    activeBanks.error?.let {
                        // data is set to null explicitly, so any list the repository attached to
                        // its error is dropped.
                        emit(Resource.error(error = it, data = null))
                    }
                }
            }
        }.flowOn(Dispatchers.IO).catch {
            // Placed after flowOn, this catches exceptions from the repository flow and from the
            // search running on the IO dispatcher, and it emits on the collector's context. Any
            // such exception, whatever its cause, becomes this single not-found error and
            // completes the flow. Exceptions thrown by the downstream collector are not caught
            // here.
            emit(
                Resource.error(
                    error = ErrorInfoDomain(
                        error = Throwable(message = "شماره کارت وارد شده اشتباه است."),
                        type = ErrorTypeDomain.NOT_FIND, message = "شماره کارت وارد شده اشتباه است."
                    )
                )
            )
        }
    }

    companion object
}
