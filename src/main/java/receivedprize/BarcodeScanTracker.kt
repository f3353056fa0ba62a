package receivedprize

import com.prisalin.common.base.ViewModelBase

/** The prize dialog's view model: the base's navigation (close) for the prize a scan won. */
class BarcodeScanTracker : ViewModelBase()
