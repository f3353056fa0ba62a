/*
 * Sends a card-to-card payment whose sensitive fields are encrypted with a certificate fetched for
 * the caller's certFile. The payment request is built inside the lambda given to n, which receives
 * that certificate as cert, because the pin, cvv2 and type 1 card numbers cannot be encrypted
 * without it. This whole chain runs as the task of a TaskPinImpl that shares the injected
 * PinResultStream. PaymentResultMapper::map is then passed to c0 on the resulting stream to build
 * the domain response.
 */
package com.prisalin.app.android.domain.usecase.card.payment

import com.google.gson.Gson
import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.card.payment.RequestBodyPaymentCard2Card
import com.prisalin.app.android.datanetwork.model.card.payment.ResponsePaymentCard2Card
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.card.payment.PaymentInfoCard2CardDomain
import com.prisalin.app.android.domain.model.card.payment.RequestBodyPaymentCard2CardDomain
import com.prisalin.app.android.domain.model.card.payment.ResponsePaymentCard2CardDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import io.reactivex.Observable

class UseCasePaymentCard2CardActionImpl(
    private val apiDigiPay: ApiDigiPay,
    private val encryptor: Encryptor,
    private val gson: Gson,
    private val useCasePinResultStream: PinResultStream
) :
    PaymentCard2CardUseCase<RequestBodyPaymentCard2CardDomain, ResponsePaymentCard2CardDomain>() {
    /**
     * parameter.certFile is used twice: once to fetch the certificate and again as the certificate
     * field of the request body.
     */
    override fun execute(parameter: RequestBodyPaymentCard2CardDomain): Observable<ResponsePaymentCard2CardDomain> {
        // pin and cvv2 are serialised together by Gson into one JSON object, which is encrypted as
        // vpsData, so they are not sent as separate request fields.
        return TaskPinImpl(
            task = {
                apiDigiPay.certificate(parameter.certFile).n { cert ->
                    apiDigiPay.paymentCard2Card(
                        RequestBodyPaymentCard2Card(
                            destFullName = parameter.destFullName,
                            bankCode = parameter.bankCode,
                            amount = parameter.amount,
                            destCellNoAsHashed = parameter.destCellNumber,
                            certificate = parameter.certFile,
                            vpsData = encryptor.encrypt(cert, gson.toJson(mapOf("pin" to parameter.pin, "cvv2" to parameter.cvv2))),
                            // Type 1 carries a plain card number that is sent encrypted; otherwise the card is referenced by index
                            destination = with((parameter.destination)) {
                                // The value is picked by the destination's own type, while the
                                // type entry comes from parameter.destinationType. For example,
                                // type 1 sends the encrypted cardNumber, and any other type sends
                                // index. prefix and postfix must be non-null, and so must
                                // cardNumber when type is 1, or !! throws NullPointerException.
                                mapOf(
                                    "value" to if (type == 1) encryptor.encrypt(cert, cardNumber!!) else index,
                                    "type" to parameter.destinationType,
                                    "prefix" to prefix!!,
                                    "postfix" to postfix!!
                                )
                            },

                            source = with((parameter.source)) {
                                // This has the same shape and null rules as the destination map,
                                // plus expireDate from parameter.expireDate. The value follows the
                                // source's type, and the type entry comes from
                                // parameter.sourceType.
                                mapOf(
                                    "value" to if (type == 1) encryptor.encrypt(cert, cardNumber!!) else index,
                                    "type" to parameter.sourceType,
                                    "prefix" to prefix!!,
                                    "expireDate" to parameter.expireDate,
                                    "postfix" to postfix!!
                                )
                            },
                            description = parameter.message,
                            saveDestination = parameter.saveDestination
                        )
                    )
                }.y()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute().c0(PaymentResultMapper::map)
    }

    private object PaymentResultMapper {
        /**
         * A ResultDomain is built even when raw.result is null, in which case its title, message
         * and status are all null. paymentInfo must be present, and each of its fields except
         * imageId and message must be non-null, otherwise !! throws NullPointerException during
         * mapping.
         */
        fun map(raw: ResponsePaymentCard2Card): ResponsePaymentCard2CardDomain =
            ResponsePaymentCard2CardDomain(
                result = raw.result.let { result ->
                    ResultDomain(
                        title = result?.title,
                        message = result?.message,
                        status = result?.status
                    )
                },
                paymentInfo = raw.paymentInfo!!.let { info ->
                    PaymentInfoCard2CardDomain(
                        amount = info.amount!!,
                        image = info.imageId,
                        ownerSide = info.ownerSide!!,
                        destDescription = info.destDescription!!,
                        trackingCode = info.trackingCode!!,
                        message = info.message,
                        creationDate = info.creationDate!!,
                        paymentType = info.type!!,
                        feeCharge = info.feeCharge!!,
                        name = info.name!!,
                        sourceDescription = info.sourceDescription!!,
                        expirationDate = info.expirationDate!!
                    )
                }
            )

    }
}
