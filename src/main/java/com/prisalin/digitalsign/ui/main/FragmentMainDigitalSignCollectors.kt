/*
 * Connects digital-sign configuration flows to a FragmentMainDigitalSign. Each public collector
 * runs inside repeatOnLifecycle(STARTED) on the receiving fragment, so collection restarts every
 * time the fragment reaches STARTED and is cancelled when it drops below STARTED. The call
 * suspends until the lifecycle is destroyed, so each collector needs its own coroutine. The
 * key-size collectors feed keySize to the view model, collectSteps shows errors and routes
 * successful results by step number, and collectErrors only toggles the error view.
 */
package com.prisalin.digitalsign.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.ResponseConfigDigitalSignDomain
import kotlinx.coroutines.flow.Flow
import navigation.MainDigitalSignDirections

/**
 * setSizeLimit receives null whenever an emission has no data, so no size is passed on then.
 */
private suspend fun Fragment.collectKeySizeFlow(
        flow: Flow<Resource<ResponseConfigDigitalSignDomain>>,
        mainFragment: FragmentMainDigitalSign,
) {
        flow.collect { result ->
            mainFragment.viewModelOf().setSizeLimit(result.data?.keySize)
        }
    }

suspend fun Fragment.collectKeySizeFirst(
        flow: Flow<Resource<ResponseConfigDigitalSignDomain>>,
        mainFragment: FragmentMainDigitalSign,
) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectKeySizeFlow(flow, mainFragment)
        }
    }

internal suspend fun Fragment.collectKeySize(
        flow: Flow<Resource<ResponseConfigDigitalSignDomain>>,
        mainFragment: FragmentMainDigitalSign,
) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectKeySizeFlow(flow, mainFragment)
        }
    }

suspend fun Fragment.collectSteps(
        flow: Flow<Resource<ResponseConfigDigitalSignDomain>>,
        mainFragment: FragmentMainDigitalSign,
) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // showError is called for every emission, so a later result that is not an error hides
            // an error shown before.
            flow.collect { result ->
                mainFragment.showError(
                    result.status == Resource.Status.ERROR,
                    mainFragment.onRetryRegisterDevice
                )
                if (result.status == Resource.Status.SUCCESS) {
                    result.data?.let { data ->
                        when (data.step) {
                            0 -> {
                                // Step 0 moves to the next screen, with arguments built from the
                                // whole response by directionsFor.
                                mainFragment.viewModelOf().navigateDirections(
                                    MainDigitalSignDirections.actionNextStep(mainFragment.directionsFor(data))
                                )
                            }
                            1 -> {
                                mainFragment.onStepOne()
                            }
                            2 -> {
                                mainFragment.onStepTwo()
                            }
                            3 -> {
                                // Step 3 requests all documents for the id returned by deviceIdOf.
                                mainFragment.viewModelOf().getAllDocuments(mainFragment.deviceIdOf())
                            }
                        }
                    }
                }
            }
        }
    }

suspend fun Fragment.collectErrors(
        flow: Flow<Resource<ResponseConfigDigitalSignDomain>>,
        mainFragment: FragmentMainDigitalSign,
) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Works like the error toggle in collectSteps, but the retry action here is onReload.
            flow.collect { result ->
                mainFragment.showError(result.status == Resource.Status.ERROR, mainFragment.onReload)
            }
        }
    }
