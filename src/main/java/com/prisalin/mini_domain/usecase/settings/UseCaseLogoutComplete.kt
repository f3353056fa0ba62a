/*
 * Runs the remote logout and, once it reports a status other than ERROR or LOADING, starts two
 * local cleanup sources and merges their results into one Resource.
 */
package com.prisalin.mini_domain.usecase.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import bv.UseCaseLiveData
import bv.combineTwo
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.settings.logout.RequestLogoutDomain
import uw.LogoutCleaner
import uw.LogoutRemoteSource
import uw.LogoutRepository

class UseCaseLogoutComplete(
    private val useCaseLogoutUser: LogoutRemoteSource,
    private val useCaseDeleteUserData: LogoutCleaner,
    private val useCaseDeleteTacAccept: LogoutRepository
) : UseCaseLiveData<RequestLogoutDomain, Any>() {
    /**
     * switchMap builds a new inner LiveData for every logout emission and stops observing the
     * previous one, so only the latest logout status drives the result.
     */
    override suspend operator fun invoke(param: RequestLogoutDomain): LiveData<Resource<Any>> =
        useCaseLogoutUser.invoke(param).switchMap {
            when (it.status) {
                Resource.Status.ERROR -> MutableLiveData<Resource<Any>>(Resource.error(it.error!!, null))
                Resource.Status.LOADING -> MutableLiveData<Resource<Any>>(Resource.loading(null))
                else -> {
                    // Reached on SUCCESS and on any other status; both cleanup sources are invoked
                    // here together, so neither waits for the other to finish.
                    combineTwo(
                        a = useCaseDeleteUserData.invoke(Unit),
                        b = useCaseDeleteTacAccept.invoke(Unit)
                    ) { t, u ->
                        return@combineTwo if (t != null && u != null) {
                            // SUCCESS needs both sides to succeed, and an error in u is checked
                            // before one in t, so u's error is reported when both failed; a null
                            // side or any other mix of statuses stays LOADING.
                            if (u.status == Resource.Status.SUCCESS && t.status == Resource.Status.SUCCESS)
                                Resource.success(Any())
                            else if (u.status == Resource.Status.ERROR)
                                Resource.error(u.error!!, null)
                            else if (t.status == Resource.Status.ERROR)
                                Resource.error(t.error!!, null)
                            else
                                Resource.loading(null)
                        } else {
                            Resource.loading(null)
                        }
                    }
                }
            }
        }
}
