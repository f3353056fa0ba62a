/*
 * Wraps a segmented tab layout so the user picks a vehicle from a list of items, and reports each
 * pick to a listener as the item and its index. setVehicles builds the tab titles and icons once
 * and keeps the list, so tab index i maps to vehicles[i]. The selection callbacks and
 * setTabSelected both rely on that mapping. setTabSelected drives the tabs from outside by
 * matching a VehicleType code, and setEnabled swaps the text and indicator colours between active
 * and disabled resources.
 */
package com.prisalin.app.android.view.vehicleSelector

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prisalin.app.android.lib.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import vehicleselector.VehicleItem
import vehicleselector.VehicleSelectedListener

class VehicleTypeSelector(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), OnTabSelectListener {

    /**
     * Null until a non-empty list reaches setVehicles; selection callbacks send nothing to the
     * listener while it is null or empty.
     */
    private var vehicles: List<VehicleItem>? = null
    private lateinit var tabLayout: SegmentTabLayout

    init {
        View.inflate(context, R.layout.view_vehicle_type_selector, this)
        tabLayout = findViewById(R.id.select_vehicle)
        tabLayout.setOnTabSelectListener(this)
    }

    var vehicleSelectedListener: VehicleSelectedListener? = null
    /**
     * Last position picked by the user or by setTabSelected, and -1 until either happens; it is
     * updated even when no list is stored.
     */
    var currentTab = -1

    override fun onTabSelect(position: Int) {
        currentTab = position
        vehicles?.takeIf { it.isNotEmpty() }?.let {
            vehicleSelectedListener?.onVehicleSelected(it[position], position)
        }
    }

    /**
     * Tapping the already selected tab reports the same item again, so listeners also see repeat
     * taps.
     */
    override fun onTabReselect(position: Int) {
        currentTab = position
        vehicles?.takeIf { it.isNotEmpty() }?.let {
            vehicleSelectedListener?.onVehicleSelected(it[position], position)
        }
    }

    // Tabs are only built once, from the first non-empty list
    fun setVehicles(vehiclesList: List<VehicleItem>) {
        if (tabLayout.tabCount == 0 && vehiclesList.isNotEmpty()) {
            this.vehicles = vehiclesList
            val titles = ArrayList<String>()
            val icons = ArrayList<Drawable>()
            vehiclesList.forEach {
                // Each item must return a non-null title and icon or !! throws; both arrays keep
                // list order so tab positions match list indices.
                titles.add(it.title()!!)
                icons.add(it.icon()!!)
            }
            tabLayout.setTabData(
                titles.toTypedArray(), icons.toTypedArray()
            )
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Compares against the tab layout's own flag, so repeated calls with the same value change
        // nothing. When disabled, selected and unselected text share one colour and the indicator
        // fill and border turn transparent.
        if (tabLayout.isEnabled != enabled) {
            val textSelectRes = if (enabled) {
                R.color.tab_text_selected
            } else {
                R.color.tab_text_disabled
            }
            val textUnselectRes = if (enabled) {
                R.color.tab_text_unselected
            } else {
                R.color.tab_text_disabled
            }
            val backgroundRes = if (enabled) {
                R.color.tab_indicator_background
            } else {
                android.R.color.transparent
            }
            val borderColor = if (enabled) {
                R.color.tab_indicator_border
            } else {
                android.R.color.transparent
            }
            context?.let { context ->
                tabLayout.setTextSelectColor(ContextCompat.getColor(context, textSelectRes))
                tabLayout.setTextUnselectColor(ContextCompat.getColor(context, textUnselectRes))
                tabLayout.setIndicatorBorderColor(ContextCompat.getColor(context, borderColor))
                tabLayout.setIndicatorColor(ContextCompat.getColor(context, backgroundRes))
            }
            tabLayout.isEnabled = enabled
        }
    }

    fun setTabSelected(vehicle: VehicleType) {
        // Does nothing while the tab layout is disabled or before setVehicles has stored a list.
        if (tabLayout.isEnabled) {
            vehicles?.run {
                // Takes the first item whose code equals the enum's code: with items coded [0, 1],
                // BIKE (code 1) gives position 1, while a code not in the list gives -1 and
                // nothing happens.
                this.indexOfFirst { it.code() == vehicle.code }.takeIf { it >= 0 }?.let { position ->
                    currentTab = position
                    // Only moves the tab layout when its selection differs from the target.
                    if (tabLayout.currentTab != position) {
                        tabLayout.currentTab = position
                    }
                    var selectedBackgroundColor = ContextCompat.getColor(context!!, R.color.tab_indicator_background)
                    var selectedBorderColor = ContextCompat.getColor(context!!, R.color.tab_indicator_border)
                    // ERROR and UNKNOWN keep the colours read just above; CAR and BIKE assign
                    // their own resource colours before the indicator is repainted.
                    when (vehicle) {
                        VehicleType.ERROR -> {
                        }
                        VehicleType.UNKNOWN -> {
                        }
                        VehicleType.CAR -> {
                            selectedBackgroundColor = ContextCompat.getColor(context!!, R.color.tab_indicator_background)
                            selectedBorderColor = ContextCompat.getColor(context!!, R.color.tab_indicator_border)
                        }
                        VehicleType.BIKE -> {
                            selectedBackgroundColor = ContextCompat.getColor(context!!, R.color.tab_indicator_background)
                            selectedBorderColor = ContextCompat.getColor(context!!, R.color.tab_indicator_border)
                        }
                    }
                    tabLayout.setIndicatorBorderColor(selectedBorderColor)
                    tabLayout.setIndicatorColor(selectedBackgroundColor)
                }
            }
        }
    }
}
