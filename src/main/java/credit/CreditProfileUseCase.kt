package credit

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import cv.CreditApi

/** The user's credit profile (national code, name, ...) from the credit repository. */
class CreditProfileUseCase(private val creditApi: CreditApi) : UseCaseLiveData<Unit, ResponseCreditProfileDomain>() {
    override suspend fun execute(param: Unit): LiveData<Resource<ResponseCreditProfileDomain>> =
        creditApi.getCreditProfile()
}
