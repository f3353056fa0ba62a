package personalinfo

import com.prisalin.common.base.ViewModelBase

/** The report's personal-information screen's view model: the base's navigation and errors, nothing of its own (its rows come from its arguments). */
class ViewModelCreditScorePersonalInfo : ViewModelBase()
