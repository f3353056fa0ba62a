package navigator

import com.prisalin.common.base.ViewModelBase

/**
 * The in-app message dialog's view model (ModuleFeatureHome registers it): the base's navigation
 * and errors for the dialog's layout.
 */
class HomeNavigator : ViewModelBase()
