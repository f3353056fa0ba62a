package com.prisalin.sdkv2.feature.failedipgpaymentreceipt

import com.prisalin.sdkv2.feature.paymentreceipt.AdapterPaymentReceipt

/** The failed receipt's rows are the receipt's rows (title and value, a copyable one copied). */
typealias AdapterFailedIpd = AdapterPaymentReceipt
