/*
 * Shows a bottom sheet that lists the plate details passed in its arguments and reports the one
 * the user taps. newInstance packs the list under "data". onCreate reads the list back, creates
 * the adapter and takes the target fragment as the listener. onViewCreated then binds the adapter
 * to the RecyclerView and fills it with one row per plate.
 */
package com.prisalin.app.android.ui.toll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import com.prisalin.navigation.model.bill.PlateDetail
import plateitem.PlateDetailsResult
import plateitem.PlateListener
import listadapter.ItemAdapter
import listitem.Item

class BottomSheetFragmentPlate : BottomSheetDialogFragment()
{
	/**
	 * Created in onCreate, which must run before onViewCreated uses it.
	 */
	private lateinit var adapter: ItemAdapter<Item>
	private var callback: PlateListener? = null
	private lateinit var data: List<PlateDetail>

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	):
			View?
	{
		return inflater.inflate(R.layout.fragment_bottom_sheet_plate, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<RecyclerView>(R.id.recyclerViewPlate).apply {
			adapter = this@BottomSheetFragmentPlate.adapter
			layoutManager = LinearLayoutManager(requireContext())
		}
		// Each row passes its plate to the target (the screen that opened the sheet) when it is a PlateListener, then closes
		// the sheet. Without such a target, a tap only closes the sheet.
		adapter.setItems(data.map {
			PlateDetailsResult(it) {
				callback?.onPlateDetailSelected(it)
				dismiss()
			}
		})
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		adapter = ItemAdapter<Item>()
		// A missing argument gives an empty list, which leaves the sheet with no rows.
		data = arguments?.getParcelableArrayList("data") ?: emptyList()
		callback = targetFragment as? PlateListener
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
	}

	companion object PlateSheetFactory
	{
		// The list is copied into an ArrayList because putParcelableArrayList only accepts that
		// type.
		fun newInstance(data: List<PlateDetail>) = BottomSheetFragmentPlate().apply {
			arguments = Bundle().apply {
				putParcelableArrayList("data", ArrayList(data))
			}
		}
	}
}
