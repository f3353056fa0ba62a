package com.prisalin.traffic_infringement.ui.inquiry.type

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.navigation.model.traffic_infringement.NavModelConfigTrafficInfringement

/** The inquiry type screen's argument: the fines config whose inquiry methods, fee and description it shows. */
data class FragmentInquiryTypeArgs(val inquiryInfo: NavModelConfigTrafficInfringement) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FragmentInquiryTypeArgs(
            requireNotNull(bundle.getParcelable<NavModelConfigTrafficInfringement>("inquiryInfo")) { "inquiryInfo is missing" }
        )
    }
}
