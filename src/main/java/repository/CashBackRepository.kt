package repository

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashBack.ResponseCashBackDetailDomain

/** A cash-back campaign's cap for this user. */
interface CashBackRepository {
    suspend fun getCashBackDetail(f: Int): LiveData<Resource<ResponseCashBackDetailDomain>>
}
