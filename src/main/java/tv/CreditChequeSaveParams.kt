/*
 * Passes the cheque details to CreditApi.postChequeDetails and returns its result as a callable
 * use case.
 */
package tv

import com.prisalin.mini_domain.model.credit.cheque.RequestPostChequeDetailsDomain
import cv.CreditApi

/** Saves a credit's guarantee cheque. */
class CreditChequeSaveParams(private val creditApi: CreditApi) {
    suspend operator fun invoke(param: RequestPostChequeDetailsDomain) = creditApi.postChequeDetails(param)
}
