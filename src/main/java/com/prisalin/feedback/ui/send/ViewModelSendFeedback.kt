/*
 * Sends user feedback through the repository and tracks the state of the input field for the send
 * screen. The input text is public and writable, and a collector started in init recomputes the
 * canSend and tooLong flags from it on every change. sendFeedback logs an analytics event, then
 * collects the repository's Resource emissions and maps each status onto the loading and success
 * flows. An unauthorized result can retry the send through the callback passed to
 * checkForUnauthorized.
 */
package com.prisalin.feedback.ui.send

import androidx.lifecycle.viewModelScope
import repository.SendFeedbackRepository
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.feedback.RequestSendFeedbackDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelSendFeedback(
    private val useCaseSendFeedback: SendFeedbackRepository,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * The UI writes text here directly; a null value is counted as length 0.
     */
    val mutableInputText = MutableStateFlow<String?>(null)

    private val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading.asStateFlow()

    private fun setMutableLoading(boolean: Boolean) {
        mutableLoading.value = boolean
    }

    private val mutableSuccess = MutableStateFlow(false)
    val success = mutableSuccess.asStateFlow()

    private fun setMutableSuccess(boolean: Boolean) {
        mutableSuccess.value = boolean
    }

    private val mutableTooLong = MutableStateFlow(false)
    val tooLong = mutableTooLong.asStateFlow()

    private fun setMutableTooLong(boolean: Boolean) {
        mutableTooLong.value = boolean
    }


    private val mutableCanSend = MutableStateFlow(false)
    val canSend = mutableCanSend.asStateFlow()

    private fun setMutableCanSend(boolean: Boolean) {
        mutableCanSend.value = boolean
    }

    /**
     * The event is logged on every call, including retries started by the checkForUnauthorized
     * lambda, because that lambda calls sendFeedback again.
     */
    fun sendFeedback(params: RequestSendFeedbackDomain): kotlinx.coroutines.Job = viewModelScope.launch {
        logEvent("feedback_page")
        useCaseSendFeedback.send(params).collect {
            checkForUnauthorized(it.toPair()) { sendFeedback(params) }
            postError(it)
            // Loading is raised for every emitted resource
            setMutableLoading(true)
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    setMutableLoading(false)
                    // Success is raised only when the SUCCESS carries non-null data, and this
                    // class never resets it to false.
                    it.data?.let {
                        setMutableSuccess(true)
                    }
                }

                Resource.Status.ERROR -> {
                    if (it.error != null) {
                        it.error ?: it.data
                        // On ERROR, loading is cleared only when a non-null error is carried.
                        // The SUCCESS path clears it as well.
                        setMutableLoading(false)
                    }
                }

                else -> {
                }
            }

        }

    }

    private fun logEvent(string: String) {
        firebase.logEvent(string)
    }

    /**
     * Trace: null or "" gives length 0, so canSend and tooLong are false; 499 characters give
     * canSend true and tooLong false; 500 give both true. canSend does not take tooLong into
     * account.
     */
    private fun handleUserInput() = viewModelScope.launch {
        mutableInputText.collect {
            val length = it?.count() ?: 0
            setMutableCanSend(length >= 1)
            setMutableTooLong(length >= 500)
        }
    }

    /**
     * Collection starts at construction, so the initial null value immediately sets both flags to
     * false.
     */
    init {
        handleUserInput()
    }

}
