package com.prisalin.card_management.ui

import com.prisalin.common.base.ViewModelBase

/** Card management's screen: its two tabs hold their own view models; this one carries the base's navigation and errors. */
class CardManagementViewModel : ViewModelBase()
