package com.prisalin.traffic_infringement.ui.inquiry.type

import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.traffic_infringement.InquiryMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The config's inquiry methods, the one tapped marked as chosen; pay and the toolbar's back go back. */
class InquiryTypeViewModel(args: FragmentInquiryTypeArgs) : ViewModelBase() {
    private val methods = MutableStateFlow<List<InquiryMethod>?>(args.inquiryInfo.config.inquiryMethods)

    fun inquiryMethods(): Flow<List<InquiryMethod>?> = methods

    fun onInquiryMethodSelected(type: String) {
        methods.value = methods.value?.map { it.copy(isSelectedItem = it.type == type) }
    }

    fun onPayClick() = navigateBack()

    fun pay() = navigateBack()
}
