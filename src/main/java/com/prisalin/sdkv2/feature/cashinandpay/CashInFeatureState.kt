package com.prisalin.sdkv2.feature.cashinandpay

import android.os.Parcelable

/** The cash-in-and-pay sheet's steps: its layout (cash-in only, or cash-in and pay), the pay button's cue, and on to authentication. */
sealed class CashInFeatureState {
    object CashInAndPayLayout : CashInFeatureState()
    object CashInLayout : CashInFeatureState()
    object AnimatePayButton : CashInFeatureState()

    /** The authentication step's arguments; cashInOnly when the sheet only cashes in (type 9). */
    data class ToAuthentication(val authArgsModel: Parcelable?, val cashInOnly: Boolean) : CashInFeatureState()
}
