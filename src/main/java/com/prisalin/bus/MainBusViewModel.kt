package com.prisalin.bus

import com.prisalin.common.base.ViewModelBase

/** The bus landing's view model: its navigation and errors are the base's. */
class MainBusViewModel : ViewModelBase()
