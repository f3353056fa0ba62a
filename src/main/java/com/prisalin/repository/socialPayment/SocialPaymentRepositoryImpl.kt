/*
 * Turns the social-payment gateway API calls into LiveData streams of Resource values for the
 * domain layer. It uses two patterns. setGatewayStatus and getGatewaySetting run a liveData block
 * that emits loading, then either success from a mapper function or an error built by the
 * ErrorHandler. The other four methods give an anonymous NetworkBoundResourceWithoutCatch a
 * Deferred request and a remote-to-domain mapping, then return build().getResult(). Those four are
 * suspend functions, so callers must invoke them from a coroutine.
 */
package com.prisalin.repository.socialPayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import api.SocialPaymentApi
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.RequestPaymentLink
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayConfigDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayPaymentLinkDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetGatewaySettingDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetUserInfoByLinkDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentSetGatewayStatusDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentUpdateGatewayPathDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.socialPayment.RequestPostGatewayPaymentLink
import com.prisalin.remote.model.socialPayment.RequestUpdateGatewayPath
import com.prisalin.remote.model.socialPayment.RequestUpdateGatewayStatus
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGatewayConfigRemoteRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGatewayPaymentLinkRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGetUserInfoByLinkRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentUpdateGatewayPathRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import com.prisalin.mini_domain.repository.SocialPaymentRepository
import i10.map
import kotlinx.coroutines.Deferred
import mapper.toGatewaySettingDomain
import mapper.toSetGatewayStatusDomain

/**
 * Every method shares the injected API and error handler, and the handler is passed either into
 * each liveData catch block or into each NetworkBoundResourceWithoutCatch.
 */
class SocialPaymentRepositoryImpl(
        private val apiSocialPayment: SocialPaymentApi,
        private val handler: ErrorHandler
) : SocialPaymentRepository {

    /**
     * The liveData builder runs its block once the returned LiveData has an active observer, so
     * nothing is requested until something observes the result.
     */
    override fun setGatewayStatus(status: Boolean): LiveData<Resource<ResponseSocialPaymentSetGatewayStatusDomain>> = liveData {
        // Loading is emitted before the network call so that observers get a pending state first.
        emit(Resource.loading(null))
        try {
            val request = RequestUpdateGatewayStatus(status)
            // The response passes through toSetGatewayStatusDomain inside the try, so an exception
            // from the request or from the mapping goes to the catch below.
            emit(
                    Resource.success<ResponseSocialPaymentSetGatewayStatusDomain>(
                            toSetGatewayStatusDomain(apiSocialPayment.setGatewayStatus(request))
                    )
            )
        } catch (ex: Throwable) {
            // Catching Throwable turns any failure into Resource.error with null data, using the
            // handler's result after map(); an exception thrown here would not be caught by this
            // block.
            emit(Resource.error(handler.handle(ex, true).map(), null))
        }

    }

    /**
     * The request is created lazily by createRequest, and the response is converted by mapResult.
     * How failures are reported is left to NetworkBoundResourceWithoutCatch.
     */
    override suspend fun getUserInfoByPaymentLink(paymentLink: String): LiveData<Resource<ResponseSocialPaymentGetUserInfoByLinkDomain>> {
        return object : NetworkBoundResourceWithoutCatch<ResponseSocialPaymentGetUserInfoByLinkDomain, ResponseSocialPaymentGetUserInfoByLinkRemote>(handler) {
            override fun createRequest(): Deferred<ResponseSocialPaymentGetUserInfoByLinkRemote> = apiSocialPayment.getUserInfoByLink(paymentLink)
            /**
             * mapResult must return a non-null domain object. If userDetail is null, let yields
             * null and the trailing !! throws, and userId, cellNumber and active also fail fast
             * when null. The name, surname and imageId fields are copied as they are, nulls
             * included.
             */
            override fun mapResult(response: ResponseSocialPaymentGetUserInfoByLinkRemote) = response.userDetail?.let {
                ResponseSocialPaymentGetUserInfoByLinkDomain(
                        it.userId!!,
                        it.name,
                        it.surname,
                        it.cellNumber!!,
                        it.imageId,
                        it.active!!
                )
            }!!
        }.build().getResult()
    }

    /**
     * The payment link is sent unchanged as the request argument.
     */
    override suspend fun getGatewayConfig(paymentLink: String): LiveData<Resource<ResponseSocialPaymentGatewayConfigDomain>> {
        return object : NetworkBoundResourceWithoutCatch<ResponseSocialPaymentGatewayConfigDomain, ResponseSocialPaymentGatewayConfigRemoteRemote>(handler) {
            override fun createRequest(): Deferred<ResponseSocialPaymentGatewayConfigRemoteRemote> = apiSocialPayment.getGatewayConfig(paymentLink)
            /**
             * Only status and colors are asserted non-null. The amounts, tacUrl, message and
             * userId pass through even when null, so domain consumers must accept missing limits
             * or texts.
             */
            override fun mapResult(response: ResponseSocialPaymentGatewayConfigRemoteRemote) =
                    ResponseSocialPaymentGatewayConfigDomain(
                            response.status!!,
                            response.minAmount,
                            response.maxAmount,
                            response.colors!!,
                            response.tacUrl,
                            response.message,
                            response.userId
                    )

        }.build().getResult()
    }

    /**
     * Works like setGatewayStatus but sends no request body. The catch uses the same handler call,
     * so both liveData-based methods report errors in the same shape.
     */
    override fun getGatewaySetting(): LiveData<Resource<ResponseSocialPaymentGetGatewaySettingDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(toGatewaySettingDomain(apiSocialPayment.getGatewaySetting())))
        } catch (ex: Throwable) {
            emit(Resource.error(handler.handle(ex, true).map(), null))
        }
    }

    /**
     * The link is wrapped in RequestUpdateGatewayPath, and the only field read back is username,
     * which must be non-null or mapping throws.
     */
    override suspend fun updateGatewayPath(paymentLink: String): LiveData<Resource<ResponseSocialPaymentUpdateGatewayPathDomain>> {
        return object : NetworkBoundResourceWithoutCatch<ResponseSocialPaymentUpdateGatewayPathDomain, ResponseSocialPaymentUpdateGatewayPathRemote>(handler) {
            override fun createRequest(): Deferred<ResponseSocialPaymentUpdateGatewayPathRemote> = apiSocialPayment.updateGatewayPath(RequestUpdateGatewayPath(paymentLink))
            override fun mapResult(response: ResponseSocialPaymentUpdateGatewayPathRemote) = ResponseSocialPaymentUpdateGatewayPathDomain(
                    response.username!!
            )
        }.build().getResult()
    }

    override suspend fun getPaymentLink(requestPaymentLink: RequestPaymentLink): LiveData<Resource<ResponseSocialPaymentGatewayPaymentLinkDomain>> {
        return object : NetworkBoundResourceWithoutCatch<ResponseSocialPaymentGatewayPaymentLinkDomain, ResponseSocialPaymentGatewayPaymentLinkRemote>(handler) {
            /**
             * Six fields of the domain request are copied positionally into the remote request, so
             * this argument order must match RequestPostGatewayPaymentLink's constructor.
             */
            override fun createRequest(): Deferred<ResponseSocialPaymentGatewayPaymentLinkRemote> = apiSocialPayment.postGatewayPaymentLink(
                    RequestPostGatewayPaymentLink(
                            requestPaymentLink.amount,
                            requestPaymentLink.cellNumber,
                            requestPaymentLink.targetUserId,
                            requestPaymentLink.callbackUrl,
                            requestPaymentLink.firstName,
                            requestPaymentLink.lastName
                    )
            )
            /**
             * ticket is required and throws when null, while payUrl and fallbackUrl may be null in
             * the resulting domain object.
             */
            override fun mapResult(response: ResponseSocialPaymentGatewayPaymentLinkRemote) = ResponseSocialPaymentGatewayPaymentLinkDomain(
                    response.ticket!!,
                    response.payUrl,
                    response.fallbackUrl
            )
        }.build().getResult()
    }
}
