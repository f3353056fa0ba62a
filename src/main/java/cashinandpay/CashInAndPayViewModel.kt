package cashinandpay

import base.BasePresenter
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.feature.cashinandpay.CashInFeatureState
import com.prisalin.sdkv2.library.navigation.model.CashInNavModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import paybywallet.PayByWalletUseCase
import resource.Resource
import sdkresources.ResourceProvider
import selectfeature.SelectFeatureUseCase
import tickets.GetTicketUseCase
import utils.formatNumberSplitThousands
import walletbalance.GetWalletBalanceUseCase

/**
 * The cash-in-and-pay sheet's presenter: the wallet balance is read again for the ticket and shown;
 * the amount typed or picked is checked against the feature's cash-in bounds; confirm hands the
 * authentication step its arguments, as the result when the sheet only cashes in, else as the way on.
 */
class CashInAndPayViewModel(
    val args: CashInAndPayBottomSheetArgs,
    cashInUseCase: SelectFeatureUseCase,
    payUseCase: PayByWalletUseCase,
    private val balanceUseCase: GetWalletBalanceUseCase,
    private val configUseCase: GetTicketUseCase,
    private val resourceProvider: ResourceProvider,
    private val dispatcher: CoroutineDispatcher,
) : BasePresenter() {

    private var cashIn: CashInNavModel = args.cashInNavModel

    private val _amount = MutableStateFlow(0L)
    val amount: StateFlow<Long> = _amount

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val errors = Channel<String>(Channel.BUFFERED)
    val errorsChannel: Flow<String> = errors.receiveAsFlow()

    private val _currency = Channel<String>(Channel.CONFLATED)
    val currency: Flow<String> = _currency.receiveAsFlow()

    private val _result = Channel<CashInFeatureState.ToAuthentication>(Channel.BUFFERED)
    val result: Flow<CashInFeatureState.ToAuthentication> = _result.receiveAsFlow()

    private val _navigation = Channel<CashInFeatureState.ToAuthentication>(Channel.BUFFERED)
    val navigation: Flow<CashInFeatureState.ToAuthentication> = _navigation.receiveAsFlow()

    init {
        scope.launch(dispatcher) {
            balanceUseCase.execute(configUseCase.execute(Unit)).collect {
                _loading.value = it is Resource.Loading && it.isLoading
                when (it) {
                    is Resource.Success -> it.data?.let { balance ->
                        _currency.send(resourceProvider.getString(R.string.sdkv2_amount_rial, balance.balance.toString().formatNumberSplitThousands()))
                    }
                    is Resource.Error -> errors.send(it.error.message ?: it.error.javaClass.simpleName)
                    is Resource.Loading -> Unit
                }
            }
        }
    }

    /** The layout states change nothing the sheet shows; authentication goes on through result or navigation. */
    fun setState(state: CashInFeatureState) {
        if (state is CashInFeatureState.ToAuthentication) {
            if (state.cashInOnly) _result.trySend(state) else _navigation.trySend(state)
        }
    }

    fun setCashInState(cashInNavModel: CashInNavModel) {
        cashIn = cashInNavModel
    }

    fun setPayAmount(amount: Long) {
        _amount.value = amount
    }

    /** An amount below the feature's cash-in minimum or above its maximum is refused with the bounds. */
    fun amountTextChanged(amount: Long) {
        val min = cashIn.infoSelectFeatureNavModel.cashInXferMin
        val max = cashIn.infoSelectFeatureNavModel.cashInXferMax
        if ((min != null && amount < min) || (max != null && amount > max)) {
            errors.trySend(
                resourceProvider.getString(
                    R.string.sdkv2_cash_in_amount_bounds,
                    (min ?: 0L).toString().formatNumberSplitThousands(),
                    (max ?: amount).toString().formatNumberSplitThousands(),
                )
            )
        }
    }
}
