/*
 * Implements the card-to-card repository. Each method returns a cold Flow that emits a loading
 * Resource, then makes one or more calls to the card-to-card API on the IO dispatcher. It maps the
 * remote answer through the matching mapper and emits success. Any exception thrown upstream
 * reaches a catch placed after flowOn, which passes it to ErrorHandler and emits a single error
 * Resource with null data. Card values whose type is not the index type are encrypted with
 * Encryptor before sending, using certificate content fetched from the API. Many calls carry the
 * token held by ActiveBanksCatch, and getPaymentConfig must run before paymentCard2CardAction
 * because both use the shared c2cHandshake.
 */
package com.prisalin.repository.cardToCard

import api.CardToCardApi
import cache.ActiveBanksCatch
import com.google.gson.Gson
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.PanType
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.RequestPutRepeatTransactionDomain
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardAmountConfigDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseDeleteCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponsePaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionConfigC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.cardConfig.ResponseC2CCardConfigDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.card2card.RequestBodyCardProfileC2CRemote
import com.prisalin.remote.model.card2card.RequestBodyPaymentC2CRemote
import com.prisalin.remote.model.card2card.RequestC2CDynamicPinRemote
import cv.CardToCardRepository
import handshake.C2CHandshake
import i10.map as toDomain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.AmountConfigMapper
import mapper.CardConfigMapper
import mapper.CardDeleteMapper
import mapper.CardListMapper
import mapper.CardPanMapper
import mapper.CardProfileMapper
import mapper.CardSourceListMapper
import mapper.CardVerifyMapper
import mapper.CheckSourceMapper
import mapper.DynamicPinMapper
import mapper.PaymentMapper
import mapper.PutRepeatTransactionMapper
import mapper.RegisterCardMapper
import mapper.RepeatTransactionConfigMapper
import mapper.RepeatTransactionListMapper
import mapper.UpdateCardMapper

/**
 * The class keeps no mutable fields of its own. Shared state lives in c2cHandshake and
 * activeBanksCatch, so every flow built from one instance sees the same handshake key and token.
 * getBanksList passes this instance itself to its helper classes.
 */
class CardToCardRepositoryImpl(
    val apiCardToCard: CardToCardApi,
    val activeBanksCatch: ActiveBanksCatch,
    val handler: ErrorHandler,
    private val encryptor: Encryptor,
    private val c2cHandshake: C2CHandshake
) : CardToCardRepository {

    /**
     * Gets its result by sending certFile, the prepared value and the type's text to
     * getCardProfile. Only the ENCRYPTED and INDEX types with a non-null value reach the network,
     * and only ENCRYPTED fetches certificate content.
     */
    override fun getCardProfile(body: RequestBodyCardProfileDomainC2C): Flow<Resource<ResponseCardProfileC2CDomain>> {
        return flow {
            emit(Resource.loading())
            // A missing certFile ends the flow here with an error.
            val certFile: String = body.certFile ?: throw IllegalArgumentException("certFile is missing")

            // Any other type, or a null value, also ends in an error.
            if (body.type == PanTypeEnum.ENCRYPTED && body.value != null) {
                // the PAN is encrypted with the key fetched for the certificate
                val cert = apiCardToCard.getCertContent(certFile)
                // The fetched certificate content is handed unchanged to the encryptor as the
                // public key. The certFile name still goes into the body next to the encrypted
                // value.
                val publicKey: String = cert
                val response =
                    apiCardToCard.getCardProfile(
                        authorization = activeBanksCatch.getToken(),
                        body = RequestBodyCardProfileC2CRemote.create(
                            certFile = certFile,
                            value = encryptor.encrypt(publicKey, body.value!!),
                            type = body.type.type
                        )
                    )
                // Reached only after the API call returns. An exception from the fetch, the
                // encryption or the call skips this line and goes to the catch below.
                emit(Resource.success(CardProfileMapper.toDomain(response)))
            } else if (body.type == PanTypeEnum.INDEX && body.value != null) {
                // On the index path the value is sent as given and no certificate content is
                // fetched, but certFile is still required and sent.
                val response =
                    apiCardToCard.getCardProfile(
                        authorization = activeBanksCatch.getToken(),
                        body = RequestBodyCardProfileC2CRemote.create(
                            certFile = certFile,
                            value = body.value!!,
                            type = body.type.type
                        )
                    )
                emit(Resource.success(CardProfileMapper.toDomain(response)))
            } else {
                // Thrown inside the flow, so the caller sees it as an error Resource from the
                // catch below, not as an exception.
                throw IllegalArgumentException("Unsupported card profile request")
            }
        }.flowOn(Dispatchers.IO).catch {
            // Because catch comes after flowOn, this handler and its emit run in the collector's
            // context. isFromServer is true here even for the IllegalArgumentExceptions thrown
            // locally above.
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseCardProfileC2CDomain>(data = null, error = errorInfo.toDomain()))
        }
    }


    /**
     * Fetches the Harim certificate for the source card's bank. It prepares the source and
     * destination card values, then sends them with the amount and transaction type, using the
     * certificate's timeout as the first argument.
     */
    override fun sendOtp(param: RequestC2CDynamicPinDomain): Flow<Resource<ResponseC2CDynamicPinDomain?>> {
        return flow {

            emit(Resource.loading<ResponseC2CDynamicPinDomain?>())
            // One certificate fetch serves both cards. Its certFile encrypts them, while its
            // certFileName and harimTimeout go into the request.
            val certHarim = apiCardToCard.getHarimCert(param.sourceCard.bankCode)

            // Without a cert response the pan stays empty; a response without a cert file gives no pan
            val sourcePan = if (param.sourceCard.type == PanType.INDEX.panType.toString()) {
                // A card whose type string equals the text of PanType.INDEX.panType is sent with
                // its value unchanged. Any other type is encrypted with the certificate's certFile
                // content.
                param.sourceCard.value
            } else if (certHarim != null) {
                certHarim.certFile?.let { encryptor.encrypt(it, param.sourceCard.value) }
            } else {
                ""
            }

            // Same choice as for the source card, applied to the destination card with the same
            // certificate.
            val destinationPan =
                if (param.destinationCard.type == PanType.INDEX.panType.toString()) {
                    param.destinationCard.value
                } else if (certHarim != null) {
                    certHarim.certFile?.let { encryptor.encrypt(it, param.destinationCard.value) }
                } else {
                    ""
                }

            // When no certificate came back, certFile is null here and both non-index pans are the
            // empty string built above.
            val remoteRequestDynamicPin = RequestC2CDynamicPinRemote(
                amount = param.amount,
                certFile = certHarim?.certFileName,
                sourceCard = CardPanMapper.toRemote(param.sourceCard, sourcePan),
                destinationCard = CardPanMapper.toRemote(param.destinationCard, destinationPan),
                transactionType = param.transactionType
            )

            // harimTimeout is passed as text through toString. The certificate object, not the
            // request body, supplies this value.
            val remoteDynamicPin =
                apiCardToCard.sendOtp(
                    certHarim?.harimTimeout.toString(),
                    remoteRequestDynamicPin
                )

            // A null API answer is emitted as a success with null data, not as an error.
            emit(Resource.success(remoteDynamicPin?.let { DynamicPinMapper.toDomain(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseC2CDynamicPinDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * The API's return value is not read. The success emitted below only means
     * deleteRepeatTransaction did not throw.
     */
    override fun deleteRepeatTransaction(id: String): Flow<Resource<Unit>> {
        return flow {

            emit(Resource.loading<Unit>())

            apiCardToCard.deleteRepeatTransaction(id)

            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<Unit>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * param goes to the API as the second argument, after the cached token, and the answer is
     * mapped by CardDeleteMapper.
     */
    override fun deleteCard(param: String): Flow<Resource<ResponseDeleteCardC2CDomain?>> {
        return flow {

            emit(Resource.loading<ResponseDeleteCardC2CDomain?>())

            val remoteDeleteCard =
                apiCardToCard.deleteCard(activeBanksCatch.getToken(), param)

            emit(Resource.success(CardDeleteMapper.toDomain(remoteDeleteCard)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseDeleteCardC2CDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Reads the card configuration with the cached token. registerCard makes the same fetch again
     * to find its vault certificate, and it does not reuse this flow.
     */
    override fun getCardConfig(): Flow<Resource<ResponseC2CCardConfigDomain?>> {
        return flow {

            emit(Resource.loading<ResponseC2CCardConfigDomain?>(null))

            val remoteConfigCard = apiCardToCard.fetchCardConfig(activeBanksCatch.getToken())

            emit(Resource.success(CardConfigMapper.toDomain(remoteConfigCard)))

        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseC2CCardConfigDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Makes three calls in order. It fetches the card config to learn its vaultCert name, then
     * that certificate's content, then registers the card. RegisterCardMapper receives the
     * encryptor and the certificate content to build the body.
     */
    override fun registerCard(param: RequestRegisterCardDomain): Flow<Resource<ResponseRegisterCardDomain?>> {
        return flow {

            emit(Resource.loading<ResponseRegisterCardDomain?>(null))

            // The token is read once for each authorized call, here and again for registerCard
            // below.
            val cardConfig = apiCardToCard.fetchCardConfig(activeBanksCatch.getToken())
            val cert = apiCardToCard.getCertContent(cardConfig.vaultCert.orEmpty())

            // cardZone comes from the domain request and is sent next to the mapped body.
            val remoteRegisterCard = apiCardToCard.registerCard(
                activeBanksCatch.getToken(),
                RegisterCardMapper.toRemote(param, encryptor, cert),
                param.cardZone
            )

            emit(Resource.success(RegisterCardMapper.toDomain(remoteRegisterCard)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseRegisterCardDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Unlike the token-bearing calls, no token is passed here. Only the mapped body and the
     * request's cardZone are sent.
     */
    override fun updateCard(param: RequestUpdateCardC2CDomain): Flow<Resource<ResponseUpdateCardC2CDomain?>> {
        return flow {

            emit(Resource.loading<ResponseUpdateCardC2CDomain?>())

            val remoteUpdateCard = apiCardToCard.updateCard(
                input = UpdateCardMapper.toRemote(param),
                cardZone = param.cardZone
            )

            emit(Resource.success(UpdateCardMapper.toDomain(remoteUpdateCard)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseUpdateCardC2CDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Serves the cached banks unless none are kept or a refresh is asked; else loads them, keeps
     * them with the banks' maximum wait, and emits what the cache then holds. A failure emits one
     * error carrying the banks kept before.
     */
    override fun getBanksList(enableLocalCache: Boolean): Flow<Resource<List<ResponseActiveBanksC2CDomain?>>> =
        BanksListResource1Fetch(repository = this, forceRefresh = !enableLocalCache).load()
            .catch { BanksListResource2Error(handler, this@CardToCardRepositoryImpl).handle(this, it) }

    /**
     * Maps the request to its remote form and sends it with the cached token. The answer goes back
     * through the same CheckSourceMapper.
     */
    override fun checkSource(param: RequestCheckSourceDomain): Flow<Resource<ResponseCheckSourceDomain?>> {
        return flow {

            emit(Resource.loading<ResponseCheckSourceDomain?>(null))

            val remoteCheckSource =
                apiCardToCard.checkSource(activeBanksCatch.getToken(), CheckSourceMapper.toRemote(param))

            emit(Resource.success(CheckSourceMapper.toDomain(remoteCheckSource)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseCheckSourceDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Built the same way as getUserSourceCardList, from the same request mapping and the same
     * CardListMapper. Only the API endpoint differs.
     */
    override fun getDestinationUserSourceCardList(param: RequestSourceCardsListDomainC2C): Flow<Resource<ResponseCardsListC2CDomain?>> {
        return flow {

            emit(Resource.loading<ResponseCardsListC2CDomain?>())

            val remoteCardsList = apiCardToCard.getDestinationSourceCards(
                activeBanksCatch.getToken(),
                CardSourceListMapper.toRemote(param)
            )

            emit(Resource.success(CardListMapper.toDomain(remoteCardsList)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseCardsListC2CDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Sends the mapped request with the cached token to getSourceCards and maps the list back with
     * CardListMapper.
     */
    override fun getUserSourceCardList(param: RequestSourceCardsListDomainC2C): Flow<Resource<ResponseCardsListC2CDomain?>> {
        return flow {

            emit(Resource.loading<ResponseCardsListC2CDomain?>())

            val remoteCardsList = apiCardToCard.getSourceCards(
                activeBanksCatch.getToken(),
                CardSourceListMapper.toRemote(param)
            )

            emit(Resource.success(CardListMapper.toDomain(remoteCardsList)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseCardsListC2CDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Each call creates a new handshake token inside the request and stores the answer's trace as
     * the server key. paymentCard2CardAction then builds its fingerprint from that same
     * c2cHandshake.
     */
    override fun getPaymentConfig(requestCardToCardPaymentConfigDomain: RequestCardToCardPaymentConfigDomain): Flow<Resource<ResponseCardToCardAmountConfigDomain?>> {
        return flow {

            emit(Resource.loading<ResponseCardToCardAmountConfigDomain?>(null))

            // createHandshakeToken runs while the request is being built, before the network call.
            // setServerKey runs only after a successful answer, so a failed call leaves the stored
            // key as it was.
            val remotePinConfig = apiCardToCard.getPaymentConfig(
                AmountConfigMapper.toRemote(requestCardToCardPaymentConfigDomain, c2cHandshake.createHandshakeToken())
            )

            // A new handshake token goes out with each request; the server's key comes back as the
            // answer's trace and signs the payment that follows. Two calls running at once would
            // overwrite each other's key.
            c2cHandshake.setServerKey(remotePinConfig.trace)

            emit(Resource.success(AmountConfigMapper.toDomain(remotePinConfig)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseCardToCardAmountConfigDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * The API result is not read. Success carries Unit once putRepeatTransaction returns without
     * throwing.
     */
    override fun putRepeatTransaction(param: RequestPutRepeatTransactionDomain): Flow<Resource<Unit?>> {
        return flow {

            emit(Resource.loading<Unit?>())

            apiCardToCard.putRepeatTransaction(PutRepeatTransactionMapper.toRemote(param))

            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<Unit?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Reads the repeat-transaction list without a token argument.
     */
    override fun getRepeatTransAction(): Flow<Resource<ResponseRepeatTransActionListC2CDomain?>> {
        return flow {

            emit(Resource.loading<ResponseRepeatTransActionListC2CDomain?>())

            val remoteTransActionList = apiCardToCard.getRepeatTransAction()

            // A null list from the API becomes a success with null data. Only a non-null answer
            // goes through RepeatTransactionListMapper.
            emit(Resource.success(remoteTransActionList?.let { RepeatTransactionListMapper.toDomain(
                input = remoteTransActionList
            ) }))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseRepeatTransActionListC2CDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    override fun getRepeatTransActionConfig(): Flow<Resource<ResponseRepeatTransActionConfigC2CDomain?>> {
        return flow {

            emit(Resource.loading<ResponseRepeatTransActionConfigC2CDomain?>())

            val remoteTransActionConfig = apiCardToCard.getRepeatTransActionConfig()

            // As with the list, a null configuration answer is emitted as a success holding null.
            emit(Resource.success(remoteTransActionConfig?.let {
                RepeatTransactionConfigMapper.toDomain(
                    input = remoteTransActionConfig
                )
            }))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseRepeatTransActionConfigC2CDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Builds and sends the payment in this order: fetch the named certificate, build the source
     * and destination voucher maps, encrypt pin and cvv2 together, then sign the request through
     * c2cHandshake. Any failure along the way, including a null card pan, ends in a single error
     * Resource.
     */
    override fun paymentCard2CardAction(requestBodyPaymentCard2Card: RequestBodyPaymentC2CDomain): Flow<Resource<ResponsePaymentC2CDomain?>> {
        return flow {

            emit(Resource.loading<ResponsePaymentC2CDomain?>())

            // One certificate content serves every encryption in this call: the source pan, the
            // destination pan and the pin data.
            val cert = apiCardToCard.getCertContent(requestBodyPaymentCard2Card.certName)

            // linkedMapOf keeps insertion order, so the entries iterate as postfix, prefix,
            // expireDate, type, value.
            val sourceVoucherMap = linkedMapOf<String, String?>()
            sourceVoucherMap["postfix"] = requestBodyPaymentCard2Card.sourcePostfix
            sourceVoucherMap["prefix"] = requestBodyPaymentCard2Card.sourcePrefix
            sourceVoucherMap["expireDate"] = requestBodyPaymentCard2Card.sourceExpireData
            sourceVoucherMap["type"] = requestBodyPaymentCard2Card.typeSource
            // For the index type, value holds sourceCardIndex as given. For any other type,
            // sourceCardPan must be non-null and its encrypted text becomes value; a null pan
            // throws.
            if (requestBodyPaymentCard2Card.typeSource == PanTypeEnum.INDEX.type)
                sourceVoucherMap["value"] = requestBodyPaymentCard2Card.sourceCardIndex
            else
                encryptor.encrypt(cert, requestBodyPaymentCard2Card.sourceCardPan!!).also {
                    sourceVoucherMap["value"] = it
                }

            // Same shape as the source map but without expireDate, and it uses the destination's
            // index or encrypted pan.
            val destinationVoucherMap = linkedMapOf<String, String?>()
            destinationVoucherMap["postfix"] = requestBodyPaymentCard2Card.destinationPostfix
            destinationVoucherMap["prefix"] = requestBodyPaymentCard2Card.destinationPrefix
            destinationVoucherMap["type"] = requestBodyPaymentCard2Card.typeDestination
            if (requestBodyPaymentCard2Card.typeDestination == PanTypeEnum.INDEX.type)
                destinationVoucherMap["value"] = requestBodyPaymentCard2Card.destinationCardIndex
            else
                encryptor.encrypt(cert, requestBodyPaymentCard2Card.destinationCardPan!!).also {
                    destinationVoucherMap["value"] = it
                }

            // Takes the text between the first and second slash of sourceExpireData, as an
            // integer, and passes it to blockSizeFor. For a value with parts separated as "x/7", 7
            // is passed. A null date passes 0, while a date without a slash or with a non-numeric
            // part throws and ends in the error Resource.
            val expireMonth =
                c2cHandshake.blockSizeFor(requestBodyPaymentCard2Card.sourceExpireData?.split("/")?.get(1)?.toInt() ?: 0)

            // Gson writes the pin and cvv2 map as one JSON object text, which is then encrypted as
            // a single string. With Gson's default settings, a null pin or cvv2 is left out of the
            // text.
            val jsonRequestData =
                Gson().toJson(
                    generatePinData(
                        requestBodyPaymentCard2Card.pin,
                        requestBodyPaymentCard2Card.cvv2
                    )
                )

            // The same encrypted pin goes both into the encryptedPinDto field and into the
            // signature's chunk order. So it must be computed before the payment body is built.
            val encryptedPin = encryptor.encrypt(cert, jsonRequestData)

            // fingerprint is built from the domain request, expireMonth and the index list that
            // c2cHandshake derives from encryptedPin and expireMonth. The amount is converted to
            // Long, and a null amount stays null.
            val remotePayment = apiCardToCard.payment(
                input = RequestBodyPaymentC2CRemote(
                    destFullName = requestBodyPaymentCard2Card.destFullName,
                    bankCode = requestBodyPaymentCard2Card.bankCode,
                    amount = requestBodyPaymentCard2Card.amount?.toLong(),
                    message = requestBodyPaymentCard2Card.message,
                    saveDestination = requestBodyPaymentCard2Card.saveDestination,
                    saveRecommendation = requestBodyPaymentCard2Card.saveRecommendation,
                    certFile = requestBodyPaymentCard2Card.certName,
                    fingerprint = c2cHandshake.buildSignedPayload(
                        requestBodyPaymentCard2Card,
                        expireMonth,
                        c2cHandshake.toIndexList(encryptedPin, expireMonth)
                    ),
                    encryptedPinDto = encryptedPin,
                    destination = destinationVoucherMap,
                    source = sourceVoucherMap
                ),
                token = activeBanksCatch.getToken()
            )

            // A null payment answer is emitted as a success with null data, not as an error.
            emit(Resource.success(remotePayment?.let { PaymentMapper.toDomain(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponsePaymentC2CDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    /**
     * Encrypts pan and targetPan with param.cert's content unless their type is the index type. It
     * then sends both through CardVerifyMapper, with the cached token as the number argument.
     */
    override fun verifyCard(param: RequestCard2CardVerifyDomain): Flow<Resource<ResponseCardToCardVerifyDomain?>> {
        return flow {

            emit(Resource.loading<ResponseCardToCardVerifyDomain?>(null))

            // The certificate content is fetched even when both cards are index type and nothing
            // gets encrypted.
            val certFile = apiCardToCard.getCertContent(param.cert)

            val panType = if (param.pan.type == PanTypeEnum.INDEX.type)
                param.pan.value
            else
                encryptor.encrypt(certFile, param.pan.value)

            val targetPanType = if (param.targetPan.type == PanTypeEnum.INDEX.type)
                param.targetPan.value
            else
                encryptor.encrypt(certFile, param.targetPan.value)

            val remoteVerify = apiCardToCard.verifyCard(
                number = activeBanksCatch.getToken(),
                input = CardVerifyMapper.toRemote(
                    input = param,
                    pan = panType,
                    targetPan = targetPanType
                )
            )

            emit(Resource.success(CardVerifyMapper.toDomain(remoteVerify)))
        }.flowOn(Dispatchers.IO).catch {
            val errorInfo = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error<ResponseCardToCardVerifyDomain?>(data = null, error = errorInfo.toDomain()))
        }
    }

    // Pin and cvv2 are sent together as one encrypted json object
    private fun generatePinData(pin: String?, cvv2: String?): Map<String, String?> {
        // A new map is built on each call, so no pin or cvv2 from an earlier payment remains. Null
        // arguments are stored as null entries.
        val map = HashMap<String, String?>()
        map["pin"] = pin
        map["cvv2"] = cvv2
        return map
    }
}
