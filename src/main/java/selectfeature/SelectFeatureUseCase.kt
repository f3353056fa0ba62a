package selectfeature

import com.prisalin.sdkv2.data.repository.PaymentRepository
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import domain.SelectFeatureDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import resource.Resource

/** Selects a payment feature for the ticket; the answer says how the payment goes on. */
class SelectFeatureUseCase internal constructor(private val repository: PaymentRepository) {
    fun execute(body: SelectFeatureRequestBody): Flow<Resource<SelectFeatureDomain>> = flow<Resource<SelectFeatureDomain>> {
        emit(Resource.Loading())
        emit(Resource.Success(repository.selectFeature(body)))
    }.catch { emit(Resource.Error(it)) }
}
