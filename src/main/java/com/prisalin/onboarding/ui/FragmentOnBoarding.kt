/*
 * Shows a paged walkthrough in a ViewPager2 with next and previous buttons and a dots indicator.
 * When the view model's walkthrough result arrives, its items become page models, their count goes
 * into pageCount, and a new adapter is attached. Button labels and visibility follow the selected
 * page. The view model's finish() runs on the last page's next press or on an error result. A
 * loading flag swaps the pager and next button for a progress bar.
 */
package com.prisalin.onboarding.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.mini_domain.model.Resource
import com.prisalin.navigation.model.onBoarding.NavModelOnBoarding
import com.prisalin.onboarding.R
import com.prisalin.onboarding.databinding.FragmentOnBoardingBinding
import com.prisalin.onboarding.ui.views.OnBoardingCollationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentOnBoarding : FragmentBase(R.layout.fragment_on_boarding) {
    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    /**
     * Stays 0 until a result with data arrives, so the page callback leaves the next button's
     * label alone before then.
     */
    private var pageCount = 0
    private val binding by viewBinding(FragmentOnBoardingBinding::bind)
    private val viewModel: ViewModelOnBoarding by viewModel()

    private var adapter: OnBoardingCollationAdapter by autoCleared()
    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only once at creation.
        setStatusBarStyle(R.color.status_bar, translucent = false, lightStatusBar = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The next button's arrow goes in the left drawable slot, and the previous button's arrow
        // in the right slot.
        binding.btnNext.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.ic_arrow_right_white
            ), null, null, null
        )

        binding.btnPrev.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_left),
            null
        )

        // On the last page "next" finishes the walkthrough instead of advancing
        binding.btnNext.setOnClickListener {
            // With 3 pages, item 2 gives 2 + 1 == 3, so this press finishes instead of advancing.
            if ((binding.viewPagerOnBoarding.currentItem + 1) == pageCount) {
                viewModel.finish()
            } else {
                binding.viewPagerOnBoarding.currentItem++
            }
        }

        binding.btnPrev.setOnClickListener {
            // The page callback hides this button on page 0, so it is not pressed there.
            binding.viewPagerOnBoarding.currentItem--
        }
        binding.viewPagerOnBoarding.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Example: with 3 pages, position 2 matches pageCount == position + 1 and shows
                // the finish label, while positions 0 and 1 show next.
                binding.btnPrev.visibility = if (position == 0) View.GONE else View.VISIBLE
                if (pageCount != 0) {
                    binding.btnNext.text = getString(
                        if (pageCount == (position + 1)) R.string.onBoarding_finish else R.string.onBoarding_next
                    )
                }
            }
        })

        // An error result calls finish(), yet any data it carries is still turned into pages
        // below.
        viewModel.walkThroughResult.observe(viewLifecycleOwner) { resource ->
            if (resource.status == Resource.Status.ERROR) {
                viewModel.finish()
            }
            // Each non-null list replaces both pageCount and the adapter.
            resource.data?.walkThrough?.let { walkThrough ->
                pageCount = walkThrough.size
                setupPages(walkThrough.map {
                    NavModelOnBoarding(it.imageUrl, it.title, it.description)
                })
            }
        }

        // The previous button is left as the page callback set it.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.btnNext.visibility = if (it) View.GONE else View.VISIBLE
            binding.viewPagerOnBoarding.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Builds a new adapter for the list and links the dots indicator to the pager after the
     * adapter is attached.
     */
    private fun setupPages(data: List<NavModelOnBoarding>) {
        adapter = OnBoardingCollationAdapter(
            this,
            data
        )
        binding.viewPagerOnBoarding.adapter = adapter
        binding.dotsIndicator.setViewPager2(binding.viewPagerOnBoarding)
    }
}
