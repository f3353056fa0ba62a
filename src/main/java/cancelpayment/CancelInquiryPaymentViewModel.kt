package cancelpayment

import com.prisalin.common.base.ViewModelBase

/** The inquiry payment's cancel dialog: its going back and its tab selection are the base's. */
class CancelInquiryPaymentViewModel : ViewModelBase()
