/*
 * Shows a festival detail screen: the injected presenter joins the bus in onCreate and leaves it
 * in onDestroy. Loads are requested by emitting on loadSubject from onStart, swipe-to-refresh and
 * the retry button. The FestivalDetailView overrides switch between progress, error and content
 * states and fill images, texts, score and the action list. Clicks on action items are emitted on
 * actionSubject, and onActionClicked turns an action into a navigation or an in-app feedback
 * request. The feedback categories open in a bottom sheet that reports back through the
 * CategorySelectListener callbacks.
 */
package com.prisalin.app.android.ui.festival

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.domain.model.festival.Action
import com.prisalin.app.android.domain.model.festival.FestivalItemDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.feedback.category.CategorySelectListener
import com.prisalin.app.android.ui.feedback.category.FragmentBottomFeedbackCategory
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.app.android.ui.main.FragmentBase
import core.common.util.extension.ColorUtils
import core.common.util.extension.styleText
import core.common.util.extension.writtenPhoneNumberFaNumber
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_festival_detail.*
import org.koin.android.ext.android.inject
import java.util.concurrent.atomic.AtomicBoolean

class FragmentFestivalDetail : FragmentBase(), ErrorHandler2, FestivalDetailView, CategorySelectListener {
    /**
     * Because the presenter is registered in onCreate and removed in onDestroy, it stays on the
     * bus while the view is destroyed and rebuilt.
     */
    private val presenter: PresenterFestivalDetail by inject()
    /**
     * Only openPage() is read, in onViewCreated, to decide whether to switch the bottom navigation
     * tab.
     */
    private val navArgs: FragmentFestivalDetailArgs by navArgs()
    /**
     * Loads the header and footer images and is passed to every FestivalActionItem built in
     * setActions.
     */
    private val useCase: ImageLoader by inject()

    /**
     * Holds whatever setActions last received, including null or an empty list.
     */
    private var festivalItems: List<FestivalItemDomain>? = null

    /**
     * Created once per fragment instance, so it outlives view recreation and is handed to each new
     * group adapter built in onViewCreated.
     */
    private var adapter = h.i.a.i_2()
    private var score: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bus.add(presenter)
    }

    override val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Each FestivalActionItem receives actionSubject::onNext, so a click on an item is emitted
     * here.
     */
    override val actionSubject: PublishSubject<FestivalItemDomain> = PublishSubject.create()
    /**
     * Emitted only when onActionClicked gets an IN_APP_FEEDBACK action.
     */
    override val inAppFeedbackSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * compareAndSet lets the tab switch happen at most once per fragment instance, even though
     * onViewCreated runs again after returning from another screen.
     */
    private var bottomNavSelected = AtomicBoolean()

    /**
     * Walks up two fragment levels, so the result is null when either parent or its view is
     * missing, and the tab switch is then skipped by the safe call.
     */
    private fun findBottomNavigation(): BottomNavigationView? {
        return parentFragment?.parentFragment?.view?.findViewById(R.id.bottom_navigation)
    }


    /**
     * These fields keep the last values the view setters received.
     */
    private var headerImageUrl = ""
    private var bodyText = ""
    private var generalDescription = ""
    private var scoreDescription = ""
    private var footerImageUrl = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_festival_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreen("FragmentFestivalDetail")
        // The back arrow appears only when the "showBack" argument is true. A false or missing
        // argument gives a null icon, so no arrow is shown.
        setupToolbar(
            toolbar = findCachedView(R.id.toolbar_2) as Toolbar,
            navText = getString(R.string.fragment_festival_title),
            navIcon = arguments?.getBoolean("showBack")?.takeIf { it }?.run { R.drawable.arrow_back },
            navIconClick = { findNavController().navigateUp() })

        val groupAdapter = h.i.a.b()
        festival_detail_action_list.adapter = groupAdapter
        festival_detail_action_list.layoutManager = LinearLayoutManager(context)
        groupAdapter.I(adapter)
        // The swipe spinner is turned off at once, and reload progress is shown by showProgress
        // instead.
        festival_detail_refresh.setOnRefreshListener {
            festival_detail_refresh.isRefreshing = false
            loadSubject.onNext(Unit)
        }
        splash_retry.setOnClickListener { loadSubject.onNext(Unit) }
        // openPage() is checked first, so the once-only flag is used up only when the argument
        // asks for the switch.
        if (navArgs.openPage() && bottomNavSelected.compareAndSet(false, true)) {
            findBottomNavigation()?.selectedItemId = R.id.nav_graph_transactions
        }
    }

    /**
     * Emitting on every start makes the screen reload each time it becomes visible again, not only
     * on first creation.
     */
    override fun onStart() {
        super.onStart()
        loadSubject.onNext(Unit)
    }

    /**
     * Receives events from onStart, swipe-to-refresh and the retry button.
     */
    override val loadSubject: PublishSubject<Unit> = PublishSubject.create()

    override fun onDestroy() {
        bus.remove(presenter)
        super.onDestroy()
    }


    /**
     * The progress state set here ends only when showContent or showError changes the visibility
     * again.
     */
    override fun setLoading(it: Boolean) {
        showProgress()
    }

    /**
     * Keeps the error container visible with the title and retry button, and hides the spinner and
     * content. Retrying goes through loadSubject.
     */
    override fun showError(it: Throwable) {
        festival_splash_title.visibility = View.VISIBLE
        splash_retry.visibility = View.VISIBLE
        festival_progress_error_container.visibility = View.VISIBLE
        festival_detail_progress_bar.visibility = View.GONE
        festival_detail_container.visibility = View.GONE
    }

    override fun showContent() {
        festival_detail_container.visibility = View.VISIBLE
        festival_splash_title.visibility = View.GONE
        splash_retry.visibility = View.GONE
        festival_progress_error_container.visibility = View.GONE
        festival_detail_progress_bar.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Clearing is needed because the cached views belong to the destroyed view. findCachedView
     * fills the map again from the new root.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * On a cache miss the view is looked up from the current root and stored. When there is no
     * root, it returns null and stores nothing. A stored null is looked up again on the next call
     * because the map returns null for it.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = this.view
            if (view == null)
                return null

            view = view.findViewById(viewId)
            viewCache!!.put(viewId, view)
        }

        return view
    }


    /**
     * Returns white from resources while attached. Without a context it returns -1.
     */
    override val statusBarColor: Int
        get() = context?.run { ColorUtils.getColor(this, android.R.color.white) } ?: -1

    /**
     * A null or empty list updates festivalItems but leaves the adapter content unchanged.
     * requireContext throws if the fragment is detached when items are built.
     */
    override fun setActions(actions: List<FestivalItemDomain>?) {
        festivalItems = actions
        actions?.takeIf { it.isNotEmpty() }?.apply {
            adapter.O(map {
                FestivalActionItem(requireContext(), it, useCase, actionSubject::onNext)
            })
        }
    }

    override fun setBodyText(bodyText: String) {
        this.bodyText = bodyText
        festival_detail_body_text.styleText(this.bodyText)
    }

    /**
     * An empty URL skips loading and leaves the image view's visibility as the layout set it. The
     * footer image follows the same rule.
     */
    override fun setHeaderImage(headerImage: String) {
        this.headerImageUrl = headerImage
        if (headerImageUrl.isNotEmpty()) {
            festival_detail_header_image.visibility = View.VISIBLE
            useCase.loadImage(headerImageUrl, imageView = festival_detail_header_image)
        }
    }

    override fun setFooterImage(footerImage: String) {
        footerImageUrl = footerImage
        if (footerImageUrl.isNotEmpty()) {
            festival_detail_footer_image.visibility = View.VISIBLE
            useCase.loadImage(footerImageUrl, imageView = festival_detail_footer_image)
        }

    }

    override fun setGeneralDescription(description: String) {
        generalDescription = description
        general_description.text = generalDescription
    }

    override fun setScoreDescription(description: String) {
        scoreDescription = description
        score_description.text = scoreDescription
    }

    /**
     * The raw score is kept in the field, and the text view shows it formatted through the
     * writtenPhoneNumberFaNumber extension.
     */
    override fun setScore(score: Int) {
        this.score = score
        user_detail_score.text = score.writtenPhoneNumberFaNumber()
    }

    /**
     * Shows the shared progress and error container with only the spinner, and hides the title,
     * retry button and content.
     */
    private fun showProgress() {
        festival_progress_error_container.visibility = View.VISIBLE
        festival_detail_progress_bar.visibility = View.VISIBLE
        festival_splash_title.visibility = View.GONE
        splash_retry.visibility = View.GONE
        festival_detail_container.visibility = View.GONE

    }

    /**
     * Each known Action maps to one FestivalDirections destination. REFERRAL passes true.
     * IN_APP_FEEDBACK emits on inAppFeedbackSubject instead of navigating, and any other action
     * does nothing.
     */
    override fun onActionClicked(it: FestivalItemDomain) {
        when (it.action) {
            Action.REFERRAL -> navigate(FestivalDirections.referral(true))
            Action.MOBILE_BILL -> navigate(FestivalDirections.mobileBill())
            Action.INTERNET_PACKAGE -> navigate(FestivalDirections.internetPackage())
            Action.TOP_UP -> navigate(FestivalDirections.topUp())
            Action.BILL -> navigate(FestivalDirections.bill())
            Action.C2C -> navigate(FestivalDirections.c2c())
            Action.CASH_IN -> navigate(FestivalDirections.cashIn())
            Action.TOLL -> navigate(FestivalDirections.toll())
            Action.TRAFFIC_INFRINGEMENT -> navigate(FestivalDirections.trafficInfrigment())
            Action.CONGESTION -> navigate(FestivalDirections.congetion())
            Action.SETTING -> navigate(FestivalDirections.setting())
            Action.CREDIT -> navigate(FestivalDirections.creditInfo())
            Action.CREDIT_SCORING -> navigate(FestivalDirections.creditScoring())
            Action.CHARITY -> navigate(FestivalDirections.charity())
            Action.WALLET_TRANSFER -> navigate(FestivalDirections.transferToWallet())
            Action.TRANSACTIONS -> navigate(FestivalDirections.transactions())
            Action.PROFILE -> navigate(FestivalDirections.profile())
            Action.PIN -> navigate(FestivalDirections.pin())
            Action.TOP_UP_REMINDER -> navigate(FestivalDirections.topupReminder())
            Action.CARD_MANAGEMENT -> navigate(FestivalDirections.cardManagement())
            Action.UPDATE -> navigate(FestivalDirections.update())
            Action.IN_APP_FEEDBACK -> inAppFeedbackSubject.onNext(Unit)
            else -> {
            }
        }
    }

    /**
     * The sheet gets this fragment as its target with request code 256 and is shown on the parent
     * fragment manager, tagged with this class's simple name.
     */
    override fun showCategories(categories: List<CategoriesItemDomain>) {
        FragmentBottomFeedbackCategory.newInstance(categories).apply {
            setTargetFragment(this@FragmentFestivalDetail, 256)
        }.show(parentFragmentManager, FragmentFestivalDetail::class.java.simpleName)
    }

    override fun onCategorySelected(category: CategoriesItemDomain) {
        handleCategory(category)
    }

    fun handleCategory(category: CategoriesItemDomain) {

    }

    /**
     * Cancelling the category sheet triggers no action here.
     */
    override fun onCategoryCanceled() {}
}
