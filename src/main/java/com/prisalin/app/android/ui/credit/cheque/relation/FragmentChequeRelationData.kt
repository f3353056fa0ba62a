/*
 * Runs the second cheque-upload step, where the user says whether they own the cheque or names a
 * relative, enters a national code, and confirms the bank details before saving. User actions
 * leave the view through PublishSubjects and Variables that the presenter reads through the
 * getters, and the presenter calls back into the view methods that show dialogs, restore fields
 * and navigate. The presenter follows this fragment's lifecycle from onCreate to onDestroy. The
 * relation picked in a bottom sheet, and restore requests, come back as SessionStore events that
 * onResume listens for. ownerChecked and relativeType are written by the switch, those events and
 * the restore methods, and are read only when the save request is built.
 */
package com.prisalin.app.android.ui.credit.cheque.relation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.cheque.detail.save.RequestSaveChequeDetailDomain
import com.prisalin.app.android.domain.model.iban.ResponseIbanProfileDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.credit.cheque.data.ChequeDialog
import com.prisalin.app.android.ui.main.FragmentBase
import store.SessionStore
import com.prisalin.common.base.observeResults
import chequerelation.NavModelChequeInquiryInformationData
import wk.RelationSelection
import com.prisalin.app.android.ui.credit.cheque.relation.FragmentChequeRelationDataArgs
import com.prisalin.app.android.ui.credit.cheque.relation.FragmentChequeRelationDataDirections
import com.prisalin.navigation.model.credit.NavModelChequeRelationBottomSheet
import com.prisalin.navigation.model.credit.NavModelChequeUploadData
import com.prisalin.navigation.model.credit.NavModelCreditChequeTypeEnum
import extensions.setTextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_cheque_relation_data.*
import org.koin.android.ext.android.getKoin
import timber.log.Timber
import java.util.Locale

class FragmentChequeRelationData : FragmentBase(), RelationView {

    /**
     * Resolved from Koin on first access, which is the addObserver call in onCreate.
     */
    private val presenter: PresenterChequeRelationData by lazy {
        getKoin().get<PresenterChequeRelationData>()
    }

    private val useCase: ImageLoader by lazy { getKoin().get<ImageLoader>() }

    private val commonBase: SessionStore by lazy { getKoin().get<SessionStore>() }

    /**
     * chequeRelationData supplies the relatives list, the preselected relation and the credit
     * fields, and chequeData supplies the IBAN, amount, expiry and cheque id used in the dialog
     * and the save request.
     */
    private val args: FragmentChequeRelationDataArgs by navArgs()

    /**
     * These subjects only deliver items sent after a subscriber attaches, so anything emitted
     * before the presenter subscribes is dropped.
     */
    private val restoreRequests = PublishSubject.create<Unit>()
    private val ibanOutputs = PublishSubject.create<String>()
    private val relationSubmits = PublishSubject.create<Unit>()
    private val backRequests = PublishSubject.create<Unit>()
    private val ibanInputs = PublishSubject.create<String>()
    private val saveRequests = PublishSubject.create<RequestSaveChequeDetailDomain>()
    private val chequeDataRequests = PublishSubject.create<NavModelChequeInquiryInformationData>()

    /**
     * Starts as owner. While true, the saved relation code is 0 whatever relativeType holds.
     */
    private val ownerChecked = Variable(true)
    private val relativeType = Variable(0)

    /**
     * Assigned in onViewCreated. Reading either before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var nationalCode: Observable<String>
    override lateinit var submitClicked: Observable<Unit>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeObserver in onDestroy, so the presenter gets every lifecycle callback
        // of this fragment.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cheque_relation_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar_2,
            title = getString(R.string.upload_cheque_title),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { logAndNavigateBack() }
        )

        // Tied to viewLifecycleOwner, so the callback goes away with the view. System back and the
        // toolbar arrow both log the same event before popping.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    logAndNavigateBack()
                }
            }
        )

        setupStepViews()

        // RxBinding emits the current text when subscribed, then every edit.
        nationalCode = RxTextView.textChanges(editText_cheque_relation_data_national_code).map { it.toString() }

        submitClicked = RxView.clicks(buttonProgress_cheque_data_next_step).map { Unit }

        // Opens the relation bottom sheet with the relatives from the arguments. The choice comes
        // back as a KEY_RELATION event handled in onResume.
        editText_cheque_relation.setOnClickListener {
            findNavController().navigate(
                FragmentChequeRelationDataDirections.actionFragmentChequeRelationBicToBottomSheetRelation(
                    args.chequeRelationData.relative
                )
            )
        }

        switchCompat_cheque_relation_data_owner.stateChangeListener = {
            ownerChecked.value = it
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume subscribes again. A KEY_RELATION value that is not a RelationSelection is
        // ignored by the safe cast.
        commonBase.events().flow().observeResults(this) {
            if (it.key == "KEY_RELATION") {
                (it.value as? RelationSelection)?.let {
                    relativeType.value = it.type()
                    editText_cheque_relation.setText(it.text())
                }
            }
            if (it.key == "KEY_RESTORE") {
                restoreRequests.onNext(Unit)
            }
        }
    }

    override fun restoreSelectedRelative() {
        // ownerRelative 0 means the user owns the cheque. For example, ownerRelative 2 unchecks
        // the switch, sets relativeType to 2 and shows the name of the relative whose string type
        // equals "2". If no relative matches, the field is left empty.
        switchCompat_cheque_relation_data_owner.setChecked(args.chequeRelationData.ownerRelative == 0)
        relativeType.value = args.chequeRelationData.ownerRelative
        if (args.chequeRelationData.ownerRelative > 0) {
            val text = args.chequeRelationData.relative.relative.firstOrNull { it.type == args.chequeRelationData.ownerRelative.toString() }?.relatonName
                ?: ""
            editText_cheque_relation.setText(text)
        }
    }

    override fun showIbanError(message: String) {
        // The error is posted for the previous screen to read, and navigateUp then returns to that
        // screen.
        commonBase.post("KEY_IBAN_ERROR", message)
        findNavController().navigateUp()
    }

    override fun showIbanDialog(ibanProfile: ResponseIbanProfileDomain) {
        // Name of the first account owner, or empty when there is none
        val owner = ibanProfile.ownersInfo.takeIf { it.isNotEmpty() }?.get(0)?.let {
            String.format(Locale.getDefault(), "%s %s", it.firstName, it.lastName)
        } ?: ""
        context?.let {
            // The first lambda runs on confirm and emits the save request. The second runs on
            // cancel and pops this screen.
            ChequeDialog.show(
                it,
                useCase,
                ibanProfile.imageId,
                ibanProfile.bankName,
                args.chequeData.chequeAmount,
                owner,
                args.chequeData.chequeExpireDate,
                {
                    // The national code is read when the user confirms. The relation code is 0 if
                    // the owner switch is checked. If it is unchecked and relativeType is 3, the
                    // code is 3.
                    saveRequests.onNext(
                        RequestSaveChequeDetailDomain(
                            args.chequeData.chequeExpireDate,
                            args.chequeData.iban,
                            args.chequeData.chequeAmount,
                            ibanProfile.bankName,
                            args.chequeData.chequeId,
                            owner,
                            editText_cheque_relation_data_national_code.text?.toString() ?: "",
                            if (ownerChecked.value) 0 else relativeType.value,
                            args.chequeRelationData.fundProviderCode,
                            args.chequeRelationData.creditId,
                            0
                        )
                    )
                },
                {
                    findNavController().popBackStack()
                }
            )
        }
    }

    override fun restoreData(relationData: RelationData) {
        Timber.d("[restoreData]: relationData= $relationData")
        // The switch means "owner", so it is checked only for the INDIVIDUAL cheque type.
        switchCompat_cheque_relation_data_owner.setChecked(relationData.type() == NavModelCreditChequeTypeEnum.INDIVIDUAL)
        relativeType.value = relationData.relativeCode()
        editText_cheque_relation_data_national_code.setText(relationData.nationalCode())
    }

    override fun showRelationData(relationData: RelationData) {
        editText_cheque_relation_data_national_code.setText(relationData.nationalCode())
    }

    private fun setupStepViews() {
        // Bolds entry 1 of the bold list, so that array needs at least two entries.
        textView_credit_cheque_data_step_number.setTextView(
            getString(R.string.cheque_step_second_step),
            listOf(resources.getStringArray(R.array.cheque_step_bold_list)[1])
        )
        textView_credit_cheque_data_step_name.setText(R.string.cheque_step_second_title)
        buttonProgress_cheque_data_next_step.setText(getString(R.string.confirm_and_continue))
        // The !! throws if the color state list resource cannot be resolved.
        buttonProgress_cheque_data_next_step.setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)
    }

    override fun emitChequeDataRequest() {
        // Repackages the navigation arguments unchanged for the presenter.
        chequeDataRequests.onNext(
            NavModelChequeInquiryInformationData(
                args.chequeRelationData,
                args.chequeData,
                false
            )
        )
    }

    override fun emitIban() {
        ibanOutputs.onNext(args.chequeData.iban)
    }

    /**
     * The getters return the same instances the emit methods push into, so the presenter
     * subscribes to exactly what this view emits.
     */
    override fun getRelationSubmits(): PublishSubject<Unit> {
        return relationSubmits
    }

    override fun getBackRequests(): PublishSubject<Unit> {
        return backRequests
    }

    /**
     * Returns ibanInputs, which is fed by submitIban, not by emitIban.
     */
    override fun getIbanChanges(): PublishSubject<String> {
        return ibanInputs
    }

    override fun getSaveRequests(): PublishSubject<RequestSaveChequeDetailDomain> {
        return saveRequests
    }

    override fun getChequeDataRequests(): PublishSubject<NavModelChequeInquiryInformationData> {
        return chequeDataRequests
    }

    /**
     * Returns ibanOutputs, which carries the IBAN from the arguments when emitIban is called.
     */
    override fun getIbanRequests(): PublishSubject<String> {
        return ibanOutputs
    }

    override fun getOwnerChecked(): Variable<Boolean> {
        return ownerChecked
    }

    override fun getRestoreRequests(): PublishSubject<Unit> {
        return restoreRequests
    }

    override fun getRelativeType(): Variable<Int> {
        return relativeType
    }

    override fun emitBack() {
        backRequests.onNext(Unit)
    }

    override fun emitRelationSubmit() {
        relationSubmits.onNext(Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun setSubmitLoading(isLoading: Boolean) {
        buttonProgress_cheque_data_next_step.setLoading(isLoading)
    }

    override fun setSubmitEnabled(enable: Boolean) {
        buttonProgress_cheque_data_next_step.setEnabled(enable)
    }

    override fun showMessage(message: String) {
        showSnackbar(message)
    }

    override fun setRelationEnabled(enable: Boolean) {
        editText_cheque_relation.setEnabled(enable)
    }

    override fun clearRelation() {
        editText_cheque_relation.setText("")
    }

    override fun dimInputs() {
        // Alpha 0.4 only dims the fields. Enabled state is controlled separately by
        // setRelationEnabled and setNationalCodeEnabled, and resetInputAlpha brings the alpha back
        // to 1.
        textInputLayout_cheque_relation.setAlpha(0.4f)
        textInputLayout_cheque_relation_data_national_code.setAlpha(0.4f)
    }

    override fun resetInputAlpha() {
        textInputLayout_cheque_relation.setAlpha(1f)
        textInputLayout_cheque_relation_data_national_code.setAlpha(1f)
    }

    override fun setNationalCodeEnabled(enable: Boolean) {
        editText_cheque_relation_data_national_code.setEnabled(enable)
    }

    override fun submitIban(iban: String) {
        ibanInputs.onNext(iban)
    }

    override fun navigateToUpload(chequeUploadData: NavModelChequeUploadData) {
        findNavController().navigate(FragmentChequeRelationDataDirections.actionFragmentChequeRelationBicToFragmentUploadCheque(chequeUploadData))
    }

    private fun logAndNavigateBack() {
        // The analytics event is tracked before the back stack is popped.
        presenter.trackEvent("Credit_Act_Stp_CHQ_Owner_BK")
        findNavController().popBackStack()
    }
}
