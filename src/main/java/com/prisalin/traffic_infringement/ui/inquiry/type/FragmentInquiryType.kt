/*
 * Shows a screen where the user picks an inquiry method and pays. The navigation arguments feed
 * both the Koin view model and the header's description and amount. Taps on list rows and on the
 * pay button are forwarded to the view model. The list's contents come from a view model flow that
 * is collected only while the view is started.
 */
package com.prisalin.traffic_infringement.ui.inquiry.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.FragmentInquiryTypeBinding
import extensions.formatNumber
import extensions.setTextWithSpacing
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import views.setTextOrHide

class FragmentInquiryType : FragmentBase() {
    private lateinit var binding: FragmentInquiryTypeBinding
    /**
     * The view model receives navArgs as its Koin parameter. navArgs is resolved lazily on first
     * access, so declaring it on a later line does not matter here.
     */
    private val viewModelInquiryType: InquiryTypeViewModel by viewModel { parametersOf(navArgs) }
    private val navArgs: FragmentInquiryTypeArgs by navArgs()
    /**
     * Nullable, so every read of the adapter uses a safe call.
     */
    private var adapterInquiryType: AdapterInquiryType? by autoCleared()

    override fun getViewModel(): ViewModelBase = viewModelInquiryType

    private fun bindDescriptionAndAmount() {
        setTextOrHide(
            binding.textViewDescription,
            navArgs.inquiryInfo.config.inquiryPayDescription
        )
        // The configured amount is turned into a string and passed through formatNumber before
        // display. The same text-size dimension is given for both size arguments.
        binding.textViewInquiryAmount.setTextWithSpacing(
            formatNumber(
                navArgs.inquiryInfo.config.inquiryAmount.toString()
            ),
            resources.getDimension(R.dimen.inquiry_amount_text_size).toInt(),
            resources.getDimension(R.dimen.inquiry_amount_text_size).toInt(),
            forRtl = true
        )
    }

    private fun setupClickListener() {
        binding.buttonPay.setOnClickListener {
            viewModelInquiryType.onPayClick()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerViewInquiryTypes.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // A row tap passes only the selected item's type string on to the view model.
            adapterInquiryType = AdapterInquiryType {
                viewModelInquiryType.onInquiryMethodSelected(it.type)
            }
            this.isNestedScrollingEnabled = false
            adapter = adapterInquiryType
        }
    }

    private fun observeInquiryMethods() {
        // The flow is fetched once, outside the coroutine, so each restart of the collector reuses
        // the same flow instead of calling inquiryMethods() again.
        val inquiryMethods = viewModelInquiryType.inquiryMethods()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collect only while the view is at least started
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                inquiryMethods.collect {
                    // Null or empty emissions are skipped, so the list keeps the items it last
                    // showed. Non-empty lists are copied into a new ArrayList before being handed
                    // to the adapter.
                    if (!it.isNullOrEmpty())
                        adapterInquiryType?.setItems(ArrayList(it))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInquiryTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.appBarLayout.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.toolbar_title),
            navigationIcon = R.drawable.ic_back,
            onNavigationClick = { viewModelInquiryType.pay() },
        )
        // The adapter must be created before observeInquiryMethods starts collecting. Otherwise
        // items that arrive while adapterInquiryType is still null would be lost to the safe call.
        setupRecyclerView()
        bindDescriptionAndAmount()
        observeInquiryMethods()
        setupClickListener()
    }
}
