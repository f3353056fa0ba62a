/*
 * ViewPager2 pages for the credit scoring onboarding. The adapter makes one fragment per page
 * model and passes the model in the fragment's arguments under "page". Each fragment reads it back
 * in onCreateView to fill its title, description and amount rows. Arguments survive the fragment
 * being recreated, which constructor values would not.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisalin.app.android.databinding.ItemCreditScoringAmountOnBoardingBinding
import com.prisalin.app.android.databinding.ItemCreditScoringOnboardingStepsBinding
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringOnBoarding

/** The credit scoring onboarding's pages: one page a walk-through step. */
class WatermarkAdapter(fragment: Fragment, private val pages: List<NavModelCreditScoringOnBoarding>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    /**
     * The key must match the one onCreateView reads.
     */
    override fun createFragment(position: Int): Fragment =
        OnBoardingPageFragment().apply { arguments = bundleOf("page" to pages[position]) }
}

/** One step: its title, description and amounts (a bold amount stands out). */
class OnBoardingPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ItemCreditScoringOnboardingStepsBinding.inflate(inflater, container, false)
        // This throws if the arguments or the page are missing, so the fragment has to be made by
        // createFragment.
        val page = requireArguments().getParcelable<NavModelCreditScoringOnBoarding>("page")!!
        binding.textViewTitle.text = page.title
        binding.textViewDescription.text = page.description
        page.items.orEmpty().forEach { item ->
            ItemCreditScoringAmountOnBoardingBinding.inflate(inflater, binding.layoutItems, true).apply {
                textViewTitle.text = item.title
                textViewValue.text = item.value
                // Keeps the current typeface and only adds bold.
                if (item.bold) textViewValue.setTypeface(textViewValue.typeface, android.graphics.Typeface.BOLD)
            }
        }
        return binding.root
    }
}
