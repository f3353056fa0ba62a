/*
 * Shows motor plates in a two-column, right-to-left grid whose adapter shares the
 * traffic-infringement view model. newInstance puts the plates into the fragment's arguments and
 * hands over the view model directly. onCreateView then inflates the binding, makes sure a view
 * model is set and reads the plates back, and onViewCreated builds the grid from that state.
 */
package com.prisalin.traffic_infringement.ui.main.motor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.view.GridSpacingItemDecoration
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementMotorPlate
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.FragmentTrafficInfringementMotorRecommendationsBinding
import com.prisalin.traffic_infringement.ui.main.ViewModelMainTrafficInfringement
import com.prisalin.traffic_infringement.ui.main.motor.adapter.MotorPlateAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FragmentTrafficInfringementMotorRecommendations : FragmentBase() {

    private lateinit var binding: FragmentTrafficInfringementMotorRecommendationsBinding
    /**
     * Set by newInstance and never stored in arguments; a fragment the system recreates without
     * newInstance takes its own from Koin in onCreateView.
     */
    private var viewModel: ViewModelMainTrafficInfringement? = null
    /**
     * Assigned only in onCreateView, and only when arguments exist, so setupRecyclerView needs
     * arguments to be present.
     */
    private lateinit var motors: List<NavModelTrafficInfringementMotorPlate>

    companion object {

        fun newInstance(
            motors: List<NavModelTrafficInfringementMotorPlate>,
            viewModel: ViewModelMainTrafficInfringement
        ): FragmentTrafficInfringementMotorRecommendations {
            val fragment = FragmentTrafficInfringementMotorRecommendations()
            fragment.viewModel = viewModel
            val bundle = Bundle()
            // Plates go through the bundle under the "motors" key, the same key onCreateView
            // reads, so they survive the fragment being recreated.
            bundle.putParcelableArrayList(
                "motors",
                ArrayList(motors)
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun setupRecyclerView() {
        // The !! relies on onCreateView, which runs before onViewCreated, having already set the
        // view model.
        val motorPlateAdapter = MotorPlateAdapter(viewModel!!)
        binding.recyclerViewTrafficInfringementMotorRecommendations.layoutManager =
            object : GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false) {
                override fun isLayoutRTL(): Boolean {
                    return true
                }
            }
        binding.recyclerViewTrafficInfringementMotorRecommendations.layoutDirection = View.LAYOUT_DIRECTION_RTL
        val padding = resources.getDimensionPixelSize(R.dimen.dimen_4dp)
        // The span argument 2 matches the grid's column count so the 4dp spacing lines up with the
        // columns.
        binding.recyclerViewTrafficInfringementMotorRecommendations.addItemDecoration(
            GridSpacingItemDecoration(requireContext(), padding, 2)
        )
        binding.recyclerViewTrafficInfringementMotorRecommendations.adapter = motorPlateAdapter
        motorPlateAdapter.setItems(motors)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTrafficInfringementMotorRecommendationsBinding.inflate(inflater, container, false)
        viewModel = viewModel ?: getViewModel<ViewModelMainTrafficInfringement>()
        binding.viewModel = viewModel
        // A missing "motors" key gives an empty grid rather than a failure.
        arguments?.let {
            motors = it.getParcelableArrayList<NavModelTrafficInfringementMotorPlate>("motors") ?: listOf()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume so the status bar style is restored after returning from another
        // screen.
        setStatusBarStyle(R.color.colorPrimary, translucent = false, lightStatusBar = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun provideViewModel(): ViewModelBase {
        // Non-null once onCreateView has run, or once newInstance has set it.
        return viewModel!!
    }
}
