/*
 * Fetches the bank credit score and maps it into ResponseCreditScoreDomain. Absent numbers become
 * 0, absent flags become false and absent texts become empty strings. The request is wrapped in
 * TaskPinImpl with the shared PinResultStream, and execute() is called on it, so the value
 * returned is the resulting Observable.
 */
package com.prisalin.app.android.domain.usecase.credit.wallet

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.credit.score.ResponseCreditScore
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import wi.UseCaseCreditScoreWalletBank
import com.prisalin.app.android.mapper.domain.mapTo
import com.prisalin.app.android.domain.usecase.PinResultStream
import kotlin.Unit
import io.reactivex.Observable

class UseCaseCreditScoreWalletBankImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream, private val imageUrl: String) : UseCaseCreditScoreWalletBank() {
    override fun execute(parameter: Unit): Observable<ResponseCreditScoreDomain> =
            TaskPinImpl({
                apiDigiPay.getScoresBank().map {
                    // result stays null when absent, and score is copied unchanged, unlike
                    // minScore, maxScore, acceptableScore and color, which fall back to 0.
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
                                    icon = it.image?.run {
                                        // A null image gives "" through orEmpty, and an empty
                                        // image also gives "" instead of the bare imageUrl.
                                        // Otherwise imageUrl is prefixed, so imageUrl "base/" with
                                        // image "a.png" yields "base/a.png".
                                        if (isNotEmpty())
                                            imageUrl.plus(it.image)
                                        else ""
                                    }.orEmpty(),
                                    validityText = it.validityText.orEmpty(),
                                    actionText = it.actionText.orEmpty(),
                                    scoreResult = it.scoreResult.orEmpty()
                            )
                    toDomain(it)
                }.toObservable()
            }, useCasePinResultStream).execute()

}
