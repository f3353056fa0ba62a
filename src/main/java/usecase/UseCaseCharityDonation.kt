/*
 * Passes a donation voucher request to the charity repository and returns its LiveData of
 * resources unchanged; it extends no use case base class, so callers use the method name.
 */
package usecase

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.RequestCharityDonationVoucherDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityDonationVoucherDomain
import cv.CharityRepository

/** A donation's voucher, which the donation preview asks for before payment. */
class UseCaseCharityDonation(private val repository: CharityRepository) {
    fun fetchCharityDonationVoucher(request: RequestCharityDonationVoucherDomain): LiveData<Resource<ResponseCharityDonationVoucherDomain>> =
        repository.getCharityDonationVoucher(request)
}
