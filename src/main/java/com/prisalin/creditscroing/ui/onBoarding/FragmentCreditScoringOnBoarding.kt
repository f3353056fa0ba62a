/*
 * Shows a credit-scoring onboarding walkthrough as swipeable pages, backed by a view model that
 * Koin injects with a fund provider code. The fragment observes two LiveData streams from the view
 * model. One is the walkthrough result, which is mapped into navigation models and handed to a new
 * pager adapter. The other is a loading flag, which toggles the visible views. The binding must be
 * inflated in onCreateView before onViewCreated touches it. The page count stored from the result
 * decides the button label and when the last-page confirm fires.
 */
package com.prisalin.creditscroing.ui.onBoarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseWalkThroughCreditScoringOnBoardingDomain
import com.prisalin.navigation.model.creditScoring.ItemsWalkThroughAmountsCreditScoring
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringOnBoarding

import creditscoring.R
import com.prisalin.app.android.databinding.FragmentCreditScoringOnBoardingBinding
import onboarding.WatermarkAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCreditScoringOnBoarding : FragmentBase() {

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: FragmentCreditScoringOnBoardingBinding
    private lateinit var adapter: WatermarkAdapter

    /**
     * Walkthrough page count from the latest result; stays 0 until data arrives.
     */
    private var itemCount: Int = 0

    // The fund provider code is null when the fragment has no arguments.
    private val viewModelLazy = viewModel<ViewModelCreditScoringOnBoarding> {
        // When arguments exist but lack the key, -1 is passed instead.
        parametersOf(arguments?.getInt("fundProviderCode", -1))
    }

    /**
     * With itemCount 3, currentItem 2 gives 3 == 3 and confirms; currentItem 1 moves to page 2.
     */
    private fun onNextClick(view: View) {
        // On the last page the view model takes over instead of paging on.
        if (itemCount == binding.viewPagerOnBoarding.currentItem + 1) {
            getOnBoardingViewModel().onConfirmOnBoarding()
        } else {
            binding.viewPagerOnBoarding.currentItem =
                binding.viewPagerOnBoarding.currentItem + 1
        }
    }

    private fun onPreviousClick(view: View) {
        binding.viewPagerOnBoarding.currentItem =
            binding.viewPagerOnBoarding.currentItem - 1
    }

    /**
     * An error still lets any attached data through. If the data or its walkThrough is null, the
     * pager is left as it was. Each usable result rebuilds the adapter.
     */
    private fun onWalkThroughResult(resource: Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>) {
        if (resource.status == Resource.Status.ERROR) {
            getOnBoardingViewModel().onWalkThroughFailed()
        }
        resource.data?.let { domain ->
            domain.walkThrough?.let { walkthrough ->
                itemCount = walkthrough.size
                val items = walkthrough.map { item ->
                    val imageUrl = item.imageUrl
                    val title = item.title
                    val description = item.description
                    // A null item list becomes a null itemsModel rather than an empty list.
                    val itemsModel = item.items?.map {
                        ItemsWalkThroughAmountsCreditScoring(it.title, it.value, it.bold)
                    }
                    val model = NavModelCreditScoringOnBoarding(title, description, imageUrl, itemsModel)
                    model
                }
                setupViewPager(items)
            }
        }
    }

    /**
     * buttonNext is not touched here; its visibility follows only the selected page.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        binding.loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.buttonPrevious.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.viewPagerOnBoarding.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    private fun getOnBoardingViewModel(): ViewModelCreditScoringOnBoarding =
        viewModelLazy.value

    private fun setupViewPager(
        list: List<NavModelCreditScoringOnBoarding>,
    ) {
        // A fresh adapter replaces any earlier one, so the indicator is re-bound to the pager each
        // time.
        adapter = WatermarkAdapter(this@FragmentCreditScoringOnBoarding, list)
        binding.viewPagerOnBoarding.adapter = adapter
        binding.indicator.setViewPager2(binding.viewPagerOnBoarding)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreditScoringOnBoardingBinding.inflate(
            inflater, container, false
        )
        // Binding the view model and lifecycle owner lets layout expressions observe LiveData only
        // while the view exists.
        binding.vm = getOnBoardingViewModel()
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {

            buttonPrevious.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_back),
                null, null, null
            )
            buttonNext.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_next), null
            )

            // buttonPrevious pages forward and confirms on the last page, while buttonNext pages
            // back.
            buttonPrevious.setOnClickListener { onNextClick(it) }
            buttonNext.setOnClickListener { onPreviousClick(it) }

            viewPagerOnBoarding.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Hiding buttonNext on page 0 keeps the backward move from being triggered
                    // there.
                    binding.buttonNext.visibility =
                        if (position == 0) View.GONE else View.VISIBLE
                    // Until data arrives the label is left as set in the layout.
                    if (itemCount != 0) {
                        binding.buttonPrevious.text =
                            getString(if (itemCount == position + 1) R.string.finish else R.string.next)
                    }
                }
            })

            // Observers are tied to the view lifecycle, so they stop when the view is destroyed
            // and re-register on recreation.
            viewModelLazy.value.walkThroughResult.observe(viewLifecycleOwner) {
                onWalkThroughResult(it)
            }

            viewModelLazy.value.loading.observe(viewLifecycleOwner) {
                onLoadingChanged(it)
            }
        }
    }

    /**
     * Hands FragmentBase the same instance the fragment uses.
     */
    override fun getViewModel(): ViewModelBase {
        return viewModelLazy.value
    }

}
