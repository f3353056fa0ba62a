package uw

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource

/** Forgets that the terms were accepted on this device (the key the terms page saves), so the next user accepts them again. */
class LogoutRepository(private val sharedPreferences: SharedPreferences) {
    operator fun invoke(param: Unit): LiveData<Resource<Any>> = liveData {
        sharedPreferences.edit().putBoolean(TAC_ACCEPTED, false).apply()
        emit(Resource.success(Any()))
    }

    private companion object {
        const val TAC_ACCEPTED = "APP_TAC_ACCEPTED"
    }
}
