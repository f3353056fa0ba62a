/*
 * A bottom sheet that lists actions for one card and reports the chosen action back. newInstance
 * packs the card details and the prebuilt items into the arguments bundle, onCreate reads them
 * back into fields, and onViewCreated fills the header and the action list. Tapping a row passes
 * its action type and the stored index to a CardActionListener, if the object returned by ic() is
 * one, and then closes the sheet.
 */
package com.prisalin.app.android.ui.card.managment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cardactions.CardActionListener
import cardactions.ItemCardAction

import com.prisalin.app.android.R
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.cardManagement.CardActionType
import com.prisalin.navigation.model.card2card.cardManagement.ItemCardActionData

import com.prisalin.app.android.image.loader.ImageLoader

import kotlinx.android.synthetic.main.fragment_bottom_card_actions.*

import org.koin.android.ext.android.inject

import s40.b_2
import s40.i_2

class BottomSheetDialogCardActions : r9.a_2() {

    private val imageLoader: ImageLoader by inject()

    private lateinit var adapter: b_2<i_2>

    private lateinit var bankName: String
    private var alias: String? = null
    private lateinit var pan: String
    private var imageId: String? = null

    /**
     * An opaque string that is handed back unchanged with the chosen action. It is empty when the
     * argument is missing.
     */
    private lateinit var index: String

    companion object Factory {
        /**
         * Stores the arguments under fixed keys that onCreate reads back; alias and imageId may be
         * null.
         */
        fun newInstance(
            index: String,
            bankName: String,
            alias: String?,
            imageId: String?,
            pan: String,
            items: ArrayList<ItemCardActionData>
        ): BottomSheetDialogCardActions {
            return BottomSheetDialogCardActions().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("items", items)
                    putString("bankName", bankName)
                    putString("alias", alias)
                    putString("imageId", imageId)
                    putString("pan", pan)
                    putString("index", index)
                }
            }
        }

        /**
         * Maps each action type to a label, an icon and a tint, keeping the input order and any
         * duplicates. Only REMOVE uses a different tint.
         */
        fun buildItems(actions: ArrayList<CardActionType>, context: Context): ArrayList<ItemCardActionData> {
            return ArrayList(actions.map {
                when (it) {
                    CardActionType.PIN -> ItemCardActionData(
                        context.getString(R.string.add_to_favorites),
                        R.drawable.ic_pin,
                        R.color.black_70,
                        CardActionType.PIN
                    )
                    CardActionType.EDIT -> ItemCardActionData(
                        context.getString(R.string.edit_card_name),
                        R.drawable.ic_edit,
                        R.color.black_70,
                        CardActionType.EDIT
                    )
                    CardActionType.UNPIN -> ItemCardActionData(
                        context.getString(R.string.remove_from_favorites),
                        R.drawable.ic_unpin,
                        R.color.black_70,
                        CardActionType.UNPIN
                    )
                    CardActionType.REMOVE -> ItemCardActionData(
                        context.getString(R.string.remove_from_list),
                        R.drawable.ic_delete,
                        R.color.secondary_light,
                        CardActionType.REMOVE
                    )
                }
            })
        }
    }

    private lateinit var items: ArrayList<ItemCardActionData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = b_2()

        // Without arguments the sheet dismisses itself, and none of the card fields are filled.
        if (arguments == null) {
            dismiss()
        } else {
            arguments?.let {
                // Missing strings fall back to empty, except alias, which stays null so that the
                // title falls back to the bank name. A missing imageId becomes empty rather than
                // null.
                items = it.getParcelableArrayList("items") ?: ArrayList()
                bankName = it.getString("bankName") ?: ""
                alias = it.getString("alias")
                pan = it.getString("pan") ?: ""
                imageId = it.getString("imageId") ?: ""
                index = it.getString("index") ?: ""
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_card_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            recyclerViewActions.adapter = adapter
            recyclerViewActions.layoutManager =
                LinearLayoutManager(Nd())
            // the alias wins over the bank name when both are present
            textViewCardTitle.text = alias ?: bankName
            // An empty pan, left by a missing argument, is still passed to CardNumberC2C for
            // formatting.
            textViewCardPan.text = CardNumberC2C(pan).format()
            imageLoader.load(
                imageId,
                imageView = image_view_card_actions_icon
            )
            initItems()
        }
    }

    /**
     * The safe cast means that when ic() does not return a CardActionListener, the choice is
     * dropped but the sheet still closes.
     */
    private fun notifyAndDismiss(actions: CardActionType) {
        val clickListener = ic()
        (clickListener as? CardActionListener)?.onCardActionSelected(actions, index)
        dismiss()
    }

    private fun initItems() {
        // Each row wraps one item with a callback that passes the action type the row reports on
        // click to notifyAndDismiss.
        adapter.Y(items.map {
            ItemCardAction(it, {
                notifyAndDismiss(it)
            })
        })
    }
}
