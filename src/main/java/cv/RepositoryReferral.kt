/*
 * Two Flow calls: reading a referral code, where a successful Resource may still hold null, and
 * validating a code sent inside a request object.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.referral.RequestReferralValidationDomain
import com.prisalin.mini_domain.model.referral.ResponseGetReferralCodeDomain
import com.prisalin.mini_domain.model.referral.ResponseReferralValidationDomain
import kotlinx.coroutines.flow.Flow

interface RepositoryReferral {
    fun getReferralCode(): Flow<Resource<ResponseGetReferralCodeDomain?>>
    fun validateReferralCode(requestReferralValidationDomain: RequestReferralValidationDomain): Flow<Resource<ResponseReferralValidationDomain>>
}
