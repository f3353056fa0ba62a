package sheet

import qn.TopUpAmountHost

/** A screen that opens a bottom sheet and hears when it is dismissed. */
interface BottomSheetCallback : TopUpAmountHost {
    fun onDismiss()

    override fun onTopUpAmountCancel() = onDismiss()
}
