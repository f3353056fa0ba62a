/*
 * Every method returns a Flow of Resource and none suspends, so callers get the result by
 * collecting the Flow. generate, initPayment and both document reads take a device id, and
 * getDetailDocument also takes a tracking code.
 */
package cv

import aw.SignDocumentParam
import aw.VerifyUserParam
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
import kotlinx.coroutines.flow.Flow

/** The digital sign's repository (DigitalSignRepositoryImpl's interface). */
interface DigitalSignRepository {
    fun generate(deviceId: String, seed: String): Flow<Resource<ResponseGenerateDigitalSignDomain>>
    fun getConfig(param: RequestConfigDigitalSignDomain): Flow<Resource<ResponseConfigDigitalSignDomain>>
    /**
     * signDocument and verifyUser take request objects from package aw, while getConfig takes a
     * domain request type.
     */
    fun signDocument(param: SignDocumentParam): Flow<Resource<ResponseSignDocumentDigitalSignDomain>>
    /**
     * amount is a Long, and the answer is ResponseConfirmPaymentDomain, the same payment type that
     * TollApiService and TrafficInfringementRepository return.
     */
    fun initPayment(deviceId: String, amount: Long): Flow<Resource<ResponseConfirmPaymentDomain>>
    fun getEkycDetail(): Flow<Resource<ResponseUserIdentityVerificationEkycRetrieveDomain>>
    fun verifyUser(param: VerifyUserParam): Flow<Resource<ResponseVerifyDigitalSignDomain>>
    fun getDetailDocument(deviceId: String, trackingCode: String): Flow<Resource<ResponseDetailDocumentDigitalSignDomain>>
    fun getAllDocuments(deviceId: String): Flow<Resource<ResponseAllDocumentsDigitalSignDomain>>
}
