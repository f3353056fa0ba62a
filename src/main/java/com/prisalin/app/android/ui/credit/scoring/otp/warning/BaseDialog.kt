package com.prisalin.app.android.ui.credit.scoring.otp.warning

import androidx.fragment.app.DialogFragment

/** Sets up the dialog as its base would: [cancelable] says whether back or a touch outside closes it. */
fun DialogFragment.initBaseDialog(cancelable: Boolean) {
    isCancelable = cancelable
}
