package chequerelation

import com.prisalin.app.android.domain.model.credit.profile.ResponseCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.validation.rule.CreditRuleEnumDomain
import com.prisalin.app.android.domain.model.iban.ResponseIbanProfileDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.credit.cheque.relation.RelationData
import com.prisalin.navigation.model.credit.NavModelChequeRelationData
import com.prisalin.navigation.model.credit.NavModelChequeUploadData
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import com.prisalin.navigation.model.credit.NavModelCreditChequeTypeEnum
import mainpage.OneShot
import com.prisalin.remote.ErrorHandler
import com.prisalin.validation.form.FormValidatorFactory

/** The presenter's name for the cheque relation screen. */
typealias InquiryLoadedAction = com.prisalin.app.android.ui.credit.cheque.relation.RelationView

/** What the cheque relation screen was opened with: the saved cheque's detail and the cheque itself. */
class NavModelChequeInquiryInformationData(
    val chequeRelationData: NavModelCreditChequeDetail,
    val chequeData: NavModelChequeRelationData,
    val restored: Boolean
) {
    val iban: String get() = chequeData.iban
}

/**
 * What the cheque relation screen renders: the form (the owner's switch, the relative picked, the
 * national code typed) stays; what shows or opens once is a OneShot, read once.
 */
data class ChequeRelationState(
    val relationData: NavModelChequeInquiryInformationData? = null,
    val ownerChecked: Boolean = true,
    val relativeType: Int = 0,
    val nationalCode: String = "",
    val loading: Boolean = false,
    val confirmEnabled: Boolean = true,
    val ownerFieldsVisible: Boolean = true,
    val relativeFieldsVisible: Boolean = false,
    val ibanProfile: ResponseIbanProfileDomain? = null,
    val relation: RelationData? = null,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val message: OneShot<String?> = OneShot(null, null),
    val resetForm: OneShot<Boolean> = OneShot(false, false),
    val showIbanProfile: OneShot<Boolean> = OneShot(false, false),
    val fillIban: OneShot<Boolean> = OneShot(false, false),
    val clearIbanProfile: OneShot<Boolean> = OneShot(false, false),
    val hideKeyboard: OneShot<Boolean> = OneShot(false, false),
    val showRelation: OneShot<Boolean> = OneShot(false, false),
    val showRelationError: OneShot<Boolean> = OneShot(false, false),
    val showSaveSuccess: OneShot<Boolean> = OneShot(false, false),
    val updateRelation: OneShot<Boolean> = OneShot(false, false),
    val close: OneShot<Boolean> = OneShot(false, false),
    val ownerSelected: Pending<Boolean?> = Pending(null),
    val navigateToUpload: Pending<NavModelChequeUploadData?> = Pending(null),
    val description: Pending<String?> = Pending(null)
) {
    /** The next state: what the last one asked to show or open is not asked again. */
    fun next() = copy(ownerSelected = Pending(null), navigateToUpload = Pending(null), description = Pending(null))

    /** The owner's own cheque needs nothing more; a relative's needs the relative and the national code. */
    fun withForm() = copy(
        confirmEnabled = !loading && (ownerChecked || (relativeType > 0 && nationalCode.isNotEmpty())),
        ownerFieldsVisible = ownerChecked,
        relativeFieldsVisible = !ownerChecked
    )
}

/** A state field the render reads more than once: it holds for its own state only (each reducer starts from [ChequeRelationState.next]). */
class Pending<T>(val value: T)

private typealias Reducer = PartialViewState<ChequeRelationState>

/** The screen opened: its form is restored from what it was opened with. */
class InitialAction : Reducer {
    override fun reduce(state: ChequeRelationState) = state.next().copy(resetForm = OneShot(true, false))
}

/** The screen's data handed in: the owner's relation and national code as the cheque's data saved them. */
class InquiryResetAction(private val data: NavModelChequeInquiryInformationData) : Reducer {
    override fun reduce(state: ChequeRelationState): ChequeRelationState {
        val detail = data.chequeRelationData
        val owner = detail.ownerRelative == 0
        return state.next().copy(
            relationData = data, ownerChecked = owner, relativeType = detail.ownerRelative, nationalCode = detail.nationalCode,
            relation = RelationData(if (owner) NavModelCreditChequeTypeEnum.INDIVIDUAL else NavModelCreditChequeTypeEnum.RELATIVE, detail.ownerRelative, detail.nationalCode),
            updateRelation = OneShot(true, false), ownerSelected = Pending(owner)
        ).withForm()
    }
}

class OwnerSwitchAction(private val checked: Boolean) : Reducer {
    override fun reduce(state: ChequeRelationState) =
        state.next().copy(ownerChecked = checked, ownerSelected = Pending(checked)).withForm()
}

class OwnerIndexAction(private val type: Int) : Reducer {
    override fun reduce(state: ChequeRelationState) = state.next().copy(relativeType = type).withForm()
}

class RelationTextAction(private val text: String) : Reducer {
    override fun reduce(state: ChequeRelationState) = state.next().copy(nationalCode = text).withForm()
}

/** Next: a relative's national code must be the mandatory 10 digits; a valid form asks for the IBAN's profile. */
class PlateListAction(private val formValidator: FormValidatorFactory) : Reducer {
    override fun reduce(state: ChequeRelationState): ChequeRelationState {
        val valid = state.ownerChecked || formValidator.create(CreditRuleEnumDomain.MANDATORY).isValid(state.nationalCode, 10)
        return if (valid) state.next().copy(hideKeyboard = OneShot(true, false), fillIban = OneShot(true, false))
        else state.next().copy(showRelationError = OneShot(true, false))
    }
}

/** A request began. */
class InquiryErrorAction : Reducer {
    override fun reduce(state: ChequeRelationState) = state.next().copy(loading = true).withForm()
}

/** The IBAN's profile, shown for the cheque to be confirmed. */
class IbanProfileAction(private val profile: ResponseIbanProfileDomain) : Reducer {
    override fun reduce(state: ChequeRelationState) =
        state.next().copy(loading = false, ibanProfile = profile, showIbanProfile = OneShot(true, false)).withForm()
}

/** A failed request: the server's message (read from its body) is shown. */
class CongestionCarPlateState(private val throwable: Throwable, private val responseConverter: ErrorHandler) : Reducer {
    override fun reduce(state: ChequeRelationState) =
        state.next().copy(loading = false, message = OneShot(responseConverter.handle(throwable, true).message, null)).withForm()
}

/** The cheque saved with its owner. */
class SaveSuccessAction : Reducer {
    override fun reduce(state: ChequeRelationState) = state.next().copy(loading = false, showSaveSuccess = OneShot(true, false)).withForm()
}

/** On to the cheque's upload, with its documents. */
class ConfirmAction : Reducer {
    override fun reduce(state: ChequeRelationState): ChequeRelationState {
        val detail = state.relationData?.chequeRelationData ?: return state.next()
        return state.next().copy(navigateToUpload = Pending(
            NavModelChequeUploadData(detail.creditId, detail.fundProviderCode, detail.guideUrl, detail.maxUploadSize, detail.documents)))
    }
}

/** The cheque's IBAN checked at the start: its profile is kept. */
class CloseAction(private val profile: ResponseIbanProfileDomain) : Reducer {
    override fun reduce(state: ChequeRelationState) = state.next().copy(loading = false, ibanProfile = profile).withForm()
}

/** The cheque's IBAN refused at the start: its message goes back to the cheque's data. */
class PlateItemSelectedEvent(private val throwable: Throwable) : Reducer {
    override fun reduce(state: ChequeRelationState) =
        state.next().copy(loading = false, description = Pending(throwable.message.orEmpty())).withForm()
}

/** The user's credit profile: the owner's own national code. */
class PlateDetailMapper(private val profile: ResponseCreditProfileDomain) : Reducer {
    override fun reduce(state: ChequeRelationState) = state.next().copy(
        loading = false, nationalCode = profile.nationalCode, showRelation = OneShot(true, false),
        relation = RelationData(NavModelCreditChequeTypeEnum.INDIVIDUAL, 0, profile.nationalCode)
    ).withForm()
}
