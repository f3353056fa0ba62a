/*
 * Holds the state of a sheet that edits a repeat transaction: the icon choices and the latest save
 * result. The icon list is built from the sheet arguments, with the transaction's current icon
 * marked as selected, and selectIcon moves that mark. editRepeatTransAction builds a request from
 * the given title, the selected icon and the stored transaction fields. Every resource the save
 * flow emits is published through result, and an unauthorized response leads to the edit being run
 * again.
 */
package com.prisalin.card_to_card.ui.repeatTransactionsEdit

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestPutRepeatTransactionDomain
import com.prisalin.mini_domain.model.toPair
import model.PlateDetailsResult
import com.prisalin.card_to_card.ui.repeatTransactionsEdit.BottomSheetRepeatTransactionsEditArgs
import usecase.PutRepeatTransactionUseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ViewModelRepeatTransactionsEdit(
    private val useCasePutRepeatTransaction: PutRepeatTransactionUseCase,
    private val args: BottomSheetRepeatTransactionsEditArgs,
) : ViewModelBase() {
    /**
     * When the options hold no icons, this list is null. Then selectedIconName is also null and
     * the request sends an empty icon id.
     */
    private val mutableIcons = MutableStateFlow(
        args.options.icons?.map {
            PlateDetailsResult(
                icon = it,
                selected = args.transaction.getIconId() == it
            )
        }
    )
    private val mutableResult = MutableStateFlow<Resource<Unit?>?>(null)

    val icons: StateFlow<List<PlateDetailsResult>?>
        get() = mutableIcons

    val result: StateFlow<Resource<Unit?>?>
        get() = mutableResult

    /**
     * selectIcon leaves at most one entry selected, so the first match is the chosen icon.
     */
    private val selectedIconName: String?
        get() = mutableIcons.value?.firstOrNull { it.selected }?.icon

    /**
     * A new list is built each time, so the StateFlow holds a different list and collectors are
     * notified. Icons that match the tapped icon's name become selected, and all others become
     * unselected.
     */
    fun selectIcon(data: PlateDetailsResult) {
        mutableIcons.value =
            mutableIcons.value?.map { PlateDetailsResult(icon = it.icon, selected = data.icon == it.icon) }
    }

    fun editRepeatTransAction(title: String?) =
        viewModelScope.launch {
            // The title falls back to the stored title. For example, a null title with a stored
            // title "Rent" gives the alias "Rent", and if both are null the alias is "".
            val requestDomain = RequestPutRepeatTransactionDomain(
                alias = title ?: args.transaction.title ?: "", amount =
                args.transaction.getAmount() ?: "", iconId = (selectedIconName ?: "") ,
                id = args.transaction.id ?: "",
                pinned = args.transaction.pinned ?: false

            )
            // This call suspends until the flow completes. Each value it emits goes to the
            // collector, in order.
            useCasePutRepeatTransaction.put(requestDomain).collect(ResultCollector(title))
        }

    private inner class ResultCollector(private val title: String?) :
        FlowCollector<Resource<Unit?>> {
        override suspend fun emit(value: Resource<Unit?>) {
            // The block runs the whole edit again with the same title, which starts a new
            // coroutine and a new request.
            checkForUnauthorized(value.toPair()) {
                editRepeatTransAction(title)
            }
            postError(value)
            // Each emitted value replaces the previous one, so result always holds the newest
            // state.
            mutableResult.value = value
        }
    }
}
