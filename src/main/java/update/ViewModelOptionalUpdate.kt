package update

import ui.base.NavigationViewModel

/** View model of the update sheet: its navigation and messages come from NavigationViewModel. */
class ViewModelOptionalUpdate : NavigationViewModel()
