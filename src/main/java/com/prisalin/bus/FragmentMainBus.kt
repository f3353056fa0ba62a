/*
 * Shows the main bus screen. It inflates a data-binding layout, binds it to a MainBusViewModel
 * injected lazily through Koin, and uses the view lifecycle as the owner. provideViewModel hands
 * that same instance to FragmentBase. The binding field is assigned only in onCreateView.
 */
package com.prisalin.bus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.bus.databinding.FragmentMainBusBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMainBus : FragmentBase() {

    // Create viewModel by lazy mode
    private val viewModel: MainBusViewModel by viewModel()

    private lateinit var binding: FragmentMainBusBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMainBusBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    override fun provideViewModel(): ViewModelBase? {
        return viewModel
    }
}
