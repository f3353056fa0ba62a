/*
 * A bottom sheet that lets the user pick one city from a list handed over as fragment arguments.
 * create stores the list in a Bundle, and the lazy cities property reads it back on first use.
 * onViewCreated shows each city as a SelectableItem in a vertical RecyclerView. A tap reports the
 * chosen CityDomain to the target fragment and then closes the sheet. The fragment must be built
 * through create, or reading cities fails.
 */
package com.prisalin.app.android.ui.credit.profile

import am.CitySelectListener
import am.ItemData
import am.SelectableItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.provinces.CityDomain
import kotlinx.android.synthetic.main.fragment_bottom_sheet_city_province.*
import am.SelectableItemAdapter
import java.io.Serializable

class FragmentBottomSheetCity : BottomSheetDialogFragment() {
    /**
     * Resolved on first access in onViewCreated. If arguments are absent, the cast of null to a
     * non-null List throws. The element type is not checked at runtime, so it relies on create
     * having stored CityDomain values.
     */
    private val cities by lazy { arguments?.getSerializable(DATA) as List<CityDomain> }

    private val adapter by lazy { SelectableItemAdapter() }

    companion object {
        private const val DATA = "data"

        fun create(data: List<CityDomain>): FragmentBottomSheetCity {
            val fragment = FragmentBottomSheetCity()
            fragment.arguments = Bundle().apply {
                // If the runtime list class is not Serializable, this cast throws before the
                // fragment is returned.
                putSerializable(DATA, data as Serializable)
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_city_province, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closing this way dismisses without calling the target fragment.
        image_close.setOnClickListener {
            dismiss()
        }

        txt_title.setText(R.string.select_city_label)


        // With no attached context, the list stays empty and only the close button and title are
        // wired.
        context?.let { context ->
            rc.adapter = adapter
            rc.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Clicks resolve back to the city by uuid. If no city has that uuid, first throws, and
            // with duplicate uuids the earliest wins. A target fragment that is not a CitySelectListener
            // gets no callback, but the sheet still dismisses.
            val items = cities.map { data ->
                SelectableItem(
                    itemData = ItemData(data.uuid, data.name), onItemClick = { item ->
                        (targetFragment as? CitySelectListener)?.onCitySelected(
                            cities.first {
                                it.uuid == item.uuid
                            }
                        )
                        dismiss()
                    }
                )
            }
            adapter.items = items
        }
    }

    /**
     * Only delegates to super, and holds no extra teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
