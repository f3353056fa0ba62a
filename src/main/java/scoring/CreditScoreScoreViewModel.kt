package scoring

import com.prisalin.common.base.ViewModelBase

/** The score spectrum screen's view model: the base's navigation and errors, nothing of its own (its bands come from its arguments). */
class CreditScoreScoreViewModel : ViewModelBase()
