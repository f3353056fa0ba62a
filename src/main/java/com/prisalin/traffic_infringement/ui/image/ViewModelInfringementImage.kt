/*
 * Loads an infringement image through the use case and exposes the outcome as three StateFlows:
 * image content, a loading flag and an error message. getInfringementImage collects every emission
 * of the use case flow. It first clears the error and raises loading, then stores the content on
 * success or the error's message on failure. The private update methods are the only writers of
 * these flows.
 */
package com.prisalin.traffic_infringement.ui.image

import androidx.lifecycle.viewModelScope
import ax.GetInfringementImageUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.RequestInfringementImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ViewModelInfringementImage(
    val caseGetInfringementImage: GetInfringementImageUseCase
) : ViewModelBase() {

    /**
     * Null until the first successful response, and set back to null if a response's imageContent
     * is null.
     */
    private val imageContentSource = MutableStateFlow<String?>(null)
    val imageContent: StateFlow<String?> = imageContentSource.asStateFlow()
    private val loadingSource = MutableStateFlow<Boolean>(false)
    val isLoading: StateFlow<Boolean> = loadingSource.asStateFlow()
    private val errorMessageSource = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = errorMessageSource.asStateFlow()

    /**
     * Each call launches a separate collection. On an unauthorized result, the retry lambda calls
     * getInfringementImage again with the same param.
     */
    fun getInfringementImage(param: RequestInfringementImage): kotlinx.coroutines.Job = viewModelScope.launch {
        caseGetInfringementImage(param).collect {
            checkForUnauthorized(it.toPair()) { getInfringementImage(param) }
            postError(it)
            // Every emission first clears the error and shows loading; a finished result ends it.
            updateErrorMessage(null)
            updateLoading(true)
            // Content is replaced only on SUCCESS with data, so an ERROR leaves the previous image
            // in imageContent while errorMessage shows the new message.
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { response ->
                    updateLoading(false)
                    updateImageContent(response.imageContent)
                }
            }
            if (it.status == Resource.Status.ERROR) {
                it.error?.let { error ->
                    updateLoading(false)
                    updateErrorMessage(error.message)
                }
            }
        }
    }

    private fun updateLoading(isLoading: Boolean) {
        loadingSource.value = isLoading
    }

    private fun updateErrorMessage(errorMessage: String?) {
        errorMessageSource.value = errorMessage
    }

    private fun updateImageContent(content: String?) {
        imageContentSource.value = content
    }

}
