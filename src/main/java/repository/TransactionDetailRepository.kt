package repository

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.transactionDetail.TransactionDetailDomain

/** A transaction's, a draft's or a donation's details, each as loading then success or error. */
interface TransactionDetailRepository {
    suspend fun getTransactionDetail(url: String): LiveData<Resource<TransactionDetailDomain>>

    fun transActionDetailsDraft(draftUrl: String): LiveData<Resource<TransactionDetailDomain>>

    suspend fun getDonationHistoryDetails(url: String): LiveData<Resource<TransactionDetailDomain>>
}
