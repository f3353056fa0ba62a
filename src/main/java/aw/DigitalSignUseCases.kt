/*
 * Four use cases each pass their input straight to one DigitalSignRepository call and return that
 * call's Flow of Resource as is, holding nothing but the repository. GenerateUseCase alone unpacks
 * its Params into the repository's two arguments, and GetEkycDetailUseCase takes Unit.
 */
package aw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.RequestConfigDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseAllDocumentsDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseConfigDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseGenerateDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseUserIdentityVerificationEkycRetrieveDomain
import cv.DigitalSignRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The digital sign main screen's use cases, each over the repository. */
class ConfigDigitalSignUseCase(private val repository: DigitalSignRepository) :
    UseCase<RequestConfigDigitalSignDomain, ResponseConfigDigitalSignDomain>() {
    /**
     * The request object goes to getConfig whole, so whatever Resource states that flow emits
     * reach the caller as is.
     */
    override suspend fun invoke(param: RequestConfigDigitalSignDomain): Flow<Resource<ResponseConfigDigitalSignDomain>> =
        repository.getConfig(param)
}

class GetAllDocumentsUseCase(private val repository: DigitalSignRepository) :
    UseCase<String, ResponseAllDocumentsDigitalSignDomain>() {
    /**
     * The String param goes to getAllDocuments unchanged, with no check for an empty value.
     */
    override suspend fun invoke(param: String): Flow<Resource<ResponseAllDocumentsDigitalSignDomain>> =
        repository.getAllDocuments(param)
}

class GenerateUseCase(private val repository: DigitalSignRepository) :
    UseCase<GenerateUseCase.Params, ResponseGenerateDigitalSignDomain>() {
    /**
     * Params bundles the two values generate needs so the use case fits UseCase's single-parameter
     * shape; deviceId comes first and seed second, in the repository's argument order.
     */
    data class Params(val deviceId: String, val seed: String)

    override suspend fun invoke(param: Params): Flow<Resource<ResponseGenerateDigitalSignDomain>> =
        repository.generate(param.deviceId, param.seed)
}

class GetEkycDetailUseCase(private val repository: DigitalSignRepository) :
    UseCase<Unit, ResponseUserIdentityVerificationEkycRetrieveDomain>() {
    /**
     * Unit means the caller gives no input, and getEkycDetail is called with no arguments.
     */
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseUserIdentityVerificationEkycRetrieveDomain>> =
        repository.getEkycDetail()
}
