package com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.province

import com.prisalin.common.base.ViewModelBase

/** The cheque owner's province sheet's view model: the base's navigation only (the sheet closes through it). */
class ChequeOwnerProvinceViewModel : ViewModelBase()
