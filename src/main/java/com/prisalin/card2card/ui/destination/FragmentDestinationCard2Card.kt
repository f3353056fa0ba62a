/*
 * Lets the user pick a destination card for a card-to-card transfer. The view model is built from
 * the source card, description, amount and config navigation arguments. List clicks, toolbar back
 * and system back all forward to it. On every resume it reloads the target cards and relays
 * card-action clicks posted on the shared result bus.
 */
package com.prisalin.card2card.ui.destination

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import app.card.transfer.R
import app.card.transfer.databinding.FragmentDestinationCard2CardBinding
import com.prisalin.card2card.ui.adapters.ActionItem
import com.prisalin.card2card.ui.adapters.AdapterCardItems
import com.prisalin.common.base.CommonBaseHelper
import com.prisalin.common.base.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.collectFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentDestinationCard2Card : FragmentBase() {
    private val args by navArgs<FragmentDestinationCard2CardArgs>()
    private val store by inject<CommonBaseHelper>()
    private val viewModel by viewModel<ViewModelDestinationCard2Card> {
        parametersOf(args.sourceCard, args.description, args.amount, args.config)
    }
    private lateinit var binding: FragmentDestinationCard2CardBinding

    override fun createViewModel(): ViewModelBase = viewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View {
        val dataBinding = FragmentDestinationCard2CardBinding.inflate(inflater, container, false)
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(viewLifecycleOwner)
        // Kept in a lateinit field so onViewCreated can reach the toolbar and recycler; reading it
        // before onCreateView has run throws.
        binding = dataBinding
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The results are observed without being handled here.
    private fun bindObservers() {
        viewModel.updateCardResult.observe(viewLifecycleOwner, Observer { })
        viewModel.deleteCardResult.observe(viewLifecycleOwner, Observer { })
        viewModel.cardProfileResult.observe(viewLifecycleOwner, Observer { })
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so the target cards are fetched again whenever the user comes
        // back to this screen.
        viewModel.fetchTargetCards()
        // Only events with the key key_c2c_card_action_clicked whose data is an ActionItem reach
        // onAction; other keys and data of any other type are ignored.
        store.resultBus.results.collectFlow { key ->
            when (key.key) {
                "key_c2c_card_action_clicked" -> (key.data as? ActionItem)?.let { cardAction ->
                    viewModel.onAction(cardAction)
                }

                else -> {}
            }
        }
        // With this fragment as the lifecycle owner, the callback handles back presses only while
        // the fragment is started, and sends them to onReturnClick instead of the default back
        // behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onReturnClick()
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar_2),
            toolbarTitle = getString(R.string.destination_card),
            titleColor = -1,
            backIco = R.drawable.arrow_back,
            backClick = viewModel::onReturnClick
        )
        val adapter = AdapterCardItems()
        // Both click listeners ignore the clicked view and pass only the item to the view model.
        adapter.setOnRecommendCardClickListener { item, view ->
            viewModel.onRecommendedCardClick(item)
        }
        adapter.setOnCardClickListener { item, view ->
            viewModel.onCardSelected(item)
        }
        binding.recyclerCardAddDestinationCardList.adapter = adapter
        // This is called here because observe needs viewLifecycleOwner, which exists only once the
        // view has been created.
        bindObservers()
    }
}
