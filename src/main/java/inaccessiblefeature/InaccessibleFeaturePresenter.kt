package inaccessiblefeature

import base.BasePresenter

/** The sheet that tells a payment feature can't be used: it only shows the title it is given. */
class InaccessibleFeaturePresenter : BasePresenter() {
    class Factory {
        fun create() = InaccessibleFeaturePresenter()
    }
}
