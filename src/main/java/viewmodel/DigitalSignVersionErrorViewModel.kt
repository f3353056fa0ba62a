package viewmodel

import com.prisalin.common.base.ViewModelBase

/** The digital sign's version error screen: the base's navigation and errors, nothing of its own. */
class DigitalSignVersionErrorViewModel : ViewModelBase()
