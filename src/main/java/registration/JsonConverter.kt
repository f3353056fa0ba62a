package registration

import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationErrorDomain
import io.reactivex.Observable

/** Reads a failed pre-registration's body: its result, the form's messages and its dialog. */
abstract class JsonConverter {
    abstract fun execute(parameter: String): Observable<ResponsePreCreditRegistrationErrorDomain>
}
