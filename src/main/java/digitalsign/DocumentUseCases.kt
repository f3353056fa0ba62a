package digitalsign

import aw.SignDocumentParam
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.ResponseDetailDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseSignDocumentDigitalSignDomain
import cv.DigitalSignRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The digital sign preview's use cases, each over the repository. */
class UseCaseDetailDocument(private val repository: DigitalSignRepository) :
    UseCase<UseCaseDetailDocument.Params, ResponseDetailDocumentDigitalSignDomain>() {
    data class Params(val deviceId: String, val trackingCode: String)

    override suspend fun invoke(param: Params): Flow<Resource<ResponseDetailDocumentDigitalSignDomain>> =
        repository.getDetailDocument(param.deviceId, param.trackingCode)
}

/** A document's content as the device signed it ([file]), sent for the document on that device. */
class UseCaseSignDocument(private val repository: DigitalSignRepository) :
    UseCase<UseCaseSignDocument.Params, ResponseSignDocumentDigitalSignDomain>() {
    data class Params(val deviceId: String, val trackingCode: String, val file: String)

    override suspend fun invoke(param: Params): Flow<Resource<ResponseSignDocumentDigitalSignDomain>> =
        repository.signDocument(SignDocumentParam(param.deviceId, param.trackingCode, param.file))
}
