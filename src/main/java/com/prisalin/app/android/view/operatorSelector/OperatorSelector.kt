/*
 * A segmented tab bar that shows one tab per operator and reports tab taps to a listener.
 * setOperators fills the tabs once, and the list index of each operator is also its tab position,
 * which onTabSelect and onTabReselect use to pick the operator. Taps record the tab and the
 * operator id; setTabSelected selects a tab by operator name and applies that operator's colors.
 * setEnabled recolors the bar from currentOperatorId, falling back to grey colors while disabled.
 */
package com.prisalin.app.android.view.operatorSelector

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import operatorselector.OperatorSelectedListener
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.lib.tablayout.SegmentTabLayout
import com.prisalin.app.android.R
import com.flyco.tablayout.listener.OnTabSelectListener

class OperatorSelector(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), OnTabSelectListener {
    private val tabLayout: SegmentTabLayout
    private var operators: List<OperatorsDomain>? = null
    /**
     * Returns border, indicator and selected-text colors, in that order; ERROR and UNKNOWN share
     * the same inactive grey set.
     */
    private fun colorsFor(operator: OperatorEnum): Triple<Int, Int, Int> = when (operator) {
        OperatorEnum.ERROR -> Triple(
            ContextCompat.getColor(
                context, R.color.operator_inactive
            ), ContextCompat.getColor(
                context, R.color.operator_inactive
            ), ContextCompat.getColor(context, R.color.operator_text)
        )
        OperatorEnum.UNKNOWN -> Triple(
            ContextCompat.getColor(
                context, R.color.operator_inactive
            ), ContextCompat.getColor(
                context, R.color.operator_inactive
            ), ContextCompat.getColor(context, R.color.operator_text)
        )
        OperatorEnum.MCI -> Triple(
            ContextCompat.getColor(
                context, R.color.mci_primary
            ), ContextCompat.getColor(
                context, R.color.mci_indicator
            ), ContextCompat.getColor(
                context, R.color.mci_primary
            )
        )
        OperatorEnum.MTN -> Triple(
            ContextCompat.getColor(
                context, R.color.mtn_border
            ), ContextCompat.getColor(
                context, R.color.mtn_indicator
            ), ContextCompat.getColor(
                context, R.color.mtn_text
            )
        )
        OperatorEnum.RIGHTEL -> Triple(
            ContextCompat.getColor(
                context, R.color.rightel_primary
            ), ContextCompat.getColor(
                context, R.color.rightel_indicator
            ), ContextCompat.getColor(
                context, R.color.rightel_primary
            )
        )
    }

    init {
        // Inflates the layout into this view, so select_operator is looked up among its own
        // children.
        inflate(context, R.layout.operator_selector, this)
        tabLayout = findViewById(R.id.select_operator)
        tabLayout.setOnTabSelectListener(this)
        tabLayout.setIndicatorCornerRadius(8f)
    }

    var operatorSelectedListener: OperatorSelectedListener? = null
    /**
     * Stays -1 until a tab is tapped or selected through setTabSelected.
     */
    var currentTab = -1
    /**
     * Starts as "2" and is what setEnabled passes to OperatorEnum.getOperatorBy when choosing
     * colors before any tap.
     */
    var currentOperatorId: String? = "2"
    /**
     * The listener gets the operator before currentOperatorId is updated; with no operators list
     * only currentTab changes.
     */
    override fun onTabSelect(position: Int) {
        currentTab = position
        operators?.takeIf { it.isNotEmpty() }?.let {
            operatorSelectedListener?.onOperatorSelected(it[position], position)
            currentOperatorId = it[position].operatorId
        }
    }

    /**
     * Handles a tap on the already selected tab exactly like a new selection, so the listener
     * fires again.
     */
    override fun onTabReselect(position: Int) {
        currentTab = position
        operators?.takeIf { it.isNotEmpty() }?.let {
            operatorSelectedListener?.onOperatorSelected(it[position], position)
            currentOperatorId = it[position].operatorId
        }
    }


    /**
     * Does nothing when the tab bar already has the requested state; only the tab bar's enabled
     * flag changes, as super.setEnabled is not called.
     */
    override fun setEnabled(enabled: Boolean) {
        if (tabLayout.isEnabled != enabled) {
            context?.let {
                // A null operator id is passed to getOperatorBy as an empty string.
                val colors = colorsFor(OperatorEnum.getOperatorBy(currentOperatorId ?: ""))
                tabLayout.setIndicatorBorderColor(if (enabled) colors.first else ContextCompat.getColor(it, R.color.operator_inactive))
                tabLayout.setIndicatorColor(if (enabled) colors.second else ContextCompat.getColor(it, R.color.operator_inactive))
                tabLayout.setTextSelectColor(if (enabled) colors.third else ContextCompat.getColor(it, R.color.operator_text))
                // Unselected tab text uses the same grey whether enabled or not.
                tabLayout.setTextUnselectColor(ContextCompat.getColor(it, R.color.operator_text))
            }
            tabLayout.isEnabled = enabled
        }
    }

    fun setOperators(operatorsDomain: List<OperatorsDomain>) {
        // Only the first non-empty list is applied; later calls are ignored once tabs exist, and
        // an empty list never sets operators.
        if (tabLayout.tabCount == 0 && operatorsDomain.isNotEmpty()) {
            operators = operatorsDomain
            // Each operator needs a non-null description, which becomes its tab title in list
            // order.
            val names = operatorsDomain.map { it.description!! }
            tabLayout.setTabData(names.toTypedArray(), null)
        }
    }

    /**
     * Ignored while the tab bar is disabled or no operators are set; it leaves currentOperatorId
     * unchanged and does not call the listener itself.
     */
    fun setTabSelected(operator: OperatorEnum) {
        if (tabLayout.isEnabled)
            operators?.let { operators ->
                operators.indexOfFirst {
                    // Matches the operator's name against the enum constant's name, ignoring case;
                    // with no match nothing changes.
                    it.name.equals(
                        operator.toString(),
                        true
                    )
                }.takeIf {
                    it >= 0
                }?.let {
                    currentTab = it
                    // The tab bar's current tab is assigned only when it differs from the found
                    // index.
                    if (tabLayout.currentTab != it)
                        tabLayout.currentTab = it
                    val colors = colorsFor(operator)
                    tabLayout.setIndicatorBorderColor(colors.first)
                    tabLayout.setIndicatorColor(colors.second)
                    tabLayout.setTextSelectColor(colors.third)
                }
            }

    }
}
