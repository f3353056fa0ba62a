package usecase

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseCreateVoucherDomain
import bv.UseCaseLiveData
import io.NamakAbroudRepository

/** A telecabin or sledge voucher bought: its ticket is paid through the payment SDK. */
class UseCaseCreateVoucher(private val repository: NamakAbroudRepository) :
    UseCaseLiveData<RequestCreateVoucherDomain, ResponseCreateVoucherDomain>() {

    override suspend fun invoke(param: RequestCreateVoucherDomain): LiveData<Resource<ResponseCreateVoucherDomain>> =
        repository.createVoucher(param)
}
