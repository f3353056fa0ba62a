/*
 * Implements LogoutApi by clearing the tac preferences inside a LiveData that reports loading,
 * then success with a placeholder Any.
 */
package com.prisalin.repository.tac

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource
import cv.LogoutApi
import su.SharedPreferenceTac

class TacRepositoryImpl(private val sharedPreferenceTac: SharedPreferenceTac) : LogoutApi {
    override fun removeTacFromLocal(): LiveData<Resource<Any>> {
        // The liveData block starts only once the result has an active observer.
        return liveData {
            emit(Resource.loading(null))
            sharedPreferenceTac.clear()
            emit(Resource.success(Any()))
        }
    }

}
