package topup

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import io.reactivex.Observable

/** The signed-in user's profile, whose cell number the top-up and internet package screens offer. */
abstract class TopUpUserPhoneHolder {
    abstract fun execute(parameter: Unit): Observable<ResponseUserProfileDomain>

    operator fun invoke(parameter: Unit) = execute(parameter)
}
