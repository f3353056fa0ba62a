/*
 * Backs a dialog for editing a link made of a fixed base URL and an editable path, and submits the
 * new path to a gateway-path update use case. The colored link text feeds linkInput as a plain
 * string, and submitEnabled and linkChanged are derived from it. onSubmit strips the base and then
 * either dismisses the dialog directly or starts an update. The update result is observed to drive
 * loading, dismissal and either an inline error or the base error handling.
 */
package com.prisalin.socialpayment.ui.setting.dialogEditLink

import android.text.Editable
import android.text.SpannableStringBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentUpdateGatewayPathDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseUpdateGatewayPath
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.dispatchers.DispatcherProvider
import ur.SpanUtils

class ViewModelSocialPaymentEditLink(
    private val dispatchers: DispatcherProvider,
    private val updateGatewayPathUseCase: UseCaseUpdateGatewayPath,
    private val baseUrl: String,
    private val pathUrl: String,
    private val baseColor: Int,
    private val pathColor: Int
) : ViewModelBase() {

    //region property me
    private val updateResult = MediatorLiveData<Resource<ResponseSocialPaymentUpdateGatewayPathDomain>>()
    /**
     * Kept so that each new update can detach the previous source first, leaving updateResult with
     * one source at a time.
     */
    private var updateSource: LiveData<Resource<ResponseSocialPaymentUpdateGatewayPathDomain>> = MutableLiveData()
    private val loading = MutableLiveData(false)
    private val edited = MutableLiveData(false)
    /**
     * Mirrors linkText as plain text, and re-emits its own value when edited or loading changes so
     * the derived values recompute.
     */
    private val linkInput = MediatorLiveData<String>()
    private val dialogEventState = MutableLiveData(Event(false))
    private val linkText = MutableLiveData<SpannableStringBuilder>()
    private val errorVisible = MutableLiveData(false)
    private val errorMessage = MutableLiveData("")

    //endregion

    //region property interface
    private val canSubmit: LiveData<Boolean> = loading

    private val dialogEventLive: LiveData<Event<Boolean>> = dialogEventState
    private val linkTextLive: LiveData<SpannableStringBuilder> = linkText

    /**
     * True only if the input differs from baseUrl, edited is true and loading is false; a null
     * loading value counts as loading. With base "b/", input "b/x" and nothing loading, this gives
     * true.
     */
    private val submitEnabled: LiveData<Boolean> = linkInput.map { link ->
        link != baseUrl && edited.value == true && !(canSubmit.value ?: true)
    }

    /**
     * Trims the input first, so "b/ " with base "b/" counts as unchanged.
     */
    private val linkChanged: LiveData<Boolean> = linkInput.map { link ->
        link.trim() != baseUrl
    }

    //endregion

    private fun buildLinkText(baseUrl: String, baseColor: Int, pathUrl: String?, pathColor: Int) =
        SpannableStringBuilder().apply {
            baseUrl?.let { append(SpanUtils.color(baseUrl, baseColor)) }
            // A null path appends only the base, which is how resetting and a removed base drop
            // the path.
            pathUrl?.let { append(SpanUtils.color(pathUrl, pathColor)) }
        }

    init {
        // Set before the sources are added, so linkInput gets the initial text.
        linkText.value = buildLinkText(baseUrl, baseColor, pathUrl, pathColor)
        linkInput.addSource(linkTextLive) { link ->
            linkInput.value = link.toString()
        }
        // Reassigns the same value because map only reacts to linkInput emissions, not to edited
        // or loading directly.
        linkInput.addSource(edited) { linkInput.value =  linkInput.value }
        linkInput.addSource(canSubmit) { linkInput.value = linkInput.value }
    }

    private fun emitDismissEvent() {
        dialogEventState.value = Event(true)
    }

    fun resetLinkText() {
        linkText.value = buildLinkText(baseUrl, baseColor, null, pathColor)
    }

    //region getter & setter me
    fun setEdited(value: Boolean) {
        edited.value = value
    }
    //endregion

    //region getter & setter interface
    fun getDialogEvent(): LiveData<Event<Boolean>> = dialogEventLive
    fun getLinkText(): LiveData<SpannableStringBuilder> = linkTextLive
    fun getCanSubmit() = canSubmit
    fun getSubmitEnabled() = submitEnabled
    fun getLinkInput() = linkInput
    fun getUpdateResult(): LiveData<Resource<ResponseSocialPaymentUpdateGatewayPathDomain>> = updateResult
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getEdited() = edited
    fun getErrorVisible(): LiveData<Boolean> = errorVisible
    //endregion

    //region logic interface
    fun getLinkChanged() = linkChanged
    /**
     * With base "b/" and input "b/shop", the path is "shop"; if that equals pathUrl, no request is
     * made.
     */
    fun onSubmit() {
        linkInput.value?.removePrefix(baseUrl)?.let { link ->
            if (link == pathUrl)
                emitDismissEvent()
            else updateGatewayLink(link)
        }
    }

    /**
     * Runs on main because LiveData value setters require the main thread; only the use-case call
     * moves to io.
     */
    private fun updateGatewayLink(link: String): Job = viewModelScope.launch(dispatchers.main()) {
        loading.value = true
        updateResult.removeSource(updateSource)
        withContext(dispatchers.io()) {
            updateSource = updateGatewayPathUseCase(link)
        }
        updateResult.addSource(updateSource) {
            // Passes a retry that reruns this same update with the same link.
            checkForUnauthorized(it.toPair()) {
                updateGatewayLink(link)
            }
            updateResult.value = it
            // Loading stays true only while the status is LOADING.
            loading.value = it.status == Resource.Status.LOADING
            if (it.status == Resource.Status.SUCCESS) {
                emitDismissEvent()
            }
            if (it.status == Resource.Status.ERROR) {
                // Only these codes show inline; any other error goes to postError, and the inline
                // error is cleared.
                if (it.error?.code in listOf(9508, 9509, 9512, 1054, 9510)) {
                    errorVisible.value = true
                    errorMessage.value = it.error?.message
                } else {
                    postError(it).also {
                        errorVisible.value = false
                        errorMessage.value = ""
                    }
                }
            }
        }
    }

    /**
     * Returns early when the text already matches the current span, so the same value is not
     * rebuilt and emitted again.
     */
    fun onLinkEdited(text: Editable) {
        if (text.toString() == linkTextLive.value.toString())
            return
        // Without the base the text resets to the base alone; otherwise every match of the base,
        // used as a regex, is removed and the remainder is colored as the path.
        if (!text.contains(baseUrl))
            linkText.value = buildLinkText(baseUrl, baseColor, null, pathColor)
        else linkText.value = buildLinkText(baseUrl, baseColor, baseUrl.toRegex().replace(text, ""), pathColor)
    }
    //endregion
}
