package wl

import com.prisalin.app.android.domain.model.credit.onboarding.OnBoardingPageDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.navigation.model.credit.NavModelCreditOnBoarding
import mainpage.OneShot

/**
 * What the credit onboarding renders: its pages (handed over once), the page that shows, the
 * button's label and loading, and the one-time steps (next, back, finish, on to the form).
 */
data class CreditOnBoardingState(
    val error: OneShot<Throwable?> = OneShot(null, null),
    val pages: OneShot<List<NavModelCreditOnBoarding>?> = OneShot(null, null),
    val pageCount: Int = 0,
    val title: Boolean = false,
    val submitButton: Boolean = false,
    val loading: Boolean = false,
    val entry: OneShot<Boolean> = OneShot(false, false),
    val displayNext: OneShot<Boolean> = OneShot(false, false),
    val displayBack: OneShot<Boolean> = OneShot(false, false),
    val finishScreen: OneShot<Boolean> = OneShot(false, false),
    val isSuccessfulSignUp: OneShot<Boolean> = OneShot(false, false),
    val navigateToCredit: OneShot<Boolean> = OneShot(false, false),
    val navigateToCreditParameter: String = "",
    val currentSelectedPage: Int = 0,
    val currentClickedPage: Int = 0
)

class EntryLoadingAction : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(entry = OneShot(true, false))
}

class ItemsStartAction : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(loading = true)
}

/** The pages came: they show, from the first, and the button works. */
class ItemsLoadedAction(private val pages: List<OnBoardingPageDomain>) : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(
        loading = false,
        pages = OneShot(pages.map { NavModelCreditOnBoarding(it.imageId, it.title, it.content) }, null),
        pageCount = pages.size,
        submitButton = pages.isNotEmpty(),
        title = pages.size == 1
    )
}

class ItemsErrorAction(private val error: Throwable) : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(loading = false, error = OneShot(error, null))
}

/** Next: the next page, or on the last one the onboarding is finished. */
class NextAction : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) =
        if (state.currentSelectedPage < state.pageCount - 1) state.copy(displayNext = OneShot(true, false))
        else state.copy(finishScreen = OneShot(true, false))
}

class BackAction : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(displayBack = OneShot(true, false))
}

/** Another page shows; the last one's button reads "got it". */
class PageClickedAction(private val page: Int) : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(
        currentSelectedPage = page, currentClickedPage = page, title = page == state.pageCount - 1
    )
}

/** The close label: nothing for the state. */
class TermsLoadingAction : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state
}

class SubmitStartAction : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(loading = true)
}

/** Volunteered: on to the pre-registration form. */
class SubmitSuccessAction : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(
        loading = false, isSuccessfulSignUp = OneShot(true, false), navigateToCredit = OneShot(true, false)
    )
}

class SubmitErrorAction(private val error: Throwable) : PartialViewState<CreditOnBoardingState> {
    override fun reduce(state: CreditOnBoardingState) = state.copy(loading = false, error = OneShot(error, null))
}
