/*
 * Fills and shows the form's header text view from a Resource whose data is a
 * ResponseCreditUserFieldsDomain. A null resource, null data or null header leaves the view
 * unchanged.
 */
package com.prisalin.app.android.ui.credit.profile.form

import android.view.View
import at.ColorUtils
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldsDomain
import kotlinx.coroutines.flow.FlowCollector
import views.ViewUtils

class HeaderCollector(
    private val info: FragmentCreditProfileFormFurtherInfo
) : FlowCollector<Any?> {
    /**
     * Precondition: every value is a Resource or null, and its data is a
     * ResponseCreditUserFieldsDomain or null; anything else makes the cast throw.
     */
    override suspend fun emit(value: Any?) {
        (value as Resource<*>?)?.data?.let { data ->
            (data as ResponseCreditUserFieldsDomain?)?.header?.also { header ->
                FragmentCreditProfileFormFurtherInfo.getBindingOf(info).textViewHeader.apply {
                    // The fill and stroke come from the header, with a border width of 1 and a
                    // corner radius of 12.
                    ViewUtils.setRoundedBackground(
                        view = this,
                        backgroundColor = header.bgColor,
                        borderColor = header.strokeColor,
                        borderWidth = 1,
                        cornerRadius = 12
                    )
                    setTextColor(ColorUtils.parseColor(header.color))
                    text = header.content
                    // The view is made visible only after its text and colors are set.
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
