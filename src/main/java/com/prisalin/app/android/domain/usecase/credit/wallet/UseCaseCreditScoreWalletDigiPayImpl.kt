/*
 * Fetches the platform credit score and maps it into ResponseCreditScoreDomain, filling absent
 * numbers with 0, flags with false and texts with empty strings. The request runs through
 * TaskPinImpl with the shared PinResultStream, and execute() supplies the returned Observable.
 */
package com.prisalin.app.android.domain.usecase.credit.wallet

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.credit.score.ResponseCreditScore
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import wi.UseCaseCreditScoreWalletDigiPay
import com.prisalin.app.android.mapper.domain.mapTo
import com.prisalin.app.android.domain.usecase.PinResultStream
import kotlin.Unit
import io.reactivex.Observable

class UseCaseCreditScoreWalletDigiPayImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream, private val imageUrl: String) : UseCaseCreditScoreWalletDigiPay() {
    override fun execute(parameter: Unit): Observable<ResponseCreditScoreDomain> =
            TaskPinImpl({
                apiDigiPay.getScoresDigiPay().map {
                    // result may stay null and score is copied unchanged. Unlike the bank mapping,
                    // any non-null image is appended, so an empty image yields imageUrl alone and
                    // only a null image gives "".
                    fun toDomain(it: ResponseCreditScore) =
                            ResponseCreditScoreDomain(
                                    result = it.result?.mapTo(),
                                    score = it.score,
                                    minScore = it.minScore ?: 0,
                                    maxScore = it.maxScore ?: 0,
                                    acceptableScore = it.acceptableScore ?: 0,
                                    color = it.color ?: 0,
                                    compute = it.compute ?: false,
                                    active = it.active ?: false,
                                    icon = it.image?.run { imageUrl.plus(it.image) }.orEmpty(),
                                    validityText = it.validityText.orEmpty(),
                                    actionText = it.actionText.orEmpty(),
                                    scoreResult = it.scoreResult.orEmpty()
                            )
                    toDomain(it)
                }.toObservable()
            }, useCasePinResultStream).execute()

}
