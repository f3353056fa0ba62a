package zl

import com.prisalin.common.base.ViewModelBase

/** The credit plan warning dialog's view model: the base's navigation and errors (the dialog shows its arguments' title and message). */
class DialogCreditPlanWarningViewModel : ViewModelBase()
