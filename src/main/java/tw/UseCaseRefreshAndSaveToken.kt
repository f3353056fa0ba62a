package tw

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import cv.SessionStore

/** Refreshes the signed-in user's token and keeps the new one (the session's refreshAndSaveToken). */
class UseCaseRefreshAndSaveToken(private val repository: SessionStore) : UseCaseLiveData<Unit, ResponseRefreshTokenDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseRefreshTokenDomain>> = repository.refreshAndSaveToken()
}
