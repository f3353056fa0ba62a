/*
 * Shows a bottom sheet with a plate's actions and a read-only view of the plate, and passes the
 * chosen action back to the screen that opened it. newInstance stores the plate under "plate" and
 * the actions under "items". onCreate restores both and creates the adapter. onViewCreated binds
 * the list and draws the plate when plate info is present.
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
import com.prisalin.app.android.view_plate.ViewPlate
import com.prisalin.navigation.model.toll.NavModelItemPlateActionData
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import plateitem.PlateActionItem
import plateitem.PlateActionListener
import listadapter.ItemAdapter
import listitem.Item
import org.koin.android.ext.android.inject
import com.prisalin.app.android.image.loader.ImageLoader

class BottomSheetUserPlate: BottomSheetDialogFragment() {
    private lateinit var adapter: ItemAdapter<Item>
    /**
     * Starts empty, so a missing "items" argument leaves the list empty instead of failing.
     */
    private var actions: ArrayList<NavModelItemPlateActionData> = arrayListOf()
    private var plateInfo: NavModelPlateItemInfo? = null
    /**
     * Koin resolves this only on first access, which happens when the plate view asks for its
     * image.
     */
    private val imageLoaderLazy = inject<ImageLoader>()
    private val imageLoader get() = imageLoaderLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_user_plate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewUserPlate).apply {
            adapter = this@BottomSheetUserPlate.adapter
            layoutManager = LinearLayoutManager(this@BottomSheetUserPlate.context)
        }
        // The target (the screen that opened the sheet) is looked up on each tap. A PlateActionListener target gets the action and
        // plateInfo, which may be null, and then the sheet closes.
        adapter.setItems(actions.map {
            PlateActionItem(it) {
                (targetFragment as? PlateActionListener)?.onPlateAction(it, plateInfo)
                dismiss()
            }
        })
        // Without plate info, the ViewPlate keeps whatever its layout shows by default.
        plateInfo?.let {
            requireView().findViewById<ViewPlate>(R.id.viewPlate).apply {
                // When the plate has no colors, the fixed hex strings are passed instead.
                setPlateValues(
                    first = it.first,
                    color = it.color ?: "ffffff",
                    textColor = it.textColor ?: "000000",
                    third = it.third,
                    forth = it.forth,
                    loadImage = { iv ->
                        imageLoader.load(it.imageUrl, imageView = iv)
                    })
            }
            // The plate is shown for reference only, so editing is turned off.
            requireView().findViewById<ViewPlate>(R.id.viewPlate).setEditable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ItemAdapter<Item>()
        arguments?.getParcelableArrayList<NavModelItemPlateActionData>("items")?.let {
            actions = it
        }
        arguments?.getParcelable<NavModelPlateItemInfo>("plate")?.let {
            plateInfo = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object UserPlateSheetFactory {
        /**
         * The plate is required here, although onCreate also copes when the argument is missing.
         */
        fun newInstance(action: List<NavModelItemPlateActionData>, plate: NavModelPlateItemInfo) = BottomSheetUserPlate().apply {
            arguments = Bundle().apply {
                putParcelable("plate", plate)
                putParcelableArrayList("items", ArrayList(action))
            }
        }
    }

}
