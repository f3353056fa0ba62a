/*
 * Hosts the main screen with a bottom navigation bar whose tabs switch between five navigation
 * graphs inside navHostContainer. After the view is inflated, the bar's selection is restored from
 * BottomNavigationState. Each NavController the tab listener emits gets a destination listener
 * that slides the bar in on seven destinations and out on all others. The barcode scanner item
 * also reports an analytics event through ViewModelMain, and the view model's update state is
 * observed for as long as the view lives.
 */
package com.prisalin.common.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import bottomnavigation.setOnNavigationSelectedListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.setVisible
import com.prisalin.common.extension.show
import databinding.FragmentMainBinding
import navigation.BottomNavigationState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import store.SessionStore
import res.R

class FragmentMain : FragmentBase() {

    /**
     * Koin creates this lazily the first time viewModel is read, and scopes it to this fragment.
     */
    private val viewModelDelegate =
        viewModel<ViewModelMain>()

    private val viewModel: ViewModelMain get() = viewModelDelegate.value

    private lateinit var binding: FragmentMainBinding

    private fun setupBottomNavigation() {
        // Destination ids where the bar stays on screen; reaching any other destination hides it.
        val listOfFragmentsWithVisibleBottomNavigation = listOf(
            R.id.fragmentHome,
            R.id.fragmentTransactions,
            R.id.fragmentPaymentToken,
            R.id.fragmentWallet,
            R.id.fragmentProfile,
            R.id.fragmentCards,
            R.id.fragmentServices
        )

        val bottomNavigationItems = listOf(
            R.navigation.nav_graph_home,
            R.navigation.nav_graph_transactions,
            R.navigation.nav_graph_payment_token,
            R.navigation.nav_graph_wallet,
            R.navigation.nav_graph_profile,
        )

        val onDestinationChangedListener =
            NavController.OnDestinationChangedListener { _, destination, _ ->
                if (destination.id in listOfFragmentsWithVisibleBottomNavigation)
                    showBottomNavigation(binding.bottomNavigation)
                else
                    hideBottomNavigation(binding.bottomNavigation)
            }

        binding.bottomNavigation.apply {
            selectedItemId = BottomNavigationState.selectedItemId
            setOnNavigationSelectedListener(
                this,
                bottomNavigationItems,
                childFragmentManager,
                container = R.id.navHostContainer,
                intent = activity?.intent,
            ) { item: MenuItem ->
                if (item.itemId == R.id.barcodeScanner) {
                    viewModel.trackFirebaseEvent("Home_BrCdScnr_btn_Prsd")
                    viewModel.trackInsiderEvent("Home_BrCdScnr_btn_Prsd")
                }
            }.observe(viewLifecycleOwner) {
                // Removing before adding keeps one registration per controller when the same
                // NavController is emitted again, so a single destination change never starts the
                // animation twice.
                it.removeOnDestinationChangedListener(
                    onDestinationChangedListener
                )
                it.addOnDestinationChangedListener(
                    onDestinationChangedListener
                )
                // Saved here and read back on the next setup, so a recreated view reopens on the
                // last chosen tab.
                BottomNavigationState.selectedItemId = this.selectedItemId
            }
        }
    }

    private fun showBottomNavigation(view: BottomNavigationView) {
        view.apply {
            animate().setDuration(200).translationY(0f).withStartAction { this.show() }.start()
        }
    }

    private fun hideBottomNavigation(view: BottomNavigationView) {
        // Slides the bar down by its own height, which moves it fully below its resting position.
        view.animate().setDuration(200).translationY(view.height.toFloat())
            .withEndAction { view.setVisible() }.start()
    }

    private fun observeResources() {
        // The empty observer keeps the LiveData active for this view's lifecycle. A
        // MediatorLiveData needs this before it forwards values from its sources.
        viewModel.updateState.observe(viewLifecycleOwner) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned before onViewCreated runs, so the destination listener built there can read
        // binding.
        binding =
            FragmentMainBinding.inflate(inflater, container, false).apply {
                viewModel = this@FragmentMain.viewModel
                lifecycleOwner = viewLifecycleOwner
            }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomNavigation()
        observeResources()
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    private val dependency: SessionStore by inject()
}
