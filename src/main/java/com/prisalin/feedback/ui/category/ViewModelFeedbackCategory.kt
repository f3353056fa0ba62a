/*
 * Loads the feedback categories once, when the ViewModel is built, and exposes loading, category
 * list and error state as read-only StateFlows. The init block launches getFeedbackCategories,
 * which collects Resource emissions from the repository and passes each one to the base-class
 * checkForUnauthorized and postError before mapping its status onto the three flows. Clicking a
 * category navigates to the item screen with a navigation model built from that category.
 */
package com.prisalin.feedback.ui.category

import androidx.lifecycle.viewModelScope
import repository.FeedbackCategoryRepository
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.feedback.FeedbackCategoriesItemDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.settings.NavModelFeedbackCategoryItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.prisalin.feedback.ui.category.BottomSheetFeedbackCategoryDirections

class ViewModelFeedbackCategory(
    private val useCaseGetFeedbackCategories: FeedbackCategoryRepository
) : ViewModelBase() {


    private val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading.asStateFlow()

    private fun setMutableLoading(boolean: Boolean) {
        mutableLoading.value = boolean
    }

    /**
     * Null until the first SUCCESS that carries data; a SUCCESS with null data leaves the previous
     * value in place.
     */
    private val mutableCategories =
        MutableStateFlow<ArrayList<FeedbackCategoriesItemDomain>?>(null)
    val categories = mutableCategories.asStateFlow()

    private fun setMutableCategories(feedbackCategories: ArrayList<FeedbackCategoriesItemDomain>?) {
        mutableCategories.value = feedbackCategories
    }

    private val mutableError = MutableStateFlow(false)
    val error = mutableError.asStateFlow()

    private fun setMutableError(boolean: Boolean) {
        mutableError.value = boolean
    }

    /**
     * Runs in viewModelScope, so collection is cancelled when the ViewModel is cleared; the lambda
     * given to checkForUnauthorized calls this method again, which launches a separate, fresh
     * collection.
     */
    private fun getFeedbackCategories(): kotlinx.coroutines.Job = viewModelScope.launch {
        useCaseGetFeedbackCategories.getFeedbackCategories(Unit).collect {
            checkForUnauthorized(it.toPair()) { getFeedbackCategories() }
            postError(it)
            // Loading is raised while loading, and for a success with data until it is shown
            setMutableLoading(it.status == Resource.Status.LOADING || (it.status == Resource.Status.SUCCESS && it.data != null))
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // Trace: a SUCCESS with a list first sets loading to true above, then after
                    // the 300 ms delay loading goes false and the list is published, so observers
                    // see loading drop just before the list arrives.
                    it.data?.let { feedbackCategories ->
                        delay(300)
                        setMutableLoading(false)
                        setMutableCategories(feedbackCategories)
                    }
                }

                // Only an ERROR with a non-null error raises the flag, and nothing in this class
                // ever sets it back to false.
                Resource.Status.ERROR -> {
                    if (it.error != null) {
                        it.error ?: it.data
                        setMutableError(true)
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Categories are requested as soon as the ViewModel is constructed, so the UI does not need to
     * start the load.
     */
    init {
        getFeedbackCategories()
    }

    /**
     * Only the name, description and id of the clicked item are copied into the navigation model
     * passed to the destination.
     */
    fun onCategoryClicked(item: FeedbackCategoriesItemDomain) {
        navigateDirections(
            BottomSheetFeedbackCategoryDirections.actionFeedbackCategoryItem(
                NavModelFeedbackCategoryItem(
                    item.name,
                    item.description,
                    item.id
                )
            )
        )
    }

}
