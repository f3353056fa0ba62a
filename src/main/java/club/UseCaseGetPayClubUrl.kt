package club

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.payClub.ResponsePayClubDomain
import cv.PayClubService
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The pay club's landing page (fetched once, then kept by the pay club service). */
class UseCaseGetPayClubUrl(private val repository: PayClubService) : UseCase<Unit, ResponsePayClubDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponsePayClubDomain>> = repository.getPayClubUrl(false)
}
