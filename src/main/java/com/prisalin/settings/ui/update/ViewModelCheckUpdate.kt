/*
 * Fetches version information from UpdateChecker as soon as the view model is created and keeps
 * the latest Resource in one LiveData, from which the screen's text, button visibility and icon
 * flags are derived. openChangelog navigates using that same cached result.
 */
package com.prisalin.settings.ui.update

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.settings.version.ResponseApiVersionsDomain
import com.prisalin.mini_domain.model.toPair
import androidx.lifecycle.map
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import settings.R
import usecase.UpdateChecker

class ViewModelCheckUpdate(
    private val useCaseApiVersions: UpdateChecker,
) : ViewModelBase() {

    private val mutableResource = MutableLiveData<Resource<ResponseApiVersionsDomain>>()

    val resource: LiveData<Resource<ResponseApiVersionsDomain>> = mutableResource

    val checkUpdateContent = resource.map {
        when {
            it.status == Resource.Status.LOADING -> R.string.check_update_loading
            it.status == Resource.Status.ERROR -> R.string.check_update_error
            // Checked only after the status tests, so loading or error wins even if cached data
            // says latest.
            it.data?.latest == true -> R.string.check_update_latest
            else -> R.string.check_update_available
        }
    }

    val checkUpdateContentButton = resource.map {
        // True only when not loading or failed and latest is not true; e.g. a success with latest
        // false, or with null data, gives true.
        it.status !in listOf(Resource.Status.LOADING, Resource.Status.ERROR) && it.data?.latest != true
    }

    val latestVersionIcon = resource.map {
        it.status != Resource.Status.LOADING && it.data?.latest == true
    }

    init {
        updateVersions()
    }

    fun openChangelog() {
        resource.value?.data?.changelogUrl?.let {
            navigateTo(R.id.action_check_update_to_changelog, bundleOf("url" to it))
        }
    }

    fun updateVersions(): Job = viewModelScope.launch {
        useCaseApiVersions.execute(Unit)
            .collect {
                mutableResource.value = it
                // The retry callback restarts the whole fetch in a new coroutine.
                checkForUnauthorized(it.toPair()) { updateVersions() }
                postError(it)
            }
    }

}
