package preregistercorrection

import android.os.Bundle
import androidx.navigation.NavArgs
import calendarutil.DateConverter
import com.prisalin.mini_domain.model.credit.profile.ResponsePreRegisterLightInfoDomain
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationCorrection
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationFormDataDate

/** The pre-registration correction's argument "correction": the pre-registration, its fields' errors and its credit. */
data class PreregisterCorrectionArgs(val correction: NavModelCreditPreRegistrationCorrection) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("correction", correction) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PreregisterCorrectionArgs(bundle.getParcelable("correction")!!)
    }
}

/** The national code field: its value and the server's error on it, if any. */
data class NationalCodeFieldState(val value: String? = null, val error: String? = null)

/** The birth date field: the Jalali date picked and the server's error on it, if any. */
data class BirthDateFieldState(val value: NavModelCreditPreRegistrationFormDataDate? = null, val error: String? = null)

/** The correction form: its national code and birth date fields. */
data class PreregisterCorrectionState(
    val nationalCodeField: NationalCodeFieldState? = null,
    val birthDateField: BirthDateFieldState? = null
)

/** The form as the pre-registration's info: the national code, and the birth date's day as epoch millis. */
fun PreregisterCorrectionState.toPreRegisterInfo() = ResponsePreRegisterLightInfoDomain(
    nationalCodeField?.value.orEmpty(),
    birthDateField?.value?.let { DateConverter.toTimestamp("${it.year}/${it.month}/${it.day}") } ?: 0L
)
