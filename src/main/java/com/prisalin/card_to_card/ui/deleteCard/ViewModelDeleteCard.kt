/*
 * Backs the delete-card bottom sheet through two state flows. The repeat-transaction list comes
 * from the navigation arguments and is converted to domain models once, when the view model is
 * built. delete() runs the delete use case for the argument's card id and publishes each result it
 * emits.
 */
package com.prisalin.card_to_card.ui.deleteCard

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseDeleteCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionInfoC2CDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.card2card.NavModelRepeatTransAction
import com.prisalin.card_to_card.ui.deleteCard.BottomSheetDeleteCardArgs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import usecase.DeleteCardUseCase
import usecase.FindRepeatTransActionUseCase

class ViewModelDeleteCard(
    private val bottomSheetArgs: BottomSheetDeleteCardArgs,
    private val deleteCardUseCase: DeleteCardUseCase,
    private val findRepeatTransActionUseCase: FindRepeatTransActionUseCase,
): ViewModelBase() {

    /**
     * Holds success with null data until delete() emits a result.
     */
    private val deleteResultState: MutableStateFlow<Resource<ResponseDeleteCardC2CDomain?>> =
        MutableStateFlow(Resource.success(null))

    /**
     * Built once from the arguments. A null list or null recommendations gives success(null)
     * rather than an empty list.
     */
    private val repeatTransActionsState: MutableStateFlow<Resource<List<ResponseRepeatTransActionC2CDomain>?>> =
        MutableStateFlow(
            Resource.success(
                bottomSheetArgs.repeatTransActionList?.recommendations?.map { it.asRepeatDomain() }
            )
        )

    /**
     * Also works on a null receiver, which yields a domain object with every field null, info
     * included.
     */
    private fun NavModelRepeatTransAction?.asRepeatDomain(): ResponseRepeatTransActionC2CDomain {
        return ResponseRepeatTransActionC2CDomain(
            color = this?.color,
            id = this?.id,
            imageId = this?.imageId,
            info = this?.info?.map {
                // The navigation model's label stays the domain's label.
                ResponseRepeatTransActionInfoC2CDomain(
                    label = it.label,
                    value = it.value
                )
            },
            pinned = this?.pinned,
            subTitle = this?.subTitle,
            title = this?.title,
        )
    }

    val deleteResultFlow: StateFlow<Resource<ResponseDeleteCardC2CDomain?>>
        get() = deleteResultState

    val repeatTransActionsFlow:
            StateFlow<Resource<List<ResponseRepeatTransActionC2CDomain>?>>
        get() = repeatTransActionsState

    /**
     * With no cardId this returns without emitting, so deleteResultState keeps its initial
     * success(null).
     */
    fun delete(): Job = viewModelScope.launch {
        val id = bottomSheetArgs.cardId ?: return@launch
        deleteCardUseCase(id).collect { result ->
            checkForUnauthorized(result.toPair()) {
                // Retrying calls delete() again, which launches a fresh job with the same card id.
                delete()
            }
            postError(result)
            // Every emitted result overwrites the previous one, so collectors only see the latest
            // status.
            deleteResultState.value = result
        }
    }
}
