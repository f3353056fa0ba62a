package rv

import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import cv.CreditApi

/** A credit's guarantee cheque as saved, with the documents to upload. */
class CreditChequeSaveHost(private val creditApi: CreditApi) {
    suspend operator fun invoke(param: RequestGetChequeDetailsDomain) = creditApi.getCreditChequeData(param)
}
