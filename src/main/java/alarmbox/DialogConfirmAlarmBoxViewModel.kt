package alarmbox

import com.prisalin.common.base.ViewModelBase

/** The bill warning dialog's view model: the dialog closes through the base's navigateBack. */
class DialogConfirmAlarmBoxViewModel : ViewModelBase()
