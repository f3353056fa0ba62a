package activecredit

import base.BasePresenter

/** The active credit sheet's presenter: the sheet only shows its action. */
class ActiveCreditViewModel : BasePresenter()

object ActiveCreditViewModelFactory {
    fun create() = ActiveCreditViewModel()
}
