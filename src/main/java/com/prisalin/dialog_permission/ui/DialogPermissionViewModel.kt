package com.prisalin.dialog_permission.ui

import com.prisalin.common.base.ViewModelBase

/** The permission dialog's view model (its layout binds it; the dialog's texts come from its argument). */
class DialogPermissionViewModel : ViewModelBase()
