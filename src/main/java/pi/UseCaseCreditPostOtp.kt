package pi

import com.prisalin.app.android.domain.model.credit.otp.RequestCreditOtpDomain
import com.prisalin.app.android.domain.model.credit.otp.ResponseCreditPostOtpDomain
import io.reactivex.Observable

/** Sends the bank score inquiry's one-time code; the score comes back. */
abstract class UseCaseCreditPostOtp {
    protected abstract fun buildUseCaseObservable(parameter: RequestCreditOtpDomain): Observable<ResponseCreditPostOtpDomain>

    fun execute(parameter: RequestCreditOtpDomain) = buildUseCaseObservable(parameter)
}
