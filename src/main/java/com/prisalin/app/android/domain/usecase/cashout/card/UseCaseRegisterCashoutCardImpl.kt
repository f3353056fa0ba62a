/*
 * Registers a cashout card, branching on the card's pan type. For INDEX the pin is sent unchanged.
 * For any other type, a public key is fetched first and the pin is encrypted with it. Both
 * branches run the request through TaskPinImpl with the pin result stream. Both map the response
 * into a RegisterCashoutCardResult in the same way, prefixing a non-empty path with baseUrl.
 */
package com.prisalin.app.android.domain.usecase.cashout.card

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.network.model.cashout.card.CardDetails
import com.prisalin.app.android.network.model.cashout.card.RegisterCardBody
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.cashout.card.CashoutCardModel
import com.prisalin.app.android.domain.model.cashout.card.PanType
import com.prisalin.app.android.domain.model.cashout.card.RegisterCashoutCardResult
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.card.encryption.CardEncryptor
import com.prisalin.app.android.mapper.domain.ResultMapper
import io.reactivex.Observable

class UseCaseRegisterCashoutCardImpl(
        private val apiDigiPay: ApiDigiPay
        , private val useCasePinResultStream: PinResultStream
        , private val encryptor: CardEncryptor
        , private val baseUrl: String
) : RegisterCashoutCardUseCase() {
    override fun execute(parameter: CashoutCardModel): Observable<RegisterCashoutCardResult> {
        // Only PanType.INDEX skips the key lookup, and every other pan type takes the encrypting
        // branch.
        return if (parameter.card.panType == PanType.INDEX) {
            TaskPinImpl({
                // The pan type is sent as the string of its value after a round trip through
                // PanType.fromValue, and extra is sent as its value.
                apiDigiPay.registerCard(
                        RegisterCardBody(
                                parameter.id
                                , parameter.name
                                , CardDetails(
                                parameter.card.pan
                                , parameter.card.expiryYear
                                , parameter.card.expiryMonth
                                , com.prisalin.app.android.domain.model.cashout.card.PanType.fromValue(parameter.card.panType.value).value.toString()
                                , parameter.card.pin
                        )
                                , parameter.extra.value
                        )
                ).toObservable()
            }, useCasePinResultStream).start().map {
                // A null result becomes a ResultDomain with two empty strings and 100. A null or
                // empty path becomes "", while a path like "img/1" becomes baseUrl followed by
                // "img/1".
                RegisterCashoutCardResult(
                        it.result?.let { ResultMapper.map(it) }
                                ?: ResultDomain("", "", 100)
                        , it.path?.takeIf { it.isNotEmpty() }?.run { "$baseUrl$this" } ?: ""
                )
            }
        } else {
            // the pin is encrypted with the public key fetched for the card's key id
            TaskPinImpl({
                // registerCard is only called after getPublicKey emits. The emitted key goes with
                // the plain pin into encryptor.encrypt, and an error from the key request ends the
                // chain before any registration.
                apiDigiPay.getPublicKey(parameter.keyId).flatMap {
                    apiDigiPay.registerCard(
                            RegisterCardBody(
                                    parameter.id
                                    , parameter.name
                                    , CardDetails(
                                    parameter.card.pan
                                    , parameter.card.expiryYear
                                    , parameter.card.expiryMonth
                                    , com.prisalin.app.android.domain.model.cashout.card.PanType.fromValue(parameter.card.panType.value).value.toString()
                                    , encryptor.encrypt(it, parameter.card.pin)
                            )
                                    , parameter.extra.value
                            ))
                }.toObservable()
            }, useCasePinResultStream).start().map {
                // This mapping matches the INDEX branch, so a change to one should be made to
                // both.
                RegisterCashoutCardResult(
                        it.result?.let { ResultMapper.map(it) }
                                ?: ResultDomain("", "", 100)
                        , it.path?.takeIf { it.isNotEmpty() }?.run { "$baseUrl$this" } ?: ""
                )
            }
        }
    }
}
