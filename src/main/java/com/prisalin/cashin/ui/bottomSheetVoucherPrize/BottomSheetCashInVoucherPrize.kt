/*
 * Fills the prize sheet from the prize object in its navigation arguments, writing each field into
 * its text view once the view exists.
 */
package com.prisalin.cashin.ui.bottomSheetVoucherPrize

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.common.base.BaseBottomSheetFragment

/** What a redeemed cash-in voucher gave (the voucher code sheet's next step): its header, title, message and amount. */
class BottomSheetCashInVoucherPrize : BaseBottomSheetFragment(R.layout.bottom_sheet_cash_in_voucher_prize) {

    private val args: BottomSheetCashInVoucherPrizeArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The args delegate resolves lazily from the fragment's arguments, so reading it here
        // happens only after the view is created.
        val prize = args.prize
        view.findViewById<TextView>(R.id.textView_voucher_header).text = prize.header
        view.findViewById<TextView>(R.id.textView_voucher_title).text = prize.title
        view.findViewById<TextView>(R.id.textView_voucher_message).text = prize.message
        // The amount is grouped in thousands with the default locale's separator, so 1500000
        // becomes 1,500,000 before it is placed into the string resource.
        view.findViewById<TextView>(R.id.textView_voucher_amount).text =
            getString(R.string.cash_in_voucher_amount, "%,d".format(prize.amount))
    }
}
