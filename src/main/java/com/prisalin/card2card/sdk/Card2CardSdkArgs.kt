package com.prisalin.card2card.sdk

import com.prisalin.card2card.model.PaymentInfo

/** What the amount screen hands to the SDK: the payment its view model posts. */
typealias Card2CardSdkArgs = PaymentInfo
