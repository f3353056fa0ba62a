/*
 * A ConstraintLayout that inflates a segmented tab bar (select_operator) with one tab per operator
 * and reports taps to operatorSelectedListener. setOperators fills the tabs once and keeps the
 * list, so tab positions and list indices line up. onTabSelect and onTabReselect map a tapped
 * position back into that list, while setTabSelected goes the other way: it finds an Operator's
 * tab by name and recolors the indicator for it. setEnabled switches text and indicator colors
 * between an active and a dimmed palette, and setTabSelected does nothing while the bar is
 * disabled.
 */
package com.prisalin.app.android.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.prisalin.app.R
import com.prisalin.app.android.domain.model.charge.config.response.item.OperatorModel
import com.prisalin.app.android.domain.model.charge.operator.Operator
import kotlinx.android.synthetic.main.view_indicator.view.*

class OperatorSelector : ConstraintLayout, OnTabSelectListener {

    // Stays null until setOperators receives a non-empty list, so taps before that reach no
    // listener.
    private var operators: List<OperatorModel>? = null
    var operatorSelectedListener: OperatorSelectedListener? = null
    // -1 until a tab is tapped or setTabSelected finds a match.
    var currentTab = -1

    // Both constructors inflate the same layout and register this view as the tab listener, so
    // every tap reaches onTabSelect or onTabReselect.
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.view_indicator, this)
        select_operator.setOnTabSelectListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_indicator, this)
        select_operator.setOnTabSelectListener(this)
    }

    override fun setEnabled(enabled: Boolean) {
        // Recoloring runs only when the enabled state actually changes.
        if (select_operator.isEnabled != enabled) {
            val colorSelectText = if (enabled) R.color.greyish_brown else R.color.black_30
            val colorUnSelectText = if (enabled) R.color.warm_grey_two else R.color.black_30
            // When disabled, the indicator border and fill become transparent and both text colors
            // become black_30.
            var colorStrokeIndicator = android.R.color.transparent
            var colorBackgroundIndicator = android.R.color.transparent
            if (enabled) colorStrokeIndicator = R.color.charge_type_selector_border_hamrah
            if (enabled) colorBackgroundIndicator = R.color.charge_type_selector_border_hamrah
            context?.let { context ->
                select_operator.setTextSelectColor(ContextCompat.getColor(context, colorSelectText))
                select_operator.setTextUnselectColor(
                    ContextCompat.getColor(
                        context,
                        colorUnSelectText
                    )
                )
                select_operator.setIndicatorBorderColor(ContextCompat.getColor(context, colorStrokeIndicator))
                select_operator.setIndicatorColor(ContextCompat.getColor(context, colorBackgroundIndicator))
            }
            // setTabSelected reads this flag from the inner tab bar, not from this layout.
            select_operator.isEnabled = enabled
        }
    }

    override fun onTabSelect(position: Int) {
        currentTab = position
        operators?.let {
            if (it.isNotEmpty())
                // Position indexes the list directly, which relies on tabs being built in list
                // order by setOperators.
                operatorSelectedListener?.onOperatorSelected(it[position], position)
        }
    }

    // A reselect is handled like a select, so tapping the current tab fires the listener again.
    override fun onTabReselect(position: Int) {
        currentTab = position
        operators?.let {
            if (it.isNotEmpty())
                operatorSelectedListener?.onOperatorSelected(it[position], position)
        }
    }

    fun setOperators(operatorsDomain: List<OperatorModel>) {
        // Only the first non-empty list is accepted; once tabs exist, later calls are ignored, and
        // an empty list leaves operators null.
        if (select_operator.tabCount == 0 && operatorsDomain.isNotEmpty()) {
            operators = operatorsDomain
            // Throws if any model has a null title.
            val titles = operatorsDomain.map { it.title!! }
            select_operator.setTabData(titles.toTypedArray())
        }
    }

    fun setTabSelected(operator: Operator) {
        if (select_operator.isEnabled)
            operators?.let {
                // Compares ignoring case, e.g. a model named "mtn" matches an operator whose
                // toString() is "MTN".
                val index = operators?.indexOfFirst { op ->
                    op.name.equals(
                        operator.toString(),
                        true
                    )
                }
                index?.let {
                    // indexOfFirst gives -1 when no name matches, and then nothing changes.
                    if (it >= 0) {
                        currentTab = it
                        if (select_operator.currentTab != it)
                            select_operator.currentTab = it
                        context!!.let { context ->
                            var color = R.color.charge_type_selector_background_hamrah
                            var stroke = R.color.charge_type_selector_border_hamrah
                            when (operator) {
                                Operator.MCI -> {
                                    color = R.color.charge_type_selector_background_hamrah
                                    stroke = R.color.charge_type_selector_border_hamrah
                                }
                                Operator.MTN -> {
                                    color = R.color.charge_type_selector_background_irancell
                                    stroke = R.color.charge_type_selector_border_irancell
                                }
                                Operator.RIGHTEL -> {
                                    color = R.color.charge_type_selector_background_rightel
                                    stroke = R.color.charge_type_selector_border_rightel
                                }
                            }
                            val colorSelectText = ContextCompat.getColor(context, color)
                            val colorStrokeIndicator = ContextCompat.getColor(context, stroke)
                            select_operator.setIndicatorBorderColor(colorStrokeIndicator)
                            // The indicator fill takes the background color, despite the local
                            // name colorSelectText.
                            select_operator.setIndicatorColor(colorSelectText)
                        }
                    }
                }
            }
    }
}
