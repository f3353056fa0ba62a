/*
 * Shows the charity main screen: a collapsing app bar above two lists, bound to
 * ViewModelMainCharity from Koin. onCreateView inflates the binding and hands it the view model.
 * onViewCreated then attaches the adapters, makes the toolbar the activity's support action bar,
 * styles the bar and starts observing the view model. onDestroyView clears that toolbar again.
 * Config updates set the collapsing title, and home results are passed to handleResource.
 */
package com.prisalin.charity.ui.main

import adapter.AdapterCharityGroups
import adapter.AdapterCharityItems
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import charity.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.common.view.AppBarStateChangeListener.State
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.ResponseCharityMainConfigDomain
import databinding.FragmentMainCharityBinding
import extensions.setTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMainCharity : FragmentBase() {
    private val viewModel: ViewModelMainCharity by viewModel()
    /**
     * Set in onCreateView, so any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentMainCharityBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainCharityBinding.inflate(inflater, container, false).apply {
            viewModel = this@FragmentMainCharity.viewModel
            // Using the view's lifecycle rather than the fragment's stops binding-driven LiveData
            // updates once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the setSupportActionBar call from onViewCreated, so the activity no longer points
        // at the toolbar of a destroyed view.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> viewModel.retry()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar style is reapplied after another screen has
        // changed it.
        setStatusBarStyle(R.color.charity_status_bar, translucent = false, lightStatusBar = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapters()

        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        // Needed for onOptionsItemSelected to receive the Up arrow press.
        setHasOptionsMenu(true)

        // The refresh spinner moves from 80 to 200 pixels from the top, without scaling.
        binding.refreshLayout.setProgressViewOffset(false, 80, 200)

        // Hide the title text while collapsed and allow refreshing only when fully expanded
        binding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State,
                i: Int
            ) {
                super.onStateChanged(appBarLayout, state, i)
                if (state == State.COLLAPSED) {
                    // A color of 0 is fully transparent, which hides the text while collapsed; -1
                    // below is opaque white.
                    binding.textViewTitle.setTextColor(0)
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    binding.textViewTitle.setTextColor(-1)
                }
                // Refresh is off in both the IDLE and COLLAPSED states, so a pull gesture
                // refreshes only when the bar is fully open.
                binding.refreshLayout.isEnabled = state == State.EXPANDED
            }
        })

        // The arrow goes in the end slot, which is right of the text in left-to-right layouts;
        // context!! relies on the fragment being attached, which holds during onViewCreated.
        binding.root.findViewById<MaterialButton>(R.id.button_charity_main)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_button_arrow
                ), null
            )

        // Both the collapsed and expanded titles get the same font, so the typeface does not
        // change while the bar animates.
        binding.root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
            .setCollapsedTitleTypeface(
                ResourcesCompat.getFont(
                    context!!,
                    R.font.app_font
                )
            )

        binding.root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
            .setExpandedTitleTypeface(
                ResourcesCompat.getFont(
                    context!!,
                    R.font.app_font
                )
            )

        // The setTextView extension gets the full description plus a list of substrings to
        // highlight within it.
        binding.root.findViewById<TextView>(R.id.text_view_charity_main_description)
            .setTextView(
                getString(R.string.charity_main_description_text),
                listOf(getString(R.string.charity_main_description_highlight))
            )

        observeViewModel()
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun setupAdapters() {
        // With nested scrolling off, the lists do not scroll on their own, and the enclosing
        // scroll parent moves them together with the app bar.
        binding.layoutContent.recyclerViewCharityItems.isNestedScrollingEnabled = false
        binding.layoutContent.recyclerViewCharityGroups.isNestedScrollingEnabled = false
        binding.layoutContent.recyclerViewCharityItems.adapter = AdapterCharityItems(viewModel)
        binding.layoutContent.recyclerViewCharityGroups.adapter = AdapterCharityGroups(viewModel)
    }

    private fun observeViewModel() {
        // Both observers are bound to the view lifecycle, so they are removed with the view and
        // added again when it is recreated.
        viewModel.getMainConfig().observe(viewLifecycleOwner) {
            updateTitle(it)
        }
        viewModel.getHomeResult().observe(viewLifecycleOwner) {
            handleResource(it)
        }
    }

    private fun updateTitle(domain: ResponseCharityMainConfigDomain?) {
        // A null config or a null title gives an empty title.
        binding.collapsingToolbar.title = domain?.title ?: ""
    }

    private fun handleResource(resource: Resource<*>) {
    }
}
