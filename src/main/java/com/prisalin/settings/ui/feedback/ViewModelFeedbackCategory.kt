/*
 * Loads feedback categories as soon as the view model is created and republishes each resource the
 * use case emits through categories, from which loading is derived. Every fetch swaps the
 * mediator's source so that only the latest use-case stream feeds it, and a retry requested
 * through handleError starts that same fetch again. Clicking a category turns it into a navigation
 * model and navigates there.
 */
package com.prisalin.settings.ui.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.settings.feedback.FeedbackCategoriesItemDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.settings.NavModelFeedbackCategoryItem
import directions.NavFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.GetFeedbackCategoriesUseCase

class ViewModelFeedbackCategory(
    private val useCaseGetFeedbackCategories: GetFeedbackCategoriesUseCase
) : ViewModelBase() {

    private val categoriesMutable =
        MediatorLiveData<Resource<List<FeedbackCategoriesItemDomain>>>()
    val categories: LiveData<Resource<List<FeedbackCategoriesItemDomain>>> = categoriesMutable
    private var categoriesSource: LiveData<Resource<List<FeedbackCategoriesItemDomain>>> =
        MutableLiveData()

    val loading = categories.map(
        LoadingMapper()::apply
    )

    init {
        fetchFeedbackCategories()
    }

    private fun fetchFeedbackCategories(): Job = viewModelScope.launch {
        // Detaching the previous source first keeps a retry from leaving two streams writing into
        // the mediator.
        categoriesMutable.removeSource(categoriesSource)
        categoriesSource = useCaseGetFeedbackCategories(Unit)
        categoriesMutable.addSource(categoriesSource) { resource ->
            handleError(resource.toPair()) {
                fetchFeedbackCategories()
            }
            updateStatus(resource)
            // Errors of type FORBIDDEN_PIN skip showError while every other error shows it, yet
            // the resource is still published below either way.
            if (resource.status == Resource.Status.ERROR &&
                resource.error?.type != ErrorTypeDomain.FORBIDDEN_PIN
            ) {
                showError()
            }
            categoriesMutable.value = resource
        }
    }

    fun onCategoryClick(item: FeedbackCategoriesItemDomain) {
        NavFactory.toDestination(
            NavModelFeedbackCategoryItem(
                item.name,
                item.description,
                item.id
            )
        ).also {
            navigate(it)
        }
    }
}
