/*
 * Drives a bottom sheet where the home mini-app features are shown and reordered. The list and
 * each item's background drawable are built once from the navigation model. The view pushes
 * reordered lists through submitFeatures, which marks them as edited. The dirty flag holds edit
 * mode: onEditSave sets it, and onBackPressed clears it before it allows an exit. onSave sends the
 * new uid order to the reorder use case and relays each response into reorderResults.
 */
package com.prisalin.home.ui.home.bottomSheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import bu.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.RequestReorderAppFeaturesDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.home.NavModelBottomSheetMiniApps
import dw.ReorderAppFeatureUseCase
import fu.EditableFeature
import ju.AppFeatureMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import store.SessionStore
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelBottomSheetMiniApps(private val useCaseReorderAppFeature: ReorderAppFeatureUseCase, val navModel: NavModelBottomSheetMiniApps, private val trashCan: SessionStore, private val firebase: AnalyticsTracker, private val insider: AnalyticsTracker) : ViewModelBase() {
    /**
     * Relays whichever save response stream is current; isLoading is true only while its latest
     * value has LOADING status.
     */
    private val reorderResult = MediatorLiveData<Resource<Any>>()
    val reorderResults: LiveData<Resource<Any>> = reorderResult
    /**
     * Replaced on every save. The old stream is removed first, so an earlier request can no longer
     * write into reorderResult.
     */
    private var reorderSource: LiveData<Resource<Any>> = MutableLiveData()
    val isLoading = reorderResults.map {
        isLoadingStatus(it)
    }
    private val originalFeatures: List<AppFeatureDomain> = navModel.appFeatures.map { AppFeatureMapper.toDomain(it) }
    /**
     * Set only by submitFeatures and cleared on a successful save; onSave sends no request while
     * it is false.
     */
    private var edited: Boolean = false
    private val editableFeatureList: List<EditableFeature> = originalFeatures.mapIndexed { index, appFeatureDomain ->
        // Background drawable chosen by the item's place in the grid
        val position: Int =
            when {
                // With activeCount 6 and spanCount 4, indices 0 and 4 start a row, 1 and 2 are
                // middle, 3 ends a row, 5 is caught here as the last active item, and 6 onward are
                // inactive. This branch is checked first, so the last active item gets the end
                // background even when it opens a row.
                index == navModel.activeCount - 1 -> R.drawable.bg_mini_app_end
                index < navModel.activeCount -> {
                    if (index.mod(navModel.spanCount) == 0) {
                        R.drawable.bg_mini_app_start
                    } else if ((index + 1).mod(navModel.spanCount) == 0) {
                        R.drawable.bg_mini_app_end
                    } else {
                        R.drawable.bg_mini_app_middle
                    }
                }
                else -> R.drawable.bg_mini_app_inactive
            }
        EditableFeature(uid = appFeatureDomain.uid, position = position)
    }
    private val mutableAppFeatures = MutableLiveData(originalFeatures)
    val appFeatures: LiveData<List<AppFeatureDomain>> = mutableAppFeatures
    private val mutableEditableFeatures = MutableLiveData(editableFeatureList)
    val editableFeatures: LiveData<List<EditableFeature>> = mutableEditableFeatures
    private val mutableDirty = MutableLiveData(false)
    val dirty: LiveData<Boolean> = mutableDirty

    private fun isLoadingStatus(it: Resource<Any>) = when (it.status) {
        Resource.Status.LOADING -> true
        else -> false
    }

    fun submitFeatures(newList: List<AppFeatureDomain>) {
        mutableAppFeatures.value = newList
        edited = true
    }

    fun onFeatureClick(appFeature: AppFeatureDomain) {
        trashCan.postEvent("key_home_app_feature_click", appFeature)
        navigateBack()
    }

    /**
     * While dirty, back only leaves edit mode and keeps the sheet open; a second press navigates
     * back.
     */
    fun onBackPressed() {
        if (mutableDirty.value == true) {
            mutableDirty.value = false
        } else {
            navigateBack()
        }
    }

    fun onEditSave() {
        mutableDirty.value = true
        firebase.sendEvent("MiniApps_EditSave_Prsd")
        insider.sendEvent("MiniApps_EditSave_Prsd")
    }

    fun onSave(): Job = viewModelScope.launch {
        // With no submitted change there is nothing to store, so edit mode is just closed.
        if (!edited) {
            mutableDirty.value = false
            return@launch
        }
        mutableAppFeatures.value?.let {
            // The request carries only the uids, in the order the view last submitted.
            val request = RequestReorderAppFeaturesDomain(it.map { f -> f.uid })
            reorderResult.removeSource(reorderSource)
            reorderSource = useCaseReorderAppFeature.execute(request)
            reorderResult.addSource(reorderSource) {
                reorderResult.value = it
                // onSave itself is handed over as the callback, so the whole save can run again
                // with the list current at that time.
                checkForUnauthorized(it.toPair()) {
                    onSave()
                }
                postError(it)
                if (it.status == Resource.Status.SUCCESS) {
                    firebase.sendEvent("MiniApps_Order_Edited")
                    insider.sendEvent("MiniApps_Order_Edited")
                    // Both flags are cleared before leaving, so a later onSave with no new list
                    // sends no request.
                    mutableDirty.value = false
                    edited = false
                    trashCan.postEvent("key_home_app_feature_save", true)
                    navigateBack()
                }
            }
        }
    }


}
