/*
 * A bottom sheet that lets the user pick one province from a list passed through create as a
 * serialized argument. It shares its layout with the city sheet and changes only the title.
 * onViewCreated maps each ProvincesDomain to a SelectableItem in a vertical RecyclerView and then
 * refreshes the adapter. A tap hands the matching province to the target fragment, if that
 * fragment is a PlateDetailAction, and dismisses the sheet. The fragment must come from create, or
 * reading provinces throws.
 */
package com.prisalin.app.android.ui.credit.profile

import am.ItemData
import am.PlateDetailAction
import am.SelectableItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.provinces.ProvincesDomain
import kotlinx.android.synthetic.main.fragment_bottom_sheet_city_province.*
import am.SelectableItemAdapter
import java.io.Serializable

class FragmentBottomSheetProvince : BottomSheetDialogFragment() {
    /**
     * Lazily read on first use. Missing arguments make the null-to-List cast throw, and the
     * element type is trusted as stored by create.
     */
    private val provinces by lazy { arguments?.getSerializable(DATA) as List<ProvincesDomain> }

    private val adapter by lazy { SelectableItemAdapter() }

    companion object {
        private const val DATA = "data"

        fun create(data: List<ProvincesDomain>): FragmentBottomSheetProvince {
            val fragment = FragmentBottomSheetProvince()
            fragment.arguments = Bundle().apply {
                // A list whose runtime class is not Serializable makes this cast throw inside
                // create.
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

        image_close.setOnClickListener {
            dismiss()
        }

        // The same layout as the city sheet, so only this title string tells the two apart.
        txt_title.setText(R.string.select_province_label)


        // Without a context, no items are built and the sheet shows an empty list.
        context?.let { context ->
            rc.adapter = adapter
            rc.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Clicks resolve back to the province by uuid. If no province has that uuid, first
            // throws, and with duplicate uuids the earliest wins. A target that is not a
            // PlateDetailAction gets no callback, but the sheet still dismisses.
            val items = provinces.map { data ->
                SelectableItem(
                    itemData = ItemData(data.uuid, data.name), onItemClick = { item ->
                        (targetFragment as? PlateDetailAction)?.onProvinceSelected(
                            provinces.first {
                                it.uuid == item.uuid
                            }
                        )
                        dismiss()
                    }
                )
            }
            adapter.items = items
            // Tells the RecyclerView to rebind every row after the items are replaced.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only delegates to super.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
