package settingshelp

import com.prisalin.common.base.ViewModelBase

/** The settings help sheet's view model: the sheet navigates through it (its categories come in its arguments). */
class SettingHelpViewModel : ViewModelBase()
