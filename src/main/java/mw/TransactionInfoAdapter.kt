package mw

import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain

/** The stored profile beside the form's edits (UseCaseCheckIfProfileEdited compares the two). */
class TransactionInfoAdapter(val profile: ResponseUserProfileDomain?, profileDetails: ProfileFormState?) {
    val editedProfile: ProfileFormState? = profileDetails
}
