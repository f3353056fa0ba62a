package topupconfirm

import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.topUp.ResponseTopUpCreateDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.navigation.model.topup.ChargeAmazingPackagesItemOs
import com.prisalin.navigation.model.topup.ChargePackagesItemOs
import com.prisalin.navigation.model.topup.NavModelTopUpButtonClick
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.navigation.model.topup.TopUpInfosItemOs
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import mainpage.OneShot

/**
 * What the top-up confirm screen renders. The OneShot fields are carried out once; the first
 * render asks the screen for its operator's image (showInfo).
 */
data class TopUpConfirmState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val submitted: OneShot<Boolean> = OneShot(false, false),
    val isSubmitEnabled: Boolean = true,
    val progressVisible: Boolean = false,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val title: OneShot<String?> = OneShot(null, null),
    val params: OneShot<TopupBottomSheetParams?> = OneShot(null, null),
    val showInfo: OneShot<Boolean> = OneShot(true, false),
    val enabled: OneShot<Boolean?> = OneShot(null, null),
    val bankLabel: OneShot<TopupBottomSheetParams?> = OneShot(null, null),
    val ticket: String? = null,
    val reminderPayload: OneShot<String?> = OneShot(null, null)
)

/** An error to show (the create or info request failed), or null once it is done with. */
class ThrowableAction(private val throwable: Throwable?) : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) =
        if (throwable == null) state.copy(error = OneShot(null, null))
        else state.copy(
            error = OneShot(throwable, null), submitted = OneShot(true, false),
            isSubmitEnabled = true, progressVisible = false
        )
}

/** The top-up is being created: the pay button loads and takes no second press. */
class CreateErrorFunction : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) =
        state.copy(loading = OneShot(true, false), isSubmitEnabled = false, error = OneShot(null, null))
}

/** The top-up created: its ticket went to be paid. */
class CreatedAction(
    private val response: ResponseTopUpCreateDomain,
    private val click: NavModelTopUpButtonClick
) : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) =
        state.copy(submitted = OneShot(true, false), isSubmitEnabled = true, ticket = response.ticket)
}

/** The operator's packages are being fetched. */
class InfoErrorFunction : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) = state.copy(progressVisible = true)
}

/** The operator's packages fetched: the package sheet shows them. */
class InfoLoadedAction(
    private val info: ResponseTopUpInfoDomain,
    private val sheet: TopupBottomSheetParams
) : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) =
        state.copy(progressVisible = false, params = OneShot(sheet.copy(info = info.toOs()), null))
}

/** The operator's image id, to show. */
class TextAction(private val text: String) : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) = state.copy(title = OneShot(text, null))
}

/** Back pressed: the screen is left. */
class EmptyAction : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) = state.copy(enabled = OneShot(false, null))
}

/** The plain amount sheet asked for. */
class BankAction(private val sheet: TopupBottomSheetParams) : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) = state.copy(bankLabel = OneShot(sheet, null))
}

/** A reminder's request body (the top-up as JSON). */
class RequestBodyAction(private val body: String) : PartialViewState<TopUpConfirmState> {
    override fun reduce(state: TopUpConfirmState) = state.copy(reminderPayload = OneShot(body, null))
}

fun ResponseTopUpInfoDomain.toOs() = TopUpInfoOs(
    topUpInfoDomains.map { item ->
        TopUpInfosItemOs(item.subDescription, item.chargeType, item.description, item.variantAvailable,
            item.chargePackageDomains.map { charge ->
                ChargePackagesItemOs(charge.message, charge.amount, charge.amountDescription, charge.description,
                    charge.cellNumber, charge.isSelect, charge.isDefault,
                    charge.info.map { ChargeAmazingPackagesItemOs(it.imageId, it.leftValue, it.rightValue) })
            })
    },
    defaultChargePackage, maxAmount, minAmount, amountFactor
)
