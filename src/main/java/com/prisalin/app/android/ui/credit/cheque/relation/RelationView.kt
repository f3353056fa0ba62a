package com.prisalin.app.android.ui.credit.cheque.relation

import androidx.fragment.app.Fragment
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.cheque.detail.save.RequestSaveChequeDetailDomain
import com.prisalin.app.android.domain.model.iban.ResponseIbanProfileDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.navigation.model.credit.NavModelChequeUploadData
import com.prisalin.navigation.model.credit.NavModelCreditChequeTypeEnum
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import util.errorButton
import chequerelation.NavModelChequeInquiryInformationData

/** Who owns the cheque (the user, or a relative of the given code) and the owner's national code. */
class RelationData(private val type: NavModelCreditChequeTypeEnum, private val relativeCode: Int, private val nationalCode: String) {
    fun type() = type
    fun relativeCode() = relativeCode
    fun nationalCode() = nationalCode
}

/**
 * The cheque relation screen as PresenterChequeRelationData drives it. The screen's own streams and
 * calls are joined here to the presenter's intents and render calls: the screen's data is handed in
 * at the start and its IBAN checked, the owner switch, the relative picked and the national code
 * typed fill the form, next asks for the IBAN's profile, the dialog's confirm saves the cheque with
 * its owner, and the saved cheque goes on to its upload.
 */
interface RelationView : ErrorHandler2 {
    var nationalCode: Observable<String>
    var submitClicked: Observable<Unit>

    fun restoreSelectedRelative()
    fun showIbanError(message: String)
    fun showIbanDialog(ibanProfile: ResponseIbanProfileDomain)
    fun restoreData(relationData: RelationData)
    fun showRelationData(relationData: RelationData)
    fun emitChequeDataRequest()
    fun emitIban()
    fun getRelationSubmits(): PublishSubject<Unit>
    fun getBackRequests(): PublishSubject<Unit>
    fun getIbanChanges(): PublishSubject<String>
    fun getSaveRequests(): PublishSubject<RequestSaveChequeDetailDomain>
    fun getChequeDataRequests(): PublishSubject<NavModelChequeInquiryInformationData>
    fun getIbanRequests(): PublishSubject<String>
    fun getOwnerChecked(): Variable<Boolean>
    fun getRestoreRequests(): PublishSubject<Unit>
    fun getRelativeType(): Variable<Int>
    fun emitBack()
    fun emitRelationSubmit()
    fun setSubmitLoading(isLoading: Boolean)
    fun setSubmitEnabled(enable: Boolean)
    fun showMessage(message: String)
    fun setRelationEnabled(enable: Boolean)
    fun clearRelation()
    fun dimInputs()
    fun resetInputAlpha()
    fun setNationalCodeEnabled(enable: Boolean)
    fun submitIban(iban: String)
    fun navigateToUpload(chequeUploadData: NavModelChequeUploadData)

    // The presenter's intents.
    fun initialLoad(): Observable<Unit> = Observable.just(Unit)
    fun ownerIndex(): Variable<Int> = getRelativeType()
    fun ownerSwitch(): Variable<Boolean> = getOwnerChecked()
    fun relationChanges(): Observable<NavModelChequeInquiryInformationData> = getChequeDataRequests()
    fun nameChanges(): Observable<String> = nationalCode
    fun submitClicks(): Observable<RequestSaveChequeDetailDomain> = getSaveRequests()
    fun confirmClicks(): Observable<Unit> = getRelationSubmits()
    fun ibanInput(): Observable<String> = getIbanChanges()
    fun ibanButtonClicks(): Observable<Unit> = submitClicked
    fun ibanDetailsRequests(): Observable<String> = getIbanRequests()
    fun creditProfileRequests(): Observable<Unit> = getRestoreRequests()

    // The presenter's render calls.
    fun showLoading(loading: Boolean) = setSubmitLoading(loading)
    fun setConfirmEnabled(enabled: Boolean) = setSubmitEnabled(enabled)
    /** The owner's own cheque: the relative's fields are off. */
    fun showOwnerFields(visible: Boolean) {
        if (visible) dimInputs() else resetInputAlpha()
    }
    fun showRelativeFields(visible: Boolean) {
        setRelationEnabled(visible)
        setNationalCodeEnabled(visible)
    }
    /** The form as the screen was opened with: its relative, its data handed in, its IBAN checked. */
    fun resetForm() {
        restoreSelectedRelative()
        emitChequeDataRequest()
        emitIban()
    }
    fun showIbanProfile(ibanProfile: ResponseIbanProfileDomain) = showIbanDialog(ibanProfile)
    fun setIban(iban: String) = submitIban(iban)
    fun clearIbanProfile() = clearRelation()
    fun hideKeyboard() {
        (this as? Fragment)?.view?.errorButton()
    }
    fun showRelation(relation: RelationData?) {
        relation?.let { showRelationData(it) }
    }
    fun showRelationError() {
        (this as? Fragment)?.let { showMessage(it.getString(R.string.cheque_relation_national_code_error)) }
    }
    fun onSaveSuccess() = emitRelationSubmit()
    fun updateRelation(relation: RelationData?) {
        relation?.let { restoreData(it) }
    }
    fun close() = emitBack()
    fun showOwnerLayout() = showRelativeFields(false)
    fun showRelativeLayout() = showRelativeFields(true)
    /** A refused IBAN goes back to the cheque's data with its message. */
    fun showDescription(description: String) = showIbanError(description)
}
