package creditprofile

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import calendarcore.CalendarInstance
import calendarutil.DateConverter
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileMessageDomain
import com.prisalin.mini_domain.model.credit.profile.ResponsePreRegisterLightInfoDomain
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationCorrection
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationFormDataDate
import com.prisalin.navigation.model.credit.NavModelCreditProfile
import com.prisalin.navigation.model.credit.NavModelCreditProfileMessage
import com.prisalin.navigation.model.credit.NavModelPreRegisterLightInfo

/** The credit profile's main page's arguments: the credit's id and its fund provider. */
data class CreditProfileArgs(val profileId: String, val profileType: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreditProfileArgs(bundle.getString("profileId")!!, bundle.getInt("profileType"))
    }
}

/** What the credit profile's main page shows for the profile's status. */
sealed class PageStatus {
    abstract val titlePage: String
    abstract val title: String
    abstract val description: String
    abstract val imageUrl: String

    fun toolbarTitle() = titlePage
    fun title() = title
    fun description() = description
    fun imageUrl() = imageUrl

    /** Still being checked: the status is asked again when timeSeconds have passed. */
    data class CountDown(
        override val titlePage: String,
        val timeSeconds: Long?,
        override val title: String,
        override val description: String,
        override val imageUrl: String
    ) : PageStatus() {
        fun countDown() = timeSeconds
    }

    /** The check failed on the service's side; loading while a retry runs. */
    data class RetryError(
        override val titlePage: String,
        override val title: String,
        override val imageUrl: String,
        override val description: String,
        val loading: Boolean = false
    ) : PageStatus() {
        fun retryHidden() = loading
    }

    data class Failure(
        override val titlePage: String,
        override val title: String,
        override val imageUrl: String,
        override val description: String
    ) : PageStatus()
}

/** Where the credit profile's main page leads: the credit graph's further info; the correction (no graph holds it). */
object MainCreditProfileDirections {
    private fun action(id: Int, args: Bundle): NavDirections = object : NavDirections {
        override fun getActionId(): Int = id
        override fun getArguments(): Bundle = args
    }

    /** The profile's further info, with the fields the check refused. */
    fun actionToCreditProfile(args: NavModelCreditProfile) =
        action(R.id.fragment_credit_profile_form_further_info, bundleOf("args" to args))

    fun actionToPreRegistrationCorrection(correction: NavModelCreditPreRegistrationCorrection) =
        action(R.id.action_main_credit_profile_to_correction, bundleOf("correction" to correction))
}

fun ResponseCreditProfileMessageDomain.toNavModelCreditProfileMessage() =
    NavModelCreditProfileMessage(fieldName, text, colorRange)

/** The pre-registration's national code, and its birth date as a Jalali day. */
fun ResponsePreRegisterLightInfoDomain.transform() = NavModelPreRegisterLightInfo(
    nationalCode,
    DateConverter.fromMillis(CalendarInstance.getInstance(), birthDate).let {
        NavModelCreditPreRegistrationFormDataDate(it.jalaliYear, it.jalaliMonth, it.jalaliDay)
    }
)
