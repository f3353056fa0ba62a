/*
 * Deletes the repeat transaction passed in through the navigation arguments and publishes every
 * state that the delete flow emits through a nullable state flow. It also builds a navigation
 * direction from the same transaction and type, and hands it to the base class's default
 * navigation.
 */
package com.prisalin.card_to_card.ui.repeatTransactionsOptions

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.repeatTransactionsOptions.BottomSheetRepeatTransactionOptionsDirections
import com.prisalin.card_to_card.ui.repeatTransactionsOptions.BottomSheetRepeatTransactionOptionsArgs
import usecase.DeleteRepeatTransactionUseCase

class ViewModelRepeatTransactionOptions(
    private val useCaseDeleteRepeatTransaction: DeleteRepeatTransactionUseCase,
    private val args: BottomSheetRepeatTransactionOptionsArgs
) : ViewModelBase() {

    /**
     * Null until the first emission arrives, so observers can tell that no delete has run yet.
     * After that it holds the latest resource.
     */
    private val mutableResource = MutableStateFlow<Resource<Unit>?>(null)
    val resource: StateFlow<Resource<Unit>?> = mutableResource

    /**
     * Each call starts a new coroutine and returns its Job. The retry lambda passed below calls
     * this method again, so a retry runs as a separate collection.
     */
    fun deleteRepeatTransactionClicked(): Job = viewModelScope.launch {
        useCaseDeleteRepeatTransaction.execute(args.transaction.id ?: "").collect {
            checkForUnauthorized(it.toPair()) {
                deleteRepeatTransactionClicked()
            }
            // Every emission, whatever its state, goes through postError before it is stored as
            // the latest value.
            postError(it)
            mutableResource.value = it
        }
    }

    /**
     * The direction carries the same transaction and transaction type that this sheet was opened
     * with.
     */
    fun showError() =
        navigateDirectionsDefaults(
            BottomSheetRepeatTransactionOptionsDirections.create(
                args.transaction,
                args.transactionType
            )
        )
}
