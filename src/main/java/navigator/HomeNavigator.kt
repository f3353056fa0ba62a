package navigator

import androidx.lifecycle.ViewModel

/** Home's navigation holder, kept as long as its owner's view model store (ModuleFeatureHome). */
class HomeNavigator : ViewModel()
