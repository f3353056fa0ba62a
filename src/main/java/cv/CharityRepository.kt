/*
 * Declares charity's calls as LiveData of Resource; only the home data call suspends, so the
 * voucher call can be made outside a coroutine.
 */
package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.RequestCharityDonationVoucherDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityDonationVoucherDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityHomeDomain

/** Charity's home data (recommendations with the organizations' config) and a donation's voucher. */
interface CharityRepository {
    /**
     * The two strings go to the implementation as given; this interface puts no rule on their
     * values.
     */
    suspend fun getHomeData(stepOneLoadHomeDashboard: String, step: String): LiveData<Resource<ResponseCharityHomeDomain>>

    fun getCharityDonationVoucher(requestCharityDonationVoucherDomain: RequestCharityDonationVoucherDomain): LiveData<Resource<ResponseCharityDonationVoucherDomain>>
}
