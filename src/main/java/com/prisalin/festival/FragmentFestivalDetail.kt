/*
 * Shows a festival detail screen. The fragment builds the list adapter and requests the detail in
 * onCreate, re-requests the score on every resume, and wires the views once the view exists. Four
 * collectors, each tied to the STARTED state, turn the view model's error, loading, score and
 * detail flows into view changes. Pull-to-refresh and the retry button both ask for the score and
 * the detail again. A list item click reads the item model from the clicked view's tag and sends
 * its feature name back to the view model.
 */
package com.prisalin.festival

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.festival.databinding.FragmentFestivalDetailBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.festival.FestivalItemDomain
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.launch
import numbers.formatNumber
import org.koin.androidx.viewmodel.ext.android.viewModel
import texts.setFormattedText
import views.toggleVisibility

class FragmentFestivalDetail : FragmentBase(R.layout.fragment_festival_detail) {

    /**
     * Resolved lazily through Koin, and provideViewModel gives this same instance to FragmentBase.
     */
    private val viewModel: ViewModelFestivalDetail by viewModel()

    private val binding: FragmentFestivalDetailBinding by viewBinding(FragmentFestivalDetailBinding::bind)

    private var adapter: AdapterFestival by autoCleared()

    override fun onCreate(savedStateBundle: Bundle?) {
        super.onCreate(savedStateBundle)
        // Each item view carries its domain model in the view tag
        adapter = AdapterFestival {
            (it.tag as FestivalItemDomain).run {
                // The cast throws ClassCastException if a clicked view's tag is not a
                // FestivalItemDomain.
                viewModel.onFeatureAction(featureName)
            }
        }
        // The detail is requested once per fragment creation, while the score is also requested in
        // onResume so it is reloaded each time the screen comes back to the foreground.
        viewModel.getUserFestivalDetail()
    }

    override fun onResume() {
        super.onResume()
        viewModel.getUserFestivalScore()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedStateBundle: Bundle?) {
        super.onViewCreated(view, savedStateBundle)
        setupViews()
        initObservers()
    }

    private fun setupViews() {
        setupToolbar(
            binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.festival_title),
        )
        with(binding) {
            festivalItems.adapter = adapter
            swipeRefresher.setOnRefreshListener {
                viewModel.getUserFestivalScore()
                viewModel.getUserFestivalDetail()
                // The swipe spinner is stopped straight away, not when the requests finish; the
                // separate progress bar driven by loading shows real progress.
                swipeRefresher.setRefreshing(false)
            }
            // Retry sends both requests again; the error collector hides the button once error
            // emits false.
            festivalRetry.setOnClickListener {
                viewModel.getUserFestivalDetail()
                viewModel.getUserFestivalScore()
            }
        }

    }

    private fun initObservers() {
        with(viewModel) {
            lifecycleScope.launch {
                // Collection stops when the fragment falls below STARTED and starts again when it
                // returns, so views are not touched while stopped.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    error.collect {
                        // When error is true, the content is hidden and the splash title and retry
                        // button are shown; when it is false, the reverse happens.
                        binding.festivalDetailContainer.toggleVisibility(!it, null)
                        binding.festivalSplashTitle.toggleVisibility(it, null)
                        binding.festivalRetry.toggleVisibility(it, null)
                    }
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    loading.collect {
                        binding.festivalDetailProgressBar.toggleVisibility(it, null)
                    }
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    userScore.collect { resource ->
                        if (resource.status == Resource.Status.SUCCESS) {
                            resource.data?.let {
                                binding.apply {
                                    festivalScore.text = it.score.formatNumber()
                                    festivalBalance.text = it.balanceDescription
                                    festivalDescription.text = it.generalDescription
                                }
                            }
                        }
                    }
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    detail.collect { resource ->
                        if (resource.status == Resource.Status.SUCCESS) {
                            resource.data?.let {
                                binding.apply {
                                    // A null image URL becomes an empty string, which then hides
                                    // the matching image view below.
                                    val headerImage = it.headerImg.orEmpty()
                                    val footerImage = it.footerImg.orEmpty()

                                    LoadWithGlide
                                        .loadImage(imageViewFestivalDetailHeader, headerImage)

                                    LoadWithGlide.loadImage(imageViewFestivalDetailFooter, footerImage)

                                    imageViewFestivalDetailHeader.visibility =
                                        if (headerImage.isEmpty()) View.GONE else View.VISIBLE
                                    imageViewFestivalDetailFooter.visibility =
                                        if (footerImage.isEmpty()) View.GONE else View.VISIBLE

                                    // A null description leaves the body text as it was.
                                    it.description?.let { description ->
                                        festivalDetailBodyText.setFormattedText(description)
                                    }
                                    // Each successful detail replaces the whole list the adapter
                                    // shows.
                                    adapter.submitList(it.items)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
