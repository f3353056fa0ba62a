package com.prisalin.card2card.ui.amount.dialogVerificationError

import com.prisalin.common.base.ViewModelBase

/** The verification error dialog's view model: its layout closes the dialog through the base's navigateBack. */
class VerificationErrorDialog : ViewModelBase()
