/*
 * Holds the visible credit plan groups for the choose-flow bottom sheet as a StateFlow and moves
 * the selection to whichever group is picked. It then turns the selection into navigation, either
 * to pre-registration or to a group's web link.
 */
package com.prisalin.app.android.ui.credit.detail

import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.credit.NavModelCreditPlanGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import com.prisalin.app.android.ui.credit.detail.BottomSheetChooseCreditFlowArgs
import com.prisalin.app.android.ui.credit.detail.BottomSheetChooseCreditFlowDirections

class ViewModelChooseCreditFlow(
    private val args: BottomSheetChooseCreditFlowArgs
) : ViewModelBase() {

    /**
     * Groups whose visible flag is false are dropped here, so they are never shown or selectable.
     */
    private val _groups = MutableStateFlow(args.chooseFlow.groups.filter { it.visible })
    val groups: StateFlow<List<NavModelCreditPlanGroup>> = _groups

    val hasSelection: Flow<Boolean> = groups.map { it.any { g -> g.selected } }

    fun selectGroup(group: NavModelCreditPlanGroup) {
        // Every group's flag is rewritten, so picking group B after group A clears A.
        _groups.value = _groups.value.map { it.copy(selected = it.groupId == group.groupId) }
    }

    fun confirmSelectedGroup() {
        // With nothing selected, the call does nothing. Otherwise, the id of the first selected
        // group is copied into the pre-registration model that is passed on.
        val selectedGroup = _groups.value.firstOrNull { it.selected }
        selectedGroup?.let { group ->
            navigateDirections(
                BottomSheetChooseCreditFlowDirections.toPreRegistration(
                    args.preRegistration.copy(groupId = group.groupId)
                )
            )
        }
    }

    fun openGroupLink(group: NavModelCreditPlanGroup) {
        navigateDirections(
            BottomSheetChooseCreditFlowDirections.toWebLink(
                url = group.linkUrl,
                title = group.linkTitle
            )
        )
    }
}
