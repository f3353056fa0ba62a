package viewmodel

import com.prisalin.common.base.ViewModelBase

/** The one-time code dialog's view model (the settings list opens the dialog for a code-protected feature). */
class LogoutState : ViewModelBase()
