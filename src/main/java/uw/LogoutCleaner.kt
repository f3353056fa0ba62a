package uw

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import cv.SessionStore

/** Deletes the signed-out user's data kept on this device (the session, its tokens and user). */
class LogoutCleaner(private val sessionStore: SessionStore) {
    operator fun invoke(param: Unit): LiveData<Resource<Any>> = sessionStore.deleteAllLiveData()
}
