package creditplan

import com.prisalin.mini_domain.model.Resource
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** Whether the credit plan (the pre-registration button) is offered. */
class UseCaseGetCreditPlanDisplay(private val repository: CreditApi) {
    suspend operator fun invoke(parameter: Unit): Flow<Resource<Boolean>> = repository.getCreditPlanDisplay()
}
