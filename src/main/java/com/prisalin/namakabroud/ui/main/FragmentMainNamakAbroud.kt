/*
 * Hosts a screen whose data binding, list adapters and observers all share one view model that
 * Koin builds from the navigation argument `data`. `onCreateView` inflates the binding, and every
 * later step relies on it. `onViewCreated` makes the binding's toolbar the action bar, links
 * app-bar collapse state to the title color and pull-to-refresh, attaches the adapters and
 * observes `config`. `onResume` then repeats the request and sets the toolbar title.
 */
package com.prisalin.namakabroud.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs
import com.prisalin.namakabroud.ui.main.FragmentMainNamakAbroudArgs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudConfigDomain
import com.prisalin.namakabroud.R
import tickets.TicketsAdapter
import menu.MenuAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import binding.FragmentMainNamakAbroudBinding

class FragmentMainNamakAbroud : FragmentBase() {

    /**
     * Assigned in `onCreateView`, so reading it before then throws an uninitialized-property
     * exception.
     */
    private lateinit var binding: FragmentMainNamakAbroudBinding

    private val navArgs: FragmentMainNamakAbroudArgs by navArgs()

    /**
     * Resolved lazily on first access, which reads the navigation arguments and passes
     * `navArgs.data` to the view model's constructor parameters.
     */
    private val mainViewModel: ViewModelMainNamakAbroud by viewModel {
        parametersOf(navArgs.data)
    }

    /**
     * Both lists get the same view model instance the layout binds to, so item events and screen
     * state go through one object.
     */
    private fun setupAdapters() {
        binding.content.ticketsList.adapter = TicketsAdapter(mainViewModel)
        binding.content.menuList.adapter = MenuAdapter(mainViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `attachToParent` is false because the fragment returns the root itself. Setting the view
        // lifecycle owner lets LiveData expressions in the layout update only while the view
        // exists.
        binding = FragmentMainNamakAbroudBinding.inflate(inflater, container, false).apply {
            viewModel = mainViewModel
            lifecycleOwner = this@FragmentMainNamakAbroud.viewLifecycleOwner
        }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the home (up) item is handled, and the result still comes from `super`, so handling
        // it here does not consume the event.
        when (item.itemId) {
            android.R.id.home -> mainViewModel.onToolbarBackClicked()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, so the request repeats
        // each time.
        mainViewModel.retryRequest()
        setToolbarTitle(R.string.toolbar_title, isToolbar = true, isShowTitle = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).apply {
                setSupportActionBar(binding.toolbar)
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_back)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
        }

        setHasOptionsMenu(true)

        // Without scaling, the refresh spinner starts at 80 px and rests at 200 px from the top.
        binding.swipeRefresh.setProgressViewOffset(false, 80, 200)

        binding.appBar.addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State,
                verticalOffset: Int
            ) {
                super.onStateChanged(appBarLayout, state, verticalOffset)
                if (state == State.COLLAPSED) {
                    // 0x0 is ARGB fully transparent, which hides the custom title once collapsed.
                    // -1 below is 0xFFFFFFFF, opaque white.
                    binding.title.setTextColor(0x0)
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    binding.title.setTextColor(-1)
                }
                // Pull-to-refresh only while the app bar is fully expanded
                binding.swipeRefresh.isEnabled =
                    state == State.EXPANDED
            }

        })

        setupAdapters()

        // Bound to the view lifecycle, so the observer is removed in `onDestroyView` and not
        // duplicated when the view is recreated.
        mainViewModel.config.observe(viewLifecycleOwner) {
            onConfigLoaded(it)
        }

        // The drawable goes in the start (left) slot, sized to its intrinsic bounds.
        binding.root.findViewById<MaterialButton>(R.id.button_action)
            .setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_button_action),
                null,
                null,
                null
            )

        binding.root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).apply {
            // The same font is applied to both the collapsed and the expanded title.
            setCollapsedTitleTypeface(ResourcesCompat.getFont(requireContext(), R.font.toolbar_font))
            binding.root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setExpandedTitleTypeface(
                ResourcesCompat.getFont(requireContext(), R.font.toolbar_font))
        }

    }

    override fun getViewModelBase() = mainViewModel

    /** The toolbar's title, shown on the action bar the toolbar is set as. */
    private fun setToolbarTitle(title: Int, isToolbar: Boolean, isShowTitle: Boolean) {
        // When `isToolbar` is false, the title text is left unchanged and only its visibility is
        // set.
        if (isToolbar) binding.toolbar.title = getString(title)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(isShowTitle)
    }

    private fun onConfigLoaded(config: ResponseNamakAbroudConfigDomain) {
        // The config's fields are not read. Each emission only removes any color filter from the
        // app-bar image.
        binding.appBar.findViewById<ImageView>(R.id.image_app_bar).clearColorFilter()
    }

}
