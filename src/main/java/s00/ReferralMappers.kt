/*
 * Converts referral models between the domain and remote layers.
 */
package s00

import com.prisalin.mini_domain.model.referral.RequestReferralValidationDomain
import com.prisalin.mini_domain.model.referral.ResponseGetReferralCodeDomain
import com.prisalin.mini_domain.model.referral.ResponseReferralValidationDomain
import com.prisalin.remote.model.referral.RequestReferralValidationRemote
import com.prisalin.remote.model.referral.ResponseReferralRemote
import com.prisalin.remote.model.referral.ResponseReferralValidationRemote

/**
 * The remote request carries only the referral code.
 */
fun RequestReferralValidationDomain.toRequestReferralValidationRemote() = RequestReferralValidationRemote(referralCode)

/**
 * Missing strings become empty and a missing status becomes 0. A null result sets title and
 * message to empty and status to 0 together.
 */
fun ResponseReferralRemote.toResponseGetReferralCodeDomain() = ResponseGetReferralCodeDomain(
    title = result?.title.orEmpty(),
    message = result?.message.orEmpty(),
    status = result?.status ?: 0,
    imageId = imageId.orEmpty(),
    url = url.orEmpty(),
    content = content.orEmpty(),
    topContent = topContent.orEmpty(),
    bottomContent = bottomContent.orEmpty()
)

/**
 * Reads no remote field and returns a default validation domain object.
 */
@Suppress("UnusedReceiverParameter")
fun ResponseReferralValidationRemote.toResponseReferralValidationDomain() = ResponseReferralValidationDomain()
