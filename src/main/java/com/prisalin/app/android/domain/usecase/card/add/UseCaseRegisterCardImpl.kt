/*
 * Registers a card by chaining three API calls. cardConfig supplies a vault certificate value, and
 * vaultCert is called with it. Its returned string and the card PAN are passed to Encryptor, and
 * the encrypted card goes out with registerCard. The whole chain runs as the work of a TaskPinImpl
 * that also gets the pin result stream. The registration response is mapped into domain models,
 * and the card image id is appended to the injected imageUrl.
 */
package com.prisalin.app.android.domain.usecase.card.add

import com.prisalin.app.android.api.ApiDigiPay
import card.UseCaseRegisterCard
import com.prisalin.app.android.datanetwork.model.card.add.RequestRegisterCard
import com.prisalin.app.android.datanetwork.model.card.add.ResponseRegisterCard
import com.prisalin.app.android.datanetwork.model.card.config.ResponseCardConfig
import com.prisalin.app.android.domain.model.card.add.CardInfoDomain
import com.prisalin.app.android.domain.model.card.add.RequestRegisterCardDomain
import com.prisalin.app.android.domain.model.card.add.ResponseRegisterCardDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import io.reactivex.Observable
import mapper.toDomain
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

/**
 * imageUrl acts as a prefix. An imageId of "12" in the response becomes imageUrl followed by "12",
 * and a null imageId gives a null image.
 */
class UseCaseRegisterCardImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: UseCasePinResultStream,
    private val encryptor: Encryptor
) : UseCaseRegisterCard() {

    /**
     * The result always carries a CardInfoDomain. When the response has no cardInfo, every field
     * inside it is null.
     */
    override fun execute(parameter: RequestRegisterCardDomain): Observable<ResponseRegisterCardDomain> {
        // The calls are nested with flatMap, so each one starts only after the previous emits. An
        // error from cardConfig or vaultCert ends the stream before registerCard is ever called.
        return TaskPinImpl(
            work = {
                val x = apiDigiPay.cardConfig()
                    .flatMap {
                        // A null vaultCert in the config is not rejected here. It is sent to
                        // vaultCert as an empty string through orEmpty().
                        encryptWithVaultCert(parameter, it)
                    }.toObservable()
                return@TaskPinImpl x
            },
            useCasePinResultStream = useCasePinResultStream
        )
            .map { it.toDomain() }
    }


    /**
     * networking
     */
    //card register with vault
    private fun encryptWithVaultCert(parameter: RequestRegisterCardDomain, cardConfig: ResponseCardConfig) =
        apiDigiPay.vaultCert(cardConfig.vaultCert.orEmpty())
            .flatMap {
                // it is the string returned by vaultCert. It becomes the first argument to
                // encryptor.encrypt for this registration.
                registerEncryptedCard(parameter, it)
            }

    //register card with encrypted data
    private fun registerEncryptedCard(parameter: RequestRegisterCardDomain, encrypedString: String) =
        parameter.run {
            // Only pan goes through the encryptor, and a null pan is encrypted as an empty string.
            // Owner, target side, alias, expiry, prefix and postfix are copied into the request as
            // they are.
            RequestRegisterCard(
                cardOwner = cardOwner,
                targetSide = targetSide,
                alias = alias,
                encryptedCard = encryptor.encrypt(encrypedString, pan.orEmpty()),
                expireDate = expireDate,
                postfix = postfix,
                prefix = prefix
            )
        }.let {
            // The request is built inside run so the parameter's fields read without
            // qualification, then let hands it to registerCard.
            apiDigiPay.registerCard(it)
        }

    /**
     * response mappers
     */
    private fun ResponseRegisterCard.toDomain() =
        ResponseRegisterCardDomain(
            result?.toDomain(),
            CardInfoDomain(
                cardInfo?.bankCode,
                cardInfo?.pinned,
                cardInfo?.pinnedValue,
                cardInfo?.imageId?.let { imageUrl.plus(it) },
                cardInfo?.colorRange,
                cardInfo?.prefix,
                cardInfo?.cardOwner,
                cardInfo?.bankName,
                cardInfo?.cardIndex,
                cardInfo?.requestDate,
                cardInfo?.alias,
                cardInfo?.expireDate,
                cardInfo?.postfix,
            )
        )
}
