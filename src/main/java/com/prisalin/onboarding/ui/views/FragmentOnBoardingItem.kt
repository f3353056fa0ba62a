/*
 * Shows one onboarding page, built from a NavModelOnBoarding stored in the fragment arguments
 * under "ARG_ON_BOARDING". The model's imageUrl picks a bundled Lottie animation, which loads off
 * the caller and loops once ready. The model's title and description fill the text views.
 */
package com.prisalin.onboarding.ui.views

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.prisalin.navigation.model.onBoarding.NavModelOnBoarding
import com.prisalin.onboarding.databinding.ItemOnBoardingBinding
import onboarding.R
import com.prisalin.common.utils.viewBinding

class FragmentOnBoardingItem : Fragment(R.layout.item_on_boarding) {

    private val onBoardingModel: NavModelOnBoarding?
        get() = arguments?.getParcelable<Parcelable>("ARG_ON_BOARDING") as? NavModelOnBoarding

    /**
     * imageUrl is compared as text: "0", "1" or "2" choose an animation, and any other value, null
     * included, falls back to the first.
     */
    private val egAnim
        get() = when (onBoardingModel?.imageUrl) {
            "0" -> R.raw.onboarding_first
            "1" -> R.raw.onboarding_second
            "2" -> R.raw.onboarding_third
            else -> R.raw.onboarding_first
        }

    private val binding: ItemOnBoardingBinding by viewBinding(ItemOnBoardingBinding::bind)

    /**
     * The composition arrives after loading, so the isAdded check skips the binding if the
     * fragment is no longer attached.
     */
    private fun onCompositionReady(composition: LottieComposition?) {
        composition?.let {
            if (isAdded) {
                binding.animationView.apply {
                    setComposition(it)
                    // -1 makes the animation repeat without end.
                    repeatCount = -1
                    playAnimation()
                }
            }
        }

    }

    /**
     * A failed load is only printed, and the view is left without an animation.
     */
    private fun onCompositionError(throwable: Throwable) {
        System.out.print(throwable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without the key nothing is loaded or bound, and the layout keeps its defaults.
        arguments?.takeIf { it.containsKey("ARG_ON_BOARDING") }?.let {
            // The getter parses the arguments on every access, so the model is read once here.
            val onBoarding = onBoardingModel
            LottieCompositionFactory.fromRawRes(requireContext(), egAnim).apply {
                addListener(::onCompositionReady)
                addFailureListener(::onCompositionError)
            }

            binding.textViewTitle.text = onBoarding?.title
            binding.textViewDescription.text = onBoarding?.description
        }
    }
}
