package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.RequestBodyChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.RequestCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldsDomain
import com.prisalin.remote.ErrorHandler
import cv.CreditApi
import d00.CreditMapper
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import zy.CreditRemoteSource

/**
 * Each method returns a cold flow: no request is made until it is collected, and every new
 * collection repeats the call.
 */
class CreditRepositoryImpl constructor(
    private val apiCredit: CreditRemoteSource,
    private val handler: ErrorHandler,
    private val imageUrl: String,
    private val imageCreditUrl: String,
    private val tacUrl: String
) : CreditApi {

    /**
     * The request runs on Dispatchers.IO. Because catch sits after flowOn, the error Resource is
     * emitted in the collector's context, and it catches only upstream failures, not ones thrown
     * by the collector.
     */
    override fun getCreditProfileFields(
        param: String
    ): Flow<Resource<ResponseCreditUserFieldsDomain>> =
        flow<Resource<ResponseCreditUserFieldsDomain>> {
            // Loading goes out before the network call. If the call throws, the collector sees
            // loading then error, never success.
            emit(Resource.loading(null))
            val response = apiCredit.getCreditUserFields(param)
            emit(Resource.success(CreditMapper.toUserFieldsDomain(response)))
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

    override fun postCreditChequeOwnerData(
        input: RequestBodyChequeOwnerDataDomain
    ): Flow<Resource<Unit>> =
        flow<Resource<Unit>> {
            emit(Resource.loading(null))
            apiCredit.postChequeOwnerData(
                input.path.fundProviderCodeDomain,
                input.path.creditId,
                CreditMapper.toChequeOwnerDataRemote(input.body)
            )
            // Success is emitted only when postChequeOwnerData returns without throwing.
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

    override fun getInstallmentPurchaseDetails(
        param: RequestCreditInstallmentPurchaseDetailsDomain
    ): Flow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>> =
        flow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>> {
            emit(Resource.loading())
            val response = apiCredit.getInstallmentPurchaseDetails(
                param.path.providerCode,
                param.path.creditId,
                CreditMapper.toRequestCreditInstallmentPurchaseDetailsRemote(param.body)
            )
            emit(
                Resource.success(
                    CreditMapper.toResponseCreditInstallmentPurchaseDetailsDomain(
                        response,
                        imageCreditUrl
                    )
                )
            )
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

    override fun updateCreditProfile(param: RequestUpdateCreditProfileDomain): Flow<Resource<Unit>> =
        flow<Resource<Unit>> {
            emit(Resource.loading(null))
            // This call takes the mapped body first, then the provider code and credit id, unlike
            // the other calls here.
            apiCredit.updateCreditProfile(
                CreditMapper.toUpdateCreditProfileRemote(param),
                param.fundProviderCodeDomain,
                param.creditId
            )
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch { error ->
            emit(Resource.error(handler.handle(error, true).let(ErrorInfoMapper::map), null))
        }

}
