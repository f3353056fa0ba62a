/*
 * Bottom sheet that lists the relatives passed in its navigation arguments and lets the user pick
 * one. onViewCreated attaches a vertical list, turns each relative into a RelationListItem, and
 * gives each one a click callback. A click stores the callback's value in the injected
 * SessionStore under KEY_RELATION and closes the sheet, so a caller reads the choice from that
 * store rather than from a fragment result.
 */
package com.prisalin.app.android.ui.credit.cheque.relation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import org.koin.android.ext.android.inject
import store.SessionStore
import com.prisalin.app.android.ui.credit.cheque.relation.FragmentChequeRelationBottomSheetArgs
import wk.RelationListItem
import wk.RelationSelection
import adapters.ReceiptAdapter

class FragmentChequeRelationBottomSheet : BottomSheetDialogFragment() {

    private val component: SessionStore by inject()

    private val args: FragmentChequeRelationBottomSheetArgs by navArgs()

    private val adapter = ReceiptAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_cheque_relation_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // An empty list maps to an empty list without ever reaching data[data.size - 1], so no
        // index error occurs.
        val data = args.model.relative
        adapter.submitList(data.mapIndexed { index, item ->
            RelationListItem(
                data = RelationSelection(
                    relationType = item.type,
                    relatonName = item.relatonName,
                    selected = item.selected,
                    // set for every item whose type equals the last entry's type
                    finalRelation = data[data.size - 1].type == item.type
                ),
                space = index == data.size - 1
            ) {
                component.saveResult("KEY_RELATION", it)
                dismiss()
            }
        })
        adapter.notifyDataSetChanged()
    }
}
