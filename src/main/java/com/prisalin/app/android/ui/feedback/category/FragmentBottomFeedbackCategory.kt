/*
 * Shows a bottom sheet listing feedback categories passed to newInstance, which stores them in a
 * Bundle as a serializable array under BundleKeys.categories. onCreate reads that array back, and
 * onViewCreated wraps each category in a FragmentBottomFeedbackCategoryItem, gives the items to
 * the adapter and attaches it to a vertical list. A tap passes the item's value to a
 * CategorySelectListener when the object from Me() implements one, then closes the sheet.
 */
package com.prisalin.app.android.ui.feedback.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.ui.toll.ItemAdapter
import kotlinx.android.synthetic.main.fragment_bottom_category_list.*

class FragmentBottomFeedbackCategory : BottomSheetDialogFragment() {

    private val adapter: ItemAdapter = ItemAdapter()
    private lateinit var categories: Array<CategoriesItemDomain>

    companion object {
        fun newInstance(category: List<CategoriesItemDomain>): FragmentBottomFeedbackCategory {
            val fragment = FragmentBottomFeedbackCategory()
            val bundle = Bundle()
            // The list becomes an array so it can be stored as a Serializable, and onCreate casts
            // it back to Array<CategoriesItemDomain>.
            bundle.putSerializable(BundleKeys.categories, category.toTypedArray())
            fragment.ug(bundle)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This lateinit field is filled here because onViewCreated maps over it, and the array
        // order sets the row order.
        categories = ne()?.getSerializable(BundleKeys.categories) as Array<CategoriesItemDomain>
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_category_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setItems(
            items = categories.map { category ->
                FragmentBottomFeedbackCategoryItem(
                    category = category
                ) { reason ->
                    (Me() as? CategorySelectListener)?.onCategorySelected(reason)
                    // The sheet is dismissed even when no listener matches, so a tap always closes
                    // it.
                    dismiss()
                }
            })

        // A vertical, non-reversed layout shows the categories from top to bottom in array order.
        recycler_view_category_list.layoutManager =
            LinearLayoutManager(pe(), RecyclerView.VERTICAL, false)
        recycler_view_category_list.adapter = adapter
        adapter.n()


    }


}
