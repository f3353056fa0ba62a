package app.viewmodel

import androidx.lifecycle.ViewModel

/** The app-wide view model that FlavorModule registers (ViewModelDefinition builds it); it holds no state. */
class AppViewModel : ViewModel()
