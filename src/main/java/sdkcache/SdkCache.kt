package sdkcache

import domain.PaymentFeatureDomain
import domain.UserProfile

/** What the payment SDK keeps in memory for the payment in progress. */
class SdkCache {
    var ticket: String = ""
    var selectedFeature: PaymentFeatureDomain? = null
    var userProfile: UserProfile? = null
    var walletBalance: Long? = null
    /** The user id the one-time code was sent for; cleared when the payment ends. */
    var otpUserId: String? = null
    /** The saved card picked to pay with (none: a new card). */
    var selectedCard: com.prisalin.sdkv2.library.navigation.model.CardNavModel? = null
}
