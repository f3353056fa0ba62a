/*
 * Forwards a pre-registration correction to the credit API unchanged and returns the API call's
 * result.
 */
package wv

import com.prisalin.mini_domain.model.credit.preRegistration.RequestCreditPreregistrationCorrectionDomain
import cv.CreditApi

/** Corrects a pre-registration (the birth date). */
class CreditScoreRemote(private val creditApi: CreditApi) {
    fun preRegisterCorrection(param: RequestCreditPreregistrationCorrectionDomain) = creditApi.creditPreRegistrationCorrection(param)
}
