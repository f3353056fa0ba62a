package viewmodel

import com.prisalin.common.base.ViewModelBase

/**
 * The update dialog's view model (com.prisalin.updatedialog; ModuleUpdateDialog builds it without
 * arguments): the dialog only goes back through the base's navigation.
 */
class UpdateDialogViewModel : ViewModelBase()
