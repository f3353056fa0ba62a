package ui.permission

import ui.base.NavigationViewModel

/** The permission dialog's view model: the dialog's navigation and messages. */
class PermissionViewModel : NavigationViewModel()
