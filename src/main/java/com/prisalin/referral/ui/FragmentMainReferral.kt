/*
 * Shows a referral screen that loads a referral code through ViewModelMainReferral and renders it,
 * with a skeleton placeholder while loading and a retry view on error. onViewCreated sets up the
 * toolbar, then initObservers collects viewModel.state while the view is at least STARTED. Each
 * state toggles the skeleton; a success binds the data and an error with a non-null error builds
 * the retry view. The click listeners copy or share the bound code, and sharing sends the text
 * that bindReferral last stored.
 */
package com.prisalin.referral.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.clipboard.ClipboardHelper
import com.prisalin.common.extension.setVisible
import com.prisalin.common.extension.show
import com.prisalin.common.utils.viewBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.referral.ResponseGetReferralCodeDomain
import com.prisalin.referral.R
import com.prisalin.referral.databinding.FragmentMainReferralBinding
import koleton.api.hideSkeleton
import koleton.api.loadSkeleton
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.referral.ui.FragmentMainReferralArgs

class FragmentMainReferral : FragmentBase(R.layout.fragment_main_referral) {
    private val binding by viewBinding(FragmentMainReferralBinding::bind)
    private val viewModel: ViewModelMainReferral by viewModel()
    private val args: FragmentMainReferralArgs by navArgs()

    /**
     * Share text from the last successful response; it stays null until bindReferral has run.
     */
    private var content: String? = null

    override fun provideViewModel(): ViewModelBase = viewModel

    /**
     * The retry view is rebuilt on every error emission, and its button only asks the view model
     * to fetch again, so the outcome returns through the state collected in initObservers.
     */
    private fun handleError() {
        with(binding) {
            groupReferral.setVisible()
            viewEmpty.show()
            bindImage(viewEmpty,
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_no_internet,
                )
            )
            viewEmpty.showRetryWithDescription(
                retryTitle = getString(R.string.internet_connection_problem),
                retryButtonText = getString(R.string.retry),
                description = getString(R.string.try_again),
            ) {
                viewModel.getReferralCode()
            }
        }
    }


    /**
     * Called for every state, not just loading ones, so the false branch is what stops the shimmer
     * and brings groupReferral back once a success or error arrives.
     */
    private fun showSkeleton(show: Boolean) {
        with(binding) {
            viewEmpty.setVisible()
            if (show) {
                skeletonReferral.root.show()
                groupReferral.setVisible()

                // Shimmer with rounded 12f corners over the skeleton layout's children, drawn only
                // while the state reports loading.
                skeletonReferral.root.loadSkeleton {
                    color(R.color.skeleton_color)
                    cornerRadius(12f)
                    shimmer(true)
                }
            } else {
                skeletonReferral.root.hideSkeleton()
                skeletonReferral.root.setVisible()
                groupReferral.show()
            }
        }
    }

    private fun initObservers() {
        val state = viewModel.state
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // returns, so nothing touches binding after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect {
                    it.apply {
                        showSkeleton(isLoading())
                        if (status == Resource.Status.SUCCESS) {
                            data?.let { data ->
                                bindReferral(data)
                            }
                        }
                        // An ERROR status whose error field is null leaves the screen as
                        // showSkeleton(false) left it, without the retry view.
                        if (status == Resource.Status.ERROR) {
                            error?.let {
                                handleError()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setClickListeners() {
        with(binding) {
            shareButton.setOnClickListener { shareReferral(it) }
            referralCode.setOnClickListener { copyReferralCode(it) }
        }
    }

    private fun shareReferral(view: View) {
        // Sharing also copies the displayed code, the same text copyReferralCode puts on the
        // clipboard.
        ClipboardHelper.copyText(requireContext(), binding.referralCode.text.toString())

        context?.let {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Sends content, not the displayed code.
                putExtra(Intent.EXTRA_TEXT, content)
                type = "text/plain"
            }
            it.startActivity(sendIntent)
        }
    }

    private fun copyReferralCode(view: View) {
        ClipboardHelper.copyText(requireContext(), binding.referralCode.text.toString())
        viewModel.showMessage(getString(R.string.copied_to_clipboard))
    }

    private fun bindReferral(domain: ResponseGetReferralCodeDomain) {
        content = domain.content
        LoadWithGlide.loadImage(binding.referralImage, domain.imageId)
        // The url field is what the user sees as the code and what both click handlers copy.
        binding.referralCode.setText(domain.url)
        binding.topContent.setText(domain.topContent)
        binding.bottomContent.setText(domain.bottomContent)

        // The share button is enabled and its loading state cleared only after a successful bind.
        binding.shareButton.apply {
            isEnabled = true
            setLoading(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            navigationIcon = if (args.showBackButton) {
                R.drawable.ic_back
            } else {
                null
            },
            title = getString(R.string.referral),
            onNavigationClick = { viewModel.navigateBack() }
        )
        // Observers start before the listeners are set, both after super.onViewCreated so the
        // binding can be read.
        initObservers()
        setClickListeners()
    }


}
