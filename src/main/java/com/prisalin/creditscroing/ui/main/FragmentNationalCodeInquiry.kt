/*
 * Runs a national code inquiry screen. A Koin view model, built from the navigation argument id,
 * drives a list adapter and an edit text through data binding and LiveData. The view model is
 * initialized and loaded in onCreate, before any view exists. The observers that focus the field,
 * set its text and enable or disable it are attached in onViewCreated to the view lifecycle, so
 * they stop when the view is destroyed.
 */
package com.prisalin.creditscroing.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import app.module.common.utils.focusAndShowKeyboard
import app.module.creditscoring.R
import app.module.creditscoring.databinding.FragmentNationalIdInquiryBinding
import com.prisalin.creditscroing.ui.main.adapter.NationalCodeInquiryAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentNationalCodeInquiry: FragmentBase() {

    /**
     * Hands the base class the same lazily created view model that the rest of this fragment uses.
     */
    override fun provideViewModel(): ViewModelBase = viewModel
    private val navArgs by navArgs<FragmentNationalCodeInquiryArgs>()
    /**
     * Created on first access, with navArgs.id passed as a constructor parameter through
     * parametersOf.
     */
    private val viewModel: NationalCodeInquiryViewModel by viewModel {
        parametersOf(navArgs.id)
    }
    /**
     * Assigned in onCreateView. Touching it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentNationalIdInquiryBinding

    private fun setupAdapter() {
        binding.fragmentNationalIdInquiryList.adapter = NationalCodeInquiryAdapter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNationalIdInquiryBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Binding to the view lifecycle lets LiveData in the layout update only while this view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate, so these calls run once per fragment instance and not again when
        // only the view is recreated.
        viewModel.initialize()
        viewModel.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding.miniAppBar.findViewById<Toolbar>(R.id.toolbar_2)
        setupToolbar(
            toolbar = toolbar,
            title = getString(R.string.title_toolbar_credit_scoring),
            titleColor = Color.WHITE,
            navigationIcon = R.drawable.ic_close_black_24dp,
            onNavigationClick = { viewModel.close() }
        )
        setupAdapter()
        // The event's value is ignored. Every emission focuses the edit text and shows the
        // keyboard.
        viewModel.focusEvent.observe(viewLifecycleOwner, Observer {
            focusAndShowKeyboard(binding.fragmentNationalIdInquiryEdittext)
        })
        viewModel.nationalCodeText.observe(viewLifecycleOwner, Observer {
            binding.fragmentNationalIdInquiryEdittext.setText(it.text)
        })
        viewModel.inputEnabled.observe(viewLifecycleOwner, Observer {
            binding.fragmentNationalIdInquiryEdittext.isEnabled = it
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
