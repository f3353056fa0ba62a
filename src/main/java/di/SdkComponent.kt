package di

import inaccessiblefeature.InaccessibleFeaturePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import otp.OtpPresenter

/** The payment SDK's sheets get their presenters' factories here, over its graph (moduleSdkV2). */
object SdkComponent : KoinComponent {
    fun inaccessibleFeaturePresenterFactory() = InaccessibleFeaturePresenter.Factory()

    fun otpPresenterFactory() = OtpPresenter.Factory(get(), get())
}
