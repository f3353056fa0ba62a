package dialogsuccess

import com.prisalin.common.base.ViewModelBase

/** The digital sign's success dialog: done goes back (the base's navigateBack). */
class DialogSuccessDigitalSignViewModel : ViewModelBase()
