package com.prisalin.repository.credit

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeDetailDomain
import com.prisalin.mini_domain.model.credit.preRegistration.RequestCreditPreregistrationCorrectionDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.credit.RequestCreditPreregistrationCorrectionRemote
import repository.CreditApi
import i10.map as toDomain
import creditmapping.toChequeDetailDomain
import creditmapping.toCreditProfileDomain
import datasource.CreditRemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

// Wraps the remote credit calls in flows that emit loading, success and error resources.
class CreditRepositoryImpl(
    private val api: CreditRemoteSource,
    private val errorHandler: ErrorHandler,
    private val imageCreditUrl: String,
    private val imageUrl: String,
    private val tacUrl: String,
) : CreditApi {


    override suspend fun getCreditChequeData(data: RequestGetChequeDetailsDomain): Flow<Resource<ResponseChequeDetailDomain>> = flow {
        // The flow is cold, so the remote call runs only when collected. Each collection starts
        // again from this loading emit, and loading always comes before success or error.
        emit(Resource.loading(null))
        val remoteData = api.getChequeDetails(data.fundProviderCodeDomain, data.creditId)
        // The constructor's imageUrl is passed as chequeAvatarUrl, and imageCreditUrl is passed as
        // imageUrl.
        emit(
            Resource.success(
                remoteData.toChequeDetailDomain(
                    tacUrl = tacUrl,
                    chequeAvatarUrl = imageUrl,
                    imageUrl = imageCreditUrl
                )
            )
        )
    }
        .flowOn(Dispatchers.IO)
        .catch {
            // This catch sits after flowOn, so it handles failures thrown upstream on
            // Dispatchers.IO and emits the error in the collector's context. Exceptions thrown by
            // the collector itself are not caught here.
            val error = errorHandler.handle(it, true)
            emit(Resource.error(error.toDomain(), null))
        }

    override fun creditPreRegistrationCorrection(param: RequestCreditPreregistrationCorrectionDomain): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading(null))
            val remoteData = RequestCreditPreregistrationCorrectionRemote(birthDate = param.birthDate)
            api.preRegistrationCorrection(
                creditId = param.creditId,
                request = remoteData
            )

            // Success is emitted only if the call returns without throwing. The response is not
            // read.
            emit(Resource.success(Unit))
        }
            .flowOn(Dispatchers.IO)
            .catch {
                val error = errorHandler.handle(it, true)
                emit(Resource.error(error.toDomain(), null))
            }

    override fun creditProfile(): Flow<Resource<ResponseCreditProfileDomain>> = flow {
        emit(Resource.loading(null))
        val remoteData = api.creditProfile()
        val domainData = remoteData.toCreditProfileDomain()
        emit(Resource.success(domainData))

    }
        .flowOn(Dispatchers.IO)
        .catch {
            val errorRemote = errorHandler.handle(it, true)
            emit(Resource.error(errorRemote.toDomain(), null))
        }

    override suspend fun getCreditPlanDisplay(): Flow<Resource<Boolean>> = flow {
        emit(Resource.loading(null))
        val remoteData = api.creditPlanDisplay()
        // Only the display flag is passed on; the rest of the response is dropped.
        val domainData = remoteData.display

        emit(Resource.success(domainData))
    }
        .flowOn(Dispatchers.IO)
        .catch {
            val errorRemote = errorHandler.handle(it, true)
            emit(Resource.error(errorRemote.toDomain(), null))
        }


}
