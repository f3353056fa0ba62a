/*
 * Exposes the digital-sign backend to the domain layer as cold Flows of Resource, one per
 * operation. Each flow first emits loading, then calls DigitalSignDataSource, then emits success
 * with the response turned into a domain model by a mapper. If anything throws, ErrorHandler and
 * ErrorInfoMapper turn it into an error emission instead. The operations share only the injected
 * data source and handler and need no call order, except verifyUser, which chains two requests.
 * Nothing is sent until a flow is collected, and each new collection sends the request again.
 */
package com.prisalin.repository.digitalSign

import aw.SignDocumentParam
import aw.VerifyUserParam

import az.DigitalSignDataSource

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.digitalSign.RequestConfigDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseAllDocumentsDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseConfigDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseDetailDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseGenerateDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseSignDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseUserIdentityVerificationEkycRetrieveDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseVerifyDigitalSignDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.digitalSign.RequestGenerateDigitalSignRemote
import com.prisalin.remote.model.digitalSign.RequestInitDigitalSignRemote
import com.prisalin.remote.model.digitalSign.RequestSignDocumentDigitalSignRemote
import com.prisalin.remote.model.digitalSign.verification.RequestEnglishNameRemote
import com.prisalin.remote.model.digitalSign.verification.RequestKycVerificationRemote
import com.prisalin.remote.model.digitalSign.verification.RequestNameRemote
import com.prisalin.remote.model.digitalSign.verification.RequestNationalCardRemote

import cv.DigitalSignRepository

import g00.ConfigMapper
import g00.DocumentMapper
import g00.EkycMapper
import g00.GenerateMapper

import i10.ErrorInfoMapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

import l00.ConfirmPaymentMapper

/**
 * Keeps no state of its own, so one instance can serve many flows at the same time.
 */
class DigitalSignRepositoryImpl(
    private val dataSource: DigitalSignDataSource,
    private val handler: ErrorHandler,
) : DigitalSignRepository {

    override fun generate(
        deviceId: String,
        seed: String
    ): Flow<Resource<ResponseGenerateDigitalSignDomain>> {
        // flowOn runs the request and the mapping in the context from Dispatchers.IO. catch sits after
        // flowOn, so it sees failures from both the data source and the mapper, and emits the
        // error in the collector's context. Exceptions thrown by the collector itself are not
        // caught here.
        return flow {
            // Loading is emitted before the request, so a collector always sees loading first and
            // then exactly one success or error.
            emit(Resource.loading(null))
            val response =
                dataSource.generate(deviceId = deviceId, body = RequestGenerateDigitalSignRemote(seed = seed))
            // The mapper runs inside the flow body, so a mapping exception ends in the same error
            // path as a network failure.
            emit(Resource.success(response.let { GenerateMapper.map(it) }))
        }.flowOn(Dispatchers.IO).catch {
            // isFromServer is passed as true for every throwable caught here, including ones
            // thrown by the mapper.
            val apiError = handler.handle(throwable = it, isFromServer = true)
            // The error carries null data, so a collector that wants to keep earlier content on
            // failure must hold it itself.
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

    /**
     * Only deviceId and keyExist are taken from the domain request and passed to the data source
     * as separate arguments.
     */
    override fun getConfig(
        param: RequestConfigDigitalSignDomain,
    ): Flow<Resource<ResponseConfigDigitalSignDomain>> {
        return flow {
            emit(Resource.loading(null))
            val response =
                dataSource.getConfig(deviceId = param.deviceId, keyExist = param.keyExist)
            emit(Resource.success(response.let { ConfigMapper.map(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val apiError = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

    /**
     * The device and tracking code identify the document, and the body sends
     * param.signTrackingCode as signedContent.
     */
    override fun signDocument(
        param: SignDocumentParam,
    ): Flow<Resource<ResponseSignDocumentDigitalSignDomain>> {
        return flow {
            emit(Resource.loading(null))
            val response =
                dataSource.signDocument(
                    deviceId = param.deviceId,
                    trackingCode = param.trackingCode,
                    body = RequestSignDocumentDigitalSignRemote(signedContent = param.signTrackingCode)
                )
            emit(Resource.success(response.let { DocumentMapper.mapSignDocument(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val apiError = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

    /**
     * The amount is passed unchanged as a Long inside the request body, and the result uses the
     * shared payment-confirmation mapper rather than a digital-sign mapper.
     */
    override fun initPayment(
        deviceId: String,
        amount: Long,
    ): Flow<Resource<ResponseConfirmPaymentDomain>> {
        return flow {
            emit(Resource.loading(null))
            val response =
                dataSource.initPayment(
                    deviceId = deviceId,
                    body = RequestInitDigitalSignRemote(amount = amount)
                )
            emit(Resource.success(response.let { ConfirmPaymentMapper.map(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val apiError = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

    /**
     * Takes no arguments, so the data source decides which user's eKYC record it returns.
     */
    override fun getEkycDetail(): Flow<Resource<ResponseUserIdentityVerificationEkycRetrieveDomain>> {
        return flow {
            emit(Resource.loading(null))
            val response =
                dataSource.getEkycDetail()
            emit(Resource.success(response.let { EkycMapper.map(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val apiError = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

    /**
     * Makes two requests in order: first it submits the identity data for KYC, then it uses the
     * tracking code from that reply to fetch the redirect URL. The success value pairs the code
     * with the URL.
     */
    override fun verifyUser(param: VerifyUserParam): Flow<Resource<ResponseVerifyDigitalSignDomain>> {
        return flow {
            emit(Resource.loading(null))
            // nationalCode is sent twice, inside nationalCard with the serial and again at the top
            // level. A null origin is sent as an empty string.
            val source = dataSource.verifyKyc(
                push = RequestKycVerificationRemote(
                    name = RequestNameRemote(
                        firstName = param.firstName,
                        lastName = param.lastName
                    ),
                    englishName = RequestEnglishNameRemote(
                        firstName = param.englishFirstName,
                        lastName = param.englishLastName
                    ),
                    nationalCard = RequestNationalCardRemote(
                        code = param.nationalCode,
                        serial = param.nationalCardSerial
                    ),
                    nationalCode = param.nationalCode,
                    birthDate = param.birthDate,
                    postalCode = param.postalCode,
                ), origin = param.origin ?: ""
            )
            // A null tracking code becomes an empty string, and the second request is still made
            // with it.
            val verifyCode = source.trackingCode ?: ""
            val ext = dataSource.verifyKycExt(verifyCode)
            // A null redirect URL becomes an empty string, so the success value never holds nulls.
            // If either request throws, no partial success is emitted, only the error.
            val verifyUrl = ext.redirectUrl ?: ""
            emit(Resource.success(ResponseVerifyDigitalSignDomain(verifyCode, verifyUrl)))
        }.flowOn(Dispatchers.IO).catch {
            val apiError = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

    /**
     * Fetches one document by device and tracking code. The same DocumentMapper that handles
     * signing maps the result.
     */
    override fun getDetailDocument(
        deviceId: String,
        trackingCode: String,
    ): Flow<Resource<ResponseDetailDocumentDigitalSignDomain>> {
        return flow {
            emit(Resource.loading(null))
            val response =
                dataSource.getDetailDocument(
                    deviceId = deviceId,
                    trackingCode = trackingCode,
                )
            emit(Resource.success(response.let { DocumentMapper.mapDetailDocument(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val apiError = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

    /**
     * Lists every document for the device in a single request, with the mapping done by
     * DocumentMapper.mapAllDocuments.
     */
    override fun getAllDocuments(deviceId: String): Flow<Resource<ResponseAllDocumentsDigitalSignDomain>> {
        return flow {
            emit(Resource.loading(null))
            val response =
                dataSource.getAllDocuments(deviceId = deviceId)
            emit(Resource.success(response.let { DocumentMapper.mapAllDocuments(it) }))
        }.flowOn(Dispatchers.IO).catch {
            val apiError = handler.handle(throwable = it, isFromServer = true)
            emit(Resource.error(apiError.let { ErrorInfoMapper.map(it) }, null))
        }
    }

}
