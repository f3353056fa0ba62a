/*
 * Shows a bottom sheet that lists help categories passed in through navigation arguments. Tapping
 * a category asks the view model to navigate to a web screen with that category's url, title and
 * toolbar flag. onCreateView inflates the data binding and attaches the view model and lifecycle
 * owner. onViewCreated then fills the list, so the lateinit binding must already be set.
 */
package com.prisalin.settings.ui.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import settingsbinding.BottomSheetSettingHelpBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.settings.faq.SettingHelpCategoryDomain
import com.prisalin.settings.ui.faq.categories.AdapterSettingHelpCategories
import com.prisalin.settings.ui.faq.BottomSheetSettingHelpArgs
import com.prisalin.settings.ui.faq.BottomSheetSettingHelpDirections
import settingshelp.SettingHelpViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseBottomSheetFragment

class BottomSheetSettingHelp(
) : BaseBottomSheetFragment() {


    private val viewModel: SettingHelpViewModel by viewModel()
    private val navArgs: BottomSheetSettingHelpArgs by navArgs()
    lateinit var binding: BottomSheetSettingHelpBinding

    /**
     * Resolved from Koin on first access, so the recycler setup and the click handler use one
     * instance within this fragment.
     */
    private val adapter: AdapterSettingHelpCategories by lazy {
        get()
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun setUpRecyclerView() {
        binding.rvCategories.adapter = adapter
        binding.rvCategories.layoutManager = LinearLayoutManager(requireContext())
        // Each argument category is copied field by field into a domain object; an empty list
        // gives an empty sheet.
        adapter.submitList(navArgs.bottomSheetSettingHelpArgs.categories.map {
            SettingHelpCategoryDomain(
                name = it.name,
                url = it.url,
                title = it.title,
                showToolbar = it.showToolbar
            )
        })
        // The clicked view is ignored; only the item's url, title and showToolbar reach the
        // navigation action.
        adapter.setOnItemClick { data, view ->
            viewModel.navigateDirectionsDefaults(
                BottomSheetSettingHelpDirections.actionGlobalWebFragment(
                    url = data.url,
                    title = data.title,
                    showToolbar = data.showToolbar
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetSettingHelpBinding.inflate(inflater, container, false).apply {
            viewModel = this@BottomSheetSettingHelp.viewModel
            // The view lifecycle is used so bindings stop observing when the view is destroyed,
            // even though the fragment may live on.
            lifecycleOwner = this@BottomSheetSettingHelp.viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after onCreateView, because setUpRecyclerView reads the lateinit binding,
        // which throws if it was never assigned.
        setUpRecyclerView()
    }

}
