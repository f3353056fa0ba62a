/*
 * Wraps card-management and cash-out API calls as cold flows that report progress through Resource
 * values. Each method emits loading, runs its remote calls on the IO dispatcher, maps the response
 * to a domain model and emits success. Any upstream exception is passed through the error handler
 * and ErrorInfoMapper and emitted as an error value, so collectors see a failure as an emission
 * rather than a thrown exception. Nothing runs until a flow is collected, and each collection
 * repeats the network calls.
 */
package com.prisalin.repository.cardManagement

import a00.CardSourceListMapper
import b00.CardProfileMapper
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.cardManagement.ResponseGetCardsDomain
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.cashOutCard.RequestCashOutGetCardProfileRemote
import cv.CardManagementRepository
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import sy.ApiCardManagement
import api.CardToCardApi
import vy.ApiCashOut
import zz.CardMapper

class CardManagementRepositoryImpl(
    private val apiCardManagement: ApiCardManagement,
    private val apiCashOut: ApiCashOut,
    private val apiCardToCard: CardToCardApi,
    private val handler: ErrorHandler,
    private val encryptor: Encryptor
) : CardManagementRepository {

    /**
     * Emits loading, then the source card list mapped by CardMapper; a failed request yields the
     * sequence loading, error, with no success.
     */
    override suspend fun getCardsSource(request: RequestSourceCardsListDomainC2C): Flow<Resource<ResponseGetCardsDomain>> =
        flow {
            emit(Resource.loading(data = null))
            emit(
                Resource.success(
                    CardMapper.map(
                        apiCardManagement.getCardsSource()
                    )
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            // catch sits after flowOn, so it sees exceptions from the IO-side block and emits the
            // error in the collector's context; exceptions thrown by the collector itself are not
            // caught here.
            emit(
                Resource.error(
                    error = ErrorInfoMapper.map(handler.handle(it, true)), data = null
                )
            )
        }

    override suspend fun attachDebitCard(requestAttachDebitCardDomain: RequestAttachDebitCardDomain): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading(data = null))
            // The call's result is not kept; success carries Unit, so reaching the next emit is
            // the only sign the request returned without throwing.
            apiCardManagement.attachDebitCard(CardSourceListMapper.map(requestAttachDebitCardDomain))
            emit(
                Resource.success(Unit)
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(
                Resource.error(
                    error = ErrorInfoMapper.map(handler.handle(it, true)), data = null
                )
            )
        }

    /**
     * Runs four remote steps in order, each needing the previous one's output: fetch the profile
     * config, download the certificate it names, encrypt the card number with that certificate,
     * then request the profile.
     */
    override suspend fun inquiryCard(cardNumber: String): Flow<Resource<ResponseGetCardProfileDomain>> =
        flow {
            emit(Resource.loading(data = null))

            val getProfileConfig = apiCashOut.getCardProfileConfig()
            val profileConfig = CardMapper.mapConfig(getProfileConfig)
            // The same certFile value goes into this lookup and into the profile request below.
            val certificate = apiCashOut.getCertificate(path = profileConfig.certFile)
            // The card number reaches the request only in this encrypted form.
            val encrypt = encryptor.encrypt(certificate, cardNumber)

            val response = apiCashOut.getCardProfile(
                requestCashOutGetCardProfileRemote = RequestCashOutGetCardProfileRemote.create(
                    profileConfig.certFile,
                    encrypt
                )
            )
            // If any earlier step throws, this success is skipped and the catch below emits an
            // error instead.
            emit(
                Resource.success(
                    CardProfileMapper.map(response)
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(
                Resource.error(
                    error = ErrorInfoMapper.map(handler.handle(it, true)), data = null
                )
            )
        }

    /**
     * Mirrors attachDebitCard with the same mapped request, calling the detach endpoint instead.
     */
    override suspend fun detachDebitCard(requestAttachDebitCardDomain: RequestAttachDebitCardDomain): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading(data = null))
            apiCardManagement.detachDebitCard(CardSourceListMapper.map(requestAttachDebitCardDomain))
            emit(
                Resource.success(Unit)
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(
                Resource.error(
                    error = ErrorInfoMapper.map(handler.handle(it, true)), data = null
                )
            )
        }

    /**
     * Emits loading, then the destination card list mapped by CardMapper, with the same error path
     * as the source list.
     */
    override suspend fun getCardsDestination(): Flow<Resource<ResponseGetCardsDomain>> =
        flow {
            emit(Resource.loading(data = null))
            emit(
                Resource.success(
                    CardMapper.map(
                        apiCardManagement.getCardsDestination()
                    )
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(
                Resource.error(
                    error = ErrorInfoMapper.map(handler.handle(it, true)), data = null
                )
            )
        }
}
