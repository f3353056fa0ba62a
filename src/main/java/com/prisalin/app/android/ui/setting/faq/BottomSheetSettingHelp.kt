/*
 * Shows the help categories that arrive in the navigation arguments as a vertical list.
 * onCreateView inflates a data-bound layout tied to the view model and to the view's lifecycle.
 * onViewCreated then turns each category from the argument model into a SettingHelpCategory and
 * hands the list to an adapter that also receives the view model. The binding is only set in
 * onCreateView, so the list can only be filled after that.
 */
package com.prisalin.app.android.ui.setting.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.domain.model.setting.faq.SettingHelpCategory
import com.prisalin.app.android.ui.setting.faq.adapter.SettingHelpCategoryAdapter
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import org.koin.androidx.viewmodel.ext.android.viewModel
import shared.app.databinding.BottomSheetSettingHelpBinding

class BottomSheetSettingHelp : FragmentBase() {
    private val navArgs: SettingHelpArgs by navArgs()
    private val settingHelpViewModel: SettingHelpViewModel by viewModel()

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var binding: BottomSheetSettingHelpBinding

    override fun getViewModel(): ViewModelBase = settingHelpViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetSettingHelpBinding.inflate(inflater, container, false)
        binding.viewModel = settingHelpViewModel
        // Using the view lifecycle means observable data in the layout is only observed while the
        // view exists, not for the whole fragment lifetime.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateCategories()
    }

    private fun populateCategories() {
        val adapterCategory = SettingHelpCategoryAdapter(settingHelpViewModel)
        binding.recyclerViewSettingHelpCategory.adapter = adapterCategory
        binding.recyclerViewSettingHelpCategory.layoutManager = LinearLayoutManager(context)

        // Copies name, url, title and showToolbar for each category in order; an empty category
        // list leaves the adapter empty.
        val list = navArgs.model.categories.map { SettingHelpCategory(it.name, it.url, it.title, it.showToolbar) }

        adapterCategory.setItems(list)
    }
}
