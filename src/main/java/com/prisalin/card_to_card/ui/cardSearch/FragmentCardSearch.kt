/*
 * Shows a searchable list of the user's destination cards. Toolbar text goes to the view model's
 * search, and cardItemsState is collected while the view is started, with successful data pushed
 * into the adapter. Item and option taps go to the view model, and option taps carry the result
 * keys this fragment listens on. When an edit or delete result arrives, the list is reloaded with
 * the current query, the back stack is popped to fragmentMainCardToCard, and the status is re-sent
 * under a different key.
 */
package com.prisalin.card_to_card.ui.cardSearch

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.FragmentDestinationCardSearchBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.main.UserCardAdapter
import com.prisalin.card_to_card.ui.cardSearch.FragmentCardSearchArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCardSearch : FragmentBase(R.layout.fragment_destination_card_search) {

    /**
     * Created in onCreate, before any view exists, so it is ready when onViewCreated attaches it
     * to the RecyclerView.
     */
    private var cardAdapter by autoCleared<UserCardAdapter>()
    val args by navArgs<FragmentCardSearchArgs>()
    /**
     * The navigation args are handed to the view model's constructor through Koin's parametersOf.
     */
    private val viewModel by viewModel<ViewModelCardSearch> { parametersOf(args) }
    /**
     * Holds the last toolbar text, starting empty, so reloads after a result keep the active
     * filter.
     */
    private var searchQuery = ""
    private val binding by viewBinding(FragmentDestinationCardSearchBinding::bind)
    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardAdapter = UserCardAdapter(
            {
                // The cast requires each clicked view's tag to hold its card; any other tag type
                // throws ClassCastException.
                val card = it.tag as ResponseCardItemsC2CDomain
                // Both strings are result keys registered in registerResultListeners, so edit and
                // delete outcomes come back to this fragment.
                viewModel.showCardOptions(
                    card,
                    "status-edit-search-card-to-card",
                    "status-search-card-to-card-delete-destination-card"
                )
            },
            {
                val card = it.tag as ResponseCardItemsC2CDomain
                viewModel.cardItemClicked(card)
            },
        )
    }

    private fun registerResultListeners() {
        // Only a true "status" boolean triggers a reload, and a missing key reads as false.
        setFragmentResultListener("status-update-cards-destination") { _, bundle ->
            if (bundle.getBoolean("status")) {
                viewModel.getUserDestinationCardList(searchQuery)
            }
        }
        setFragmentResultListener("status-edit-search-card-to-card") { _, bundle ->
            val status = bundle.getString("status")
            // A missing or empty status is ignored, so nothing is popped or forwarded.
            if (status.isNullOrEmpty().not()) {
                // With inclusive false, fragmentMainCardToCard stays on the stack and becomes the
                // top destination.
                findNavController().popBackStack(R.id.fragmentMainCardToCard, false)
                viewModel.getUserDestinationCardList(searchQuery)
                setFragmentResult(
                    "status-edit-destination-card-to-card",
                    bundleOf("status" to status)
                )
            }
        }

        setFragmentResultListener("status-search-card-to-card-delete-destination-card") { _, bundle ->
            bundle.getString("status")?.let {
                viewModel.getUserDestinationCardList(searchQuery)
                findNavController().popBackStack(R.id.fragmentMainCardToCard, false)
                setFragmentResult(
                    "status-main-card-to-card-delete-destination-card",
                    bundleOf(
                        "status" to it
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(
            binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            R.color.card_search_toolbar,
            onIconClick = { viewModel.navigateBack() },
            doAfterTextChanged = {
                searchQuery = it.toString()
                viewModel.search(searchQuery)
            }
        )
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewList.apply {
            adapter = cardAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // This runs on every view creation, and registering again for the same key replaces the
        // earlier listener.
        registerResultListeners()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled on stop.
            // Non-SUCCESS statuses are skipped, so loading or error states leave the current items
            // shown.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cardItemsState.collect { resource ->
                    if (resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let { cardAdapter.setItems(it) }
                    }
                }
            }
        }

    }
}
