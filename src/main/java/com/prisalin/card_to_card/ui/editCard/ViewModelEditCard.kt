/*
 * Drives the edit-card bottom sheet for one saved card, whose details arrive as navigation
 * arguments: it toggles the pin, opens the edit screen and deletes the card. Deletion first looks
 * for repeat transactions that use the card, taken from the arguments or fetched. If any match the
 * card index, the user is sent to a recommendations screen; otherwise the card is deleted at once.
 * Each network action collects its use case flow into its own StateFlow, posts errors and passes
 * itself as the retry callback to checkForUnauthorized.
 */
package com.prisalin.card_to_card.ui.editCard

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseDeleteCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseUpdateCardC2CDomain
import com.prisalin.navigation.model.card2card.NavModelRepeatTransAction
import com.prisalin.navigation.model.card2card.NavModelRepeatTransActionList
import com.prisalin.mini_domain.model.toPair
import bq.toNavModel
import usecase.DeleteCardUseCase
import usecases.EditCardUseCase
import usecase.FindRepeatTransActionUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.editCard.BottomSheetEditCardDirections
import com.prisalin.card_to_card.ui.editCard.BottomSheetEditCardArgs

class ViewModelEditCard(
    private val bottomSheetEditCardArgs: BottomSheetEditCardArgs,
    private val useCaseGetRepeatTransAction: FindRepeatTransActionUseCase,
    private val deleteCard: DeleteCardUseCase,
    private val editCard: EditCardUseCase,
) : ViewModelBase() {

    /**
     * Starts as a success holding null data, so observers see no delete in progress before the
     * first request.
     */
    private val _deleteCard = MutableStateFlow<Resource<ResponseDeleteCardC2CDomain?>>(
        Resource.success(
            null
        )
    )
    val deleteCardResult: StateFlow<Resource<ResponseDeleteCardC2CDomain?>> = _deleteCard

    private val _repeatTransAction =
        MutableStateFlow<Resource<ResponseRepeatTransActionListC2CDomain?>>(
            Resource.success(
                null
            )
        )
    val repeatTransAction: StateFlow<Resource<ResponseRepeatTransActionListC2CDomain?>> =
        _repeatTransAction

    /**
     * True while either the delete or the repeat-transaction lookup is LOADING; for example,
     * lookup SUCCESS with delete LOADING yields true.
     */
    val deleteLoading = combine(
        deleteCardResult, repeatTransAction
    ) { deleteCard, repeatTransAction ->
        deleteCard.status == Resource.Status.LOADING || repeatTransAction.status == Resource.Status.LOADING
    }

    private val _updateCard = MutableStateFlow<Resource<ResponseUpdateCardC2CDomain?>>(
        Resource.success(
            null
        )
    )
    val updateCard: StateFlow<Resource<ResponseUpdateCardC2CDomain?>> = _updateCard

    private fun openRecommendations(list: List<NavModelRepeatTransAction?>) {
        // Keeps entries whose source or destination index equals this card's index; a null entry
        // gives null on both sides, so it is kept only when cardIndex is null too.
        list.filter {
            it?.getSourceIndex() == bottomSheetEditCardArgs.cardIndex || it?.getDestinationIndex() == bottomSheetEditCardArgs.cardIndex
        }.let {
            // When anything matches, navigation carries the filtered list and the delete request
            // key; when nothing matches, the card is deleted immediately.
            if (it.isNotEmpty()) {
                val action = BottomSheetEditCardDirections.actionToRepeatTransActions(
                    requestKey = bottomSheetEditCardArgs.deleteRequestKey,
                    repeatTransActionList = NavModelRepeatTransActionList(it),
                    cardId = bottomSheetEditCardArgs.cardIndex
                )
                navigateDirections(action)
            } else {
                delete()
            }
        }
    }

    fun changePinState(): Job = viewModelScope.launch {
        // The new pinned value is the inverse of the argument, not of the last update result, so
        // every call sends the same toggled value.
        val requestUpdateCardC2CDomain = RequestUpdateCardC2CDomain(
            cardIndex = bottomSheetEditCardArgs.cardIndex,
            pinned = !bottomSheetEditCardArgs.isPinned,
            alias = bottomSheetEditCardArgs.name
        )
        editCard(requestUpdateCardC2CDomain).collect {
            checkForUnauthorized(it.toPair()) {
                changePinState()
            }
            // Every emission, including loading and errors, is passed to postError before it is
            // stored.
            postError(it)
            _updateCard.value = it
        }
    }

    fun delete(): Job = viewModelScope.launch {
        // With a null card index no request is made and _deleteCard keeps its previous value.
        bottomSheetEditCardArgs.cardIndex?.let {
            // The use case property shares its name with the deleteCard() function
            deleteCard.invoke(it).collect {
                checkForUnauthorized(it.toPair()) {
                    delete()
                }
                postError(it)
                _deleteCard.value = it
            }
        }
    }

    fun deleteCard(): Job = viewModelScope.launch {
        // Recommendations already present in the arguments take priority, and the fetch is skipped
        // entirely.
        bottomSheetEditCardArgs.repeatTransActionList?.recommendations?.let {
            openRecommendations(it)
            return@launch
        }
        useCaseGetRepeatTransAction(Unit).collect {
            checkForUnauthorized(it.toPair()) {
                deleteCard()
            }
            postError(it)
            _repeatTransAction.value = it
            // Only a SUCCESS with non-null data moves on; null or empty recommendations fall
            // through to delete(), while null data does nothing further.
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { data ->
                    val recommendations = data.recommendations
                    if (!recommendations.isNullOrEmpty()) {
                        // Each domain recommendation becomes a navigation model; a null element
                        // stays null.
                        openRecommendations(recommendations.map { recommendation ->
                            recommendation?.toNavModel()
                        })
                    } else {
                        delete()
                    }
                }
            }
        }
    }

    /**
     * Only navigates, passing the current arguments to the edit screen unchanged; no request is
     * made here.
     */
    fun updateCard() {
        val action = BottomSheetEditCardDirections.actionToEditCard(
            bottomSheetEditCardArgs.backTitle,
            bottomSheetEditCardArgs.title,
            bottomSheetEditCardArgs.body,
            bottomSheetEditCardArgs.name,
            bottomSheetEditCardArgs.imageUrl,
            bottomSheetEditCardArgs.pan,
            bottomSheetEditCardArgs.cardIndex,
            bottomSheetEditCardArgs.isPinned,
            bottomSheetEditCardArgs.isEnabled,
            bottomSheetEditCardArgs.position
        )
        navigateDirections(action)
    }
}
