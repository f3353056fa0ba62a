package com.prisalin.sdkv2.feature.userbankcard

import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetUserBankCardDigipayBinding
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay

/** The saved cards sheet's pay button pays with a new card, as the new card button does. */
class UserBankCardPayViewListener(
    private val binding: Sdkv2BottomSheetUserBankCardDigipayBinding,
    private val sheet: UserBankCardBottomSheet,
) : PayViewDigiPay.OnPayClickListener {
    override fun onClick() = sheet.onNewCardClick(binding.payView)
}
