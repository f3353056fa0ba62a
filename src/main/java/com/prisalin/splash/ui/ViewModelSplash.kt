/*
 * Drives the splash screen: it collects the force-update result, exposes UI state through
 * read-only StateFlows, and navigates onward. A successful response either sends the user to the
 * force-update screen or, when no update is forced, runs the four device checks and publishes them
 * together as one SplashState. An error with a non-null error object publishes its url for the web
 * view. The screen must call getForceUpdateState to start this, since nothing in the class calls
 * it.
 */
package com.prisalin.splash.ui

import entity.ForceUpdateResponse
import state.SplashState
import interactor.SplashInteractor
import androidx.lifecycle.viewModelScope
import app.check.DeveloperCheck
import app.check.InstallerCheck
import app.check.RootCheck
import app.check.SignatureCheck
import com.prisalin.domain.entities.base.Resource
import com.prisalin.domain.entities.base.isLoading
import com.prisalin.domain.entities.base.toMessage
import com.prisalin.navigation.model.update.NavModelForceUpdate
import com.prisalin.navigation.model.webview.NavModelWebView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ui.base.NavigationViewModel

class ViewModelSplash(
    private val useCaseGetForceUpdateState: SplashInteractor,
    private val useCaseEmulatorChecker: DeveloperCheck,
    private val useCaseHookChecker: RootCheck,
    private val useCaseResignChecker: SignatureCheck,
    private val useCaseRootChecker: InstallerCheck
) : NavigationViewModel() {

    /**
     * State for all of the detected risks
     */
    private val _detectionState = MutableStateFlow<SplashState?>(null)
    val detectionStateFlow = _detectionState.asStateFlow()

    /**
     * State for the web view url received in splash screen
     */
    private val _webViewUrl = MutableStateFlow<String?>(null)
    val webViewUrlFlow = _webViewUrl.asStateFlow()

    /**
     * State for showing loading progress
     */
    private val _loading = MutableStateFlow(false)
    val loadingFlow = _loading.asStateFlow()

    private val _forceUpdateRequired = MutableStateFlow(false)
    val forceUpdateRequiredFlow = _forceUpdateRequired.asStateFlow()

    private fun navigateToForceUpdate(forceUpdate: NavModelForceUpdate) {
        navigate(ViewModelSplashDirections.toForceUpdate(forceUpdate), null)
    }

    private fun setWebViewUrl(url: String?) {
        _webViewUrl.value = url
    }

    private fun setForceUpdateRequired(isRequired: Boolean) {
        _forceUpdateRequired.value = isRequired
    }

    fun openWebView(address: String?) {
        navigate(ViewModelSplashDirections.toWebView(NavModelWebView(address)), null)

    }

    fun setLoading(value: Boolean) {
        _loading.value = value
    }

    /**
     * detecting all device security risks
     */
    private fun checkAllDetectors() {
        // The four evaluate calls run one after another in this coroutine. The state is set only
        // once all of them have returned, so collectors see either null or a complete result.
        viewModelScope.launch {
            _detectionState.value = SplashState(
                isProbeDetected = useCaseEmulatorChecker.evaluate(Unit),
                isHooked = useCaseHookChecker.evaluate(Unit),
                isResigned = useCaseResignChecker.evaluate(Unit),
                isRooted = useCaseRootChecker.evaluate(Unit)
            )
        }
    }

    /**
     * Copies the response fields positionally into the navigation model, so their order must match
     * the NavModelForceUpdate constructor.
     */
    fun ForceUpdateResponse.toNavModelForceUpdate() = NavModelForceUpdate(
        caption,
        isForceUpdate,
        description,
        link,
        remindLaterEnabled,
        showRemindLater
    )

    fun getForceUpdateState() = viewModelScope.launch {
        useCaseGetForceUpdateState.execute(Unit).collect {
            // Clears any earlier web-view url on every emission, so a url stays set only while the
            // latest emission is the error that carried it.
            setWebViewUrl(null)
            showMessage(toMessage(it, it))
            setForceUpdateRequired(isLoading(it))
            if (it.status == Resource.Status.SUCCESS) {
                val data = it.data
                if (data != null) {
                    // A success with null data does nothing further: neither navigation nor the
                    // detectors run.
                    if (data.isForceUpdate) {
                        navigateToForceUpdate(data.toNavModelForceUpdate())
                    } else {
                        checkAllDetectors()
                    }
                }
            }

            val error = it.error
            // error.url may itself be null, in which case the url flow simply stays cleared.
            if (it.status == Resource.Status.ERROR && error != null) error.url
                .let { input ->
                    setWebViewUrl(input)
                }
        }

    }

}
