package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.payClub.ResponsePayClubDomain
import kotlinx.coroutines.flow.Flow

/** The pay club's landing page; lock fetches it again even when one is known. */
interface PayClubService {
    fun getPayClubUrl(lock: Boolean): Flow<Resource<ResponsePayClubDomain>>
}
