/*
 * Serves one instalment contract's debt details entirely from navigation arguments, with no
 * network call. contractsFlow converts the parcelled navigation models into domain models for
 * display, and the click handlers navigate onward. Instalment and earlier-payment clicks open the
 * contract detail screen by tracking code and fund provider; the receipt opens the purchase list
 * with the whole contract. The only state is the immutable args, so calls may come in any order
 * and repeat.
 */
package debtdetails

import androidx.core.os.bundleOf
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.credit.installment.ContractStatus
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentBadgeDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentGroupsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentsDomain
import com.prisalin.navigation.model.credit.installment.NavModelFundProviderCreditId
import com.prisalin.navigation.model.credit.installment.contract.NavModelInstallmentInstallments
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The debt details of one contract: its instalment groups, from the arguments. A group's earlier payment and an
 * instalment's payment open the contract's tracking (its detail by tracking code and fund provider); the receipt
 * opens the contract's purchases.
 */
class CreditInstallmentDebtDetailsViewModel(private val args: CreditInstallmentDebtDetailsArgs) : ViewModelBase() {

    /**
     * flowOf emits this one converted contract and then completes. The mapping runs when
     * contractsFlow is called, so each call builds fresh domain objects, and groups and
     * instalments keep their order.
     */
    fun contractsFlow(): Flow<ResponseInstallmentContractsDomain> = flowOf(args.contracts().let { contract ->
        ResponseInstallmentContractsDomain(
            contractTrackingCode = contract.contractTrackingCode,
            installmentGroups = contract.installmentGroups.map { group ->
                ResponseInstallmentInstallmentGroupsDomain(
                    group.order, group.title, group.payable, group.installments.map { it.toDomain() },
                    group.emptyInstallmentsMessage, group.contractTrackingCode
                )
            },
            debtAmount = contract.debtAmount,
            remainingDebtAmount = contract.remainingDebtAmount,
            status = ContractStatus.valuesOf(contract.status),
            hintMessage = contract.hintMessage,
            payableInstallment = contract.payableInstallment?.toDomain()
        )
    })

    /**
     * Both click handlers route by the clicked item's own contractTrackingCode, not by the
     * contract in args.
     */
    fun earlierPaymentClicked(domain: ResponseInstallmentInstallmentGroupsDomain) = openTracking(domain.contractTrackingCode)

    fun installmentPaymentClicked(domain: ResponseInstallmentInstallmentsDomain) = openTracking(domain.contractTrackingCode)

    /** A long press on an instalment has no action, as on the instalment list. */
    fun installmentItemClicked(@Suppress("UNUSED_PARAMETER") domain: ResponseInstallmentInstallmentsDomain) = Unit

    /**
     * The credit passed on pairs the header's fund provider with the contract's tracking code, and
     * the whole contract goes along as well.
     */
    fun onReceiptClicked() = navigate(
        R.id.fragment_credit_installment_purchase_list,
        bundleOf(
            "credit" to NavModelFundProviderCreditId(args.header().fundProviderCode, args.contracts().contractTrackingCode),
            "contract" to args.contracts()
        )
    )

    /**
     * The bundle keys are spelled exactly as written here; renaming either one changes what the
     * destination receives.
     */
    private fun openTracking(trackingCode: String) = navigate(
        R.id.fragment_contract_detail,
        bundleOf("creditId" to trackingCode, "funProviderCode" to args.header().fundProviderCode)
    )

    /**
     * The badge is mapped only when present, so a null badge stays null.
     */
    private fun NavModelInstallmentInstallments.toDomain() = ResponseInstallmentInstallmentsDomain(
        date, amount, penaltyAmount, totalAmount,
        badge?.let { ResponseInstallmentBadgeDomain(it.text, it.textColor, it.backgroundColor) },
        payable, contractTrackingCode
    )
}
