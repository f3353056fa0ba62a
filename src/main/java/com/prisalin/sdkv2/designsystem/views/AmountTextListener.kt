package com.prisalin.sdkv2.designsystem.views

/** Told the amount typed in CashInTextInputViewDigiPay (null while it holds no digits). */
fun interface AmountTextListener {
    fun onAmountChanged(amount: Long?)
}
