package nj

import android.content.SharedPreferences
import com.prisalin.app.android.domain.model.tac.TacSharedDomain
import io.reactivex.Single

/**
 * Whether the user accepted the terms on this device, read where the terms page saves it
 * (TacSharedPref's key; false until saved).
 */
open class UseCaseTacReadAcceptLocal(private val sharedPreferences: SharedPreferences) {
    fun call(parameter: Unit): Single<TacSharedDomain> =
        Single.fromCallable { TacSharedDomain(sharedPreferences.getBoolean(TAC_ACCEPTED, false)) }

    companion object {
        private const val TAC_ACCEPTED = "APP_TAC_ACCEPTED"
    }
}
