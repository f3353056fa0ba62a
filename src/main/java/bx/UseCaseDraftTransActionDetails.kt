package bx

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.transactionDetail.TransactionDetailDomain
import repository.TransactionDetailRepository

/** A draft's details by the URL the transactions list gave (a path is taken under the API's base URL). */
class UseCaseDraftTransActionDetails(
    private val repository: TransactionDetailRepository,
    private val baseUrl: String
) {
    fun execute(url: String): LiveData<Resource<TransactionDetailDomain>> =
        repository.transActionDetailsDraft(if (url.startsWith("http")) url else baseUrl.trimEnd('/') + "/" + url.trimStart('/'))
}
