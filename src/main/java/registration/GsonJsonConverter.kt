/*
 * Parses an error body with Gson into the domain error response and fills each missing part with
 * an empty default. Parsing waits until the returned Observable is subscribed.
 */
package registration

import com.google.gson.Gson
import com.prisalin.app.android.datanetwork.model.credit.registration.ResponsePreCreditRegistrationError
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditErrorMessagesDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum
import com.prisalin.app.android.domain.model.credit.registration.ErrorDialogDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationErrorDomain
import com.prisalin.app.android.mapper.domain.ResultMapper
import io.reactivex.Observable

/** [JsonConverter] with Gson; the messages are mapped as a pre-registration's answer maps them. */
class GsonJsonConverter(private val gson: Gson) : JsonConverter() {
    /**
     * fromCallable runs the parse at subscription, so a Gson parse exception reaches subscribers
     * as onError rather than being thrown here.
     */
    override fun execute(parameter: String): Observable<ResponsePreCreditRegistrationErrorDomain> = Observable.fromCallable {
        // Gson yields null for empty input, so an empty body still produces a response, just with
        // all defaults.
        val error = gson.fromJson(parameter, ResponsePreCreditRegistrationError::class.java) ?: ResponsePreCreditRegistrationError()
        ResponsePreCreditRegistrationErrorDomain(
            result = error.result?.let { ResultMapper.toDomain(it) } ?: ResultDomain("", "", 100),
            messages = error.messages?.map {
                // A missing field name is looked up as an empty name, and missing text or colour
                // ranges become empty values, so each message is always built.
                CreditErrorMessagesDomain(CreditRegistrationFormEnum.fieldOf(it.fieldName ?: ""), it.text ?: "", it.colorRange ?: listOf())
            } ?: listOf(),
            dialog = ErrorDialogDomain(error.dialog?.title ?: "", error.dialog?.description ?: "")
        )
    }
}
