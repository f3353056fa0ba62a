package com.prisalin.sdkv2.feature.failedipgpaymentreceipt

import base.BaseViewModel

/** The failed IPG receipt's model: the sheet shows only its argument, so it holds nothing more than the base. */
class FailedIpgPaymentReceiptViewModel : BaseViewModel()
