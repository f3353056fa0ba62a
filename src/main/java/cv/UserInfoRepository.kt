package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.ResponseUpdateStateDomain

/** The user's profile, terms and update state, as UserInfoRepositoryImpl serves them. */
interface UserInfoRepository {
    fun getOptionalUpdateState(): LiveData<Resource<ResponseUpdateStateDomain>>
}
