/*
 * Hosts the credit onboarding pager as the view side of a presenter injected by Koin, which
 * observes this fragment's lifecycle from onCreate until onDestroy. Taps on the next button, the
 * skip text and the close text become throttled streams, and page selections and finish requests
 * go out through subjects. The presenter answers by moving the pager, toggling loading and enabled
 * state, relabelling the button, supplying the pages and navigating on. The click streams exist
 * only after onViewCreated has run, so they must not be requested earlier.
 */
package com.prisalin.app.android.ui.credit.onBoarding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding2.view.RxView.clicks
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.credit.NavModelCreditOnBoarding
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistration
import com.prisalin.app.android.CreditNavigationDirections
import credit.CreditOnBoardingPagerAdapter
import wl.CreditOnBoardingView
import com.prisalin.app.android.util.getColorCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_credit_on_boarding.*
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class FragmentCreditOnBoarding :
    FragmentBase(), CreditOnBoardingView {


    private val presenter: PresenterCreditOnBoarding by inject()

    private var loading = false
    private var buttonLoading = false
    private var buttonEnabled = false
    private var skipVisible = false
    private var gotItLabel = false

    private val finishSubject = PublishSubject.create<Unit>()
    /**
     * Receives each position the pager reports as selected, whether from a swipe or from
     * displayNext and displayBack changing currentItem.
     */
    private val pageSelectedSubject: PublishSubject<Int> = PublishSubject.create()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(
            R.layout.fragment_credit_on_boarding,
            container,
            false
        )

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and removing in onDestroy ties the presenter to the fragment's
        // lifecycle rather than the view's.
        lifecycle.addObserver(presenter)
    }

    fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun pageClicks(): PublishSubject<Int> = pageSelectedSubject

    override fun showLoading(value: Boolean) {
        buttonLoading = value
        button_progress_credit_on_boarding_next_page.setLoading(buttonLoading)
    }

    fun isButtonEnabled(): Boolean = buttonEnabled

    override fun displayBack() {
        // No lower bound is checked here; ViewPager clamps an index below zero to the first page.
        view_pager_credit_on_boarding.currentItem = view_pager_credit_on_boarding.currentItem - 1
    }

    fun setLoading(value: Boolean) {
        loading = value
        // The progress bar is only looked up; its visibility is left unchanged.
        progress_bar_credit_on_boarding
    }

    override fun showSubmitButton(value: Boolean) {
        buttonEnabled = value
        button_progress_credit_on_boarding_next_page.isEnabled = isButtonEnabled()
    }

    override fun displayNext() {
        text_view_credit_on_boarding_skip.visibility = View.VISIBLE
        view_pager_credit_on_boarding.currentItem = view_pager_credit_on_boarding.currentItem + 1
    }

    /**
     * Assigned in onViewCreated; reading them through nextClicks, backClicks or termsClicks before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var nextPage: Observable<Int>
    lateinit var prevPage: Observable<Int>
    lateinit var closePage: Observable<Int>
    override fun nextClicks() = nextPage
    override fun backClicks() = prevPage
    override fun termsClicks() = closePage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupProgressButton(
            button_progress_credit_on_boarding_next_page,
            color = R.color.progress_button_color_states
        )
        view_pager_credit_on_boarding.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                pageClicks().onNext(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
        })
        // throttleFirst passes the first tap and drops the rest of the window: taps at 0 ms, 200
        // ms and 350 ms yield two emissions. Each stream emits the pager index plus one, read at
        // tap time, so a tap on page 0 emits 1.
        nextPage =
            clicks(button_progress_credit_on_boarding_next_page).throttleFirst(300, TimeUnit.MILLISECONDS).map {
                view_pager_credit_on_boarding.currentItem + 1
            }

        prevPage = clicks(text_view_credit_on_boarding_skip).throttleFirst(300, TimeUnit.MILLISECONDS).map {
            view_pager_credit_on_boarding.currentItem + 1
        }
        closePage =
            clicks(text_view_credit_on_boarding_close).throttleFirst(1, TimeUnit.SECONDS).map {
                view_pager_credit_on_boarding.currentItem + 1
            }
    }

    override fun submitClicks(): PublishSubject<Unit> = finishSubject

    override fun setOnBoardingItems(onBoardingItem: List<NavModelCreditOnBoarding>) {
        val onBoardingAdapter =
            CreditOnBoardingPagerAdapter(childFragmentManager, onBoardingItem)
        // The dots indicator is bound after the adapter is set, and the pager is shown only once
        // it has pages.
        view_pager_credit_on_boarding.adapter = onBoardingAdapter
        dots_indicator_credit_on_boarding.setViewPager(view_pager_credit_on_boarding)
        view_pager_credit_on_boarding.isVisible=true
    }

    fun setSkipVisible(value: Boolean) {
        skipVisible = value
        text_view_credit_on_boarding_skip.isVisible = skipVisible
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun finishScreen() {
        // A PublishSubject keeps no history, so the signal is lost if nothing has subscribed to
        // submitClicks yet.
        submitClicks().onNext(Unit)
    }

    override fun getPrimaryColor(): Int {
        return context?.let {
            it.getColorCompat(R.color.blue_500)
        } ?: Color.WHITE
    }

    override fun showTitle(value: Boolean) {
        gotItLabel = value
        button_progress_credit_on_boarding_next_page.setText(if (gotItLabel) getString(R.string.got_it_credit_onboarding_label) else getString(
            R.string.next_page_label
        ))
    }

    override fun navigateToCredit(resultUrl: String) {
        // An empty argument falls back to the fragment's "resultUrl" argument, and to an empty
        // string when that is missing too.
        val resultUrl = resultUrl.ifEmpty { arguments?.getString("resultUrl") ?: "" }
        // Popping the whole credit_navigation graph inclusively means going back from
        // pre-registration leaves the credit flow instead of returning to onboarding.
        navigateWithDirection(
            CreditNavigationDirections.toPreRegistration(
                NavModelCreditPreRegistration(resultUrl, "")
            ), NavOptions.Builder().setPopUpTo(R.id.credit_navigation, true).build()
        )
    }

    private fun setupProgressButton(progressButton: ButtonProgress, color: Int) {
        // Both non-null assertions throw if there is no context or no colour state list; it runs
        // from onViewCreated, where a context is present.
        val stateList = ContextCompat.getColorStateList(context!!, color)!!
        progressButton.setBackgroundTint(stateList)
        progressButton.isEnabled = true
        progressButton.setLoading(false)
    }
}
