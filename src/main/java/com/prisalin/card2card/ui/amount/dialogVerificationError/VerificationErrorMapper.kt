package com.prisalin.card2card.ui.amount.dialogVerificationError

import com.prisalin.mini_domain.model.creditScoring.C2CAccountVerificationStatusFailedDomain
import com.prisalin.navigation.model.card2card.NavModelVerificationError

/** The backend's account verification failure as the verification error dialog shows it. */
object VerificationErrorMapper {
    fun toNavModel(error: C2CAccountVerificationStatusFailedDomain) =
        NavModelVerificationError(error.title, error.imageId, error.description, error.helpUrl)
}
