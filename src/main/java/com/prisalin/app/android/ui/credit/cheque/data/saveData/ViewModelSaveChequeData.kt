/*
 * Drives the screen where a user reviews and edits the cheque data for a credit, then submits it.
 * On creation it logs an entry event and loads the saved cheque details for the credit in the
 * navigation args, turning a successful result into a SaveChequeDataViewState that is either
 * SelfGuarantor or OtherGuarantor. User edits go through selectRelation and the update methods,
 * each of which replaces the whole view state. Confirming runs a fixed chain: fetch the IBAN
 * profile for the current IBAN, and on success post the cheque details, and on that success
 * navigate to the cheque detail screen, or to a custom error screen when the post fails with a
 * titled error. The button flows combine the view state with the loading status of the two
 * requests.
 */
package com.prisalin.app.android.ui.credit.cheque.data.saveData

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit.cheque.CreditChequeRelationsDomain
import com.prisalin.mini_domain.model.credit.cheque.OwnerBirthDataDomain
import com.prisalin.mini_domain.model.credit.cheque.RelationItemDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestPostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeDetailDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponsePostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.SaveChequeDataViewState
import com.prisalin.mini_domain.model.credit.cheque.UserChequeData
import com.prisalin.mini_domain.model.credit.cheque.isValid
import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseIbanProfileDomain
import com.prisalin.mini_domain.model.creditScoring.CustomErrorModelsDomain
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetailOwnerBirthDate
import com.prisalin.navigation.model.credit.NavModelCreditChequeDocumentDto
import com.prisalin.navigation.model.credit.NavModelCreditChequeDocumentStatus
import com.prisalin.navigation.model.credit.NavModelCreditChequeOptionEnum
import com.prisalin.navigation.model.credit.NavModelCreditChequeRelations
import com.prisalin.navigation.model.credit.NavModelCreditCustomError
import com.prisalin.navigation.model.credit.NavModelRelationItem
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.prisalin.app.android.ui.credit.cheque.data.saveData.FragmentSaveChequeDataArgs
import com.prisalin.app.android.CreditNavigationDirections
import com.prisalin.navigation.model.credit.NavModelChequeRelationData
import calendarutil.DateConverter
import rv.CreditChequeSaveHost
import tv.CreditChequeDataHolder
import tv.CreditChequeSaveParams
import com.prisalin.app.android.analytics.AnalyticsTracker
import calendarcore.CalendarInstance
import calendarmodel.JalaliDate

class ViewModelSaveChequeData(

    private val args: FragmentSaveChequeDataArgs,

    private val useCaseGetIbanProfile: CreditChequeDataHolder,
    private val useCasePostChequeDetails: CreditChequeSaveParams,
    private val useCaseGetCreditChequeData: CreditChequeSaveHost,
    private val firebase: AnalyticsTracker,

    ) : ViewModelBase() {
    private val _unitResult = MutableStateFlow<Resource<Unit>>(Resource.success(Unit))
    private val unitResult: StateFlow<Resource<Unit>> = _unitResult

    /**
     * Stays null until onConfirm first runs getIbanProfile; a null value counts as "not loading"
     * in both button flows.
     */
    private val _ibanProfile = MutableStateFlow<Resource<ResponseIbanProfileDomain>?>(null)
    val ibanProfile: StateFlow<Resource<ResponseIbanProfileDomain>?> = _ibanProfile

    /**
     * Null until the cheque details load successfully; every edit method and the confirm chain
     * return early while it is null.
     */
    private val _viewState = MutableStateFlow<SaveChequeDataViewState?>(null)
    val viewState: StateFlow<SaveChequeDataViewState?> = _viewState

    /**
     * Starts as SUCCESS with no data and no error, so the button flows do not treat the post as
     * loading before anything has been sent.
     */
    private val _postResult =
        MutableStateFlow<Resource<ResponsePostChequeDetailsDomain>>(Resource(Resource.Status.SUCCESS, null, null))
    private val postResult: StateFlow<Resource<ResponsePostChequeDetailsDomain>> = _postResult

    /**
     * The button is enabled only when isValid accepts the state and neither request is loading;
     * for example, a null profile gives null?.isLoading() = null, and null != true is true, so a
     * missing profile does not block the button.
     */
    val buttonValidate: Flow<Boolean> =
        combine(viewState, ibanProfile, postResult) { state, profile, result ->
            val stateValid = isValid(state)
            val profileNotLoading = profile?.isLoading() != true
            val resultNotLoading = result?.isLoading() != true

            stateValid && profileNotLoading && resultNotLoading
        }

    /**
     * True while either the IBAN profile request or the post is loading; the two sources are
     * independent, so either one alone is enough.
     */
    val buttonLoading: Flow<Boolean> = combine(ibanProfile, postResult) { one, two ->
        (one?.isLoading() == true) || (two?.isLoading() == true)
    }

    /**
     * Starts in the loading state, so isChequeLoading reports true until getChequeDetail stores
     * its first emission.
     */
    private val _chequeDetail = MutableStateFlow<Resource<ResponseChequeDetailDomain>>(Resource.loading(null))
    private val chequeDetail: StateFlow<Resource<ResponseChequeDetailDomain>> = _chequeDetail

    val isChequeLoading: Flow<Boolean> = chequeDetail.map { it.isLoading() }
    /**
     * replay = 1 keeps the last emitted birth date for a collector that subscribes after
     * emitOwnerBirthDate was called.
     */
    val ownerBirthDateEvents = MutableSharedFlow<Event<OwnerBirthDataDomain?>>(replay = 1)

    /**
     * Logs the entry event and starts loading the cheque details as soon as the view model is
     * created.
     */
    init {
        firebase.logEvent("Credit_Act_Stp_CHQ_Entr")
        getChequeDetail()
    }


    /**
     * Ends silently when the args carry no detail or no creditId, which leaves chequeDetail in its
     * initial loading state.
     */
    private fun getChequeDetail() {
        viewModelScope.launch {

            val detail = args.detail ?: return@launch

            val creditId = detail.creditId ?: return@launch

            val fundProviderCode = detail.fundProviderCode.toString()

            useCaseGetCreditChequeData(
                RequestGetChequeDetailsDomain(
                    creditId = creditId,
                    fundProviderCodeDomain = fundProviderCode
                )
            ).collect { data ->
                checkForUnauthorized(data.toPair()) {
                    // The retry lambda restarts the whole load in a new coroutine; it runs only if
                    // the base class chooses to invoke it.
                    getChequeDetail()
                }
                // Every emission is stored, including loading and error ones, so isChequeLoading
                // and buildNavChequeDetail always see the latest result.
                _chequeDetail.value = data
                postError(data)
                if (data.status == Resource.Status.SUCCESS) {
                    // Only a successful emission that carries data builds a view state. The
                    // relation list is built twice from the same map: once as the full list, and
                    // once to pick the first selected item. An item is selected when its key
                    // equals ownerRelative as text, so ownerRelative 2 selects the entry keyed
                    // "2". When no key matches, selectedRelative is null, and postChequeDetail
                    // will later return early.
                    data.data?.let {
                        // Map keys are relation types, values are their display names
                        val userChequeData = UserChequeData(
                            iban = it.iban,
                            desc = args.option?.description,
                            chequeId = it.chequeId,
                            relatives = CreditChequeRelationsDomain(it.relative.map { (type, title) ->
                                RelationItemDomain(
                                    relatonName = title,
                                    type = type,
                                    selected = it.ownerRelative.toString() == type
                                )
                            }),
                            selectedRelative = it.relative.map { (type, title) ->
                                RelationItemDomain(
                                    relatonName = title,
                                    type = type,
                                    selected = it.ownerRelative.toString() == type
                                )
                            }
                                .firstOrNull { it.selected }
                        )

                        // Relation 0 means the cheque owner is the guarantor
                        val state = if (it.ownerRelative == 0)
                            // Any non-zero relation gives OtherGuarantor, whose birth date is
                            // converted from the stored ownerBirthDate into Jalali day, month and
                            // year.
                            SaveChequeDataViewState.SelfGuarantor(userChequeData)
                        else
                            SaveChequeDataViewState.OtherGuarantor(
                                userChequeData,
                                guarantorNationalCode = it.nationalCode,
                                guarantorBirthDate = DateConverter.toJalali(
                                    CalendarInstance.getInstance(),
                                    it.ownerBirthDate
                                ).let {
                                    OwnerBirthDataDomain(
                                        day = it.day,
                                        month = it.month,
                                        year = it.year
                                    )
                                },
                                guarantorCellNumber = it.ownerCellNumber

                            )
                        // Each successful emission overwrites the view state, replacing any edits
                        // the user made before it arrived.
                        _viewState.value = state

                    }
                }
            }
        }
    }

    /**
     * Starts the confirm chain. The only thing that keeps a second tap from starting another chain
     * is buttonValidate, which turns false while a request is loading.
     */
    fun onConfirm() {
        firebase.logEvent("Credit_Act_Stp_CHQ_Conf_P1")

        getIbanProfile()
    }

    /**
     * Only records the analytics event and changes no state.
     */
    fun onQrClick() {
        firebase.logEvent("Credit_Act_Stp_CHQ_QR")
    }

    /**
     * Needs args.detail and a non-null IBAN in the view state; without them nothing is requested
     * and ibanProfile keeps its previous value.
     */
    private fun getIbanProfile() {
        viewModelScope.launch {

            val detail = args.detail ?: return@launch

            val iban = viewState.value?.userChequeData?.iban ?: return@launch

            useCaseGetIbanProfile(iban).collect { data ->
                checkForUnauthorized(data.toPair()) {
                    // Retrying launches a fresh profile request for the IBAN that is current at
                    // retry time.
                    getIbanProfile()
                }
                postError(data)
                // Stored after postError runs, so the button flows see every emission, including
                // errors.
                _ibanProfile.value = data
                if (data.status == Resource.Status.SUCCESS) {
                    data.data?.let {
                        // Each successful emission that carries data launches its own post, so the
                        // profile data must already be in ibanProfile, which the line above
                        // guarantees.
                        postChequeDetail()
                    }
                }
            }
        }
    }

    /**
     * Builds the navigation model by copying args.detail and overriding its fields with the
     * current view state, the IBAN profile and the post response; returns null, so no navigation
     * happens, when the args carry no detail.
     */
    private fun buildNavChequeDetail(): NavModelCreditChequeDetail? {
        val detail = args.detail ?: return null
        // Null documents are dropped and the option and status values are mapped through the nav
        // enums' lookup functions; with no loaded data the list is empty.
        val documents = chequeDetail.value.data?.documents?.filterNotNull()
            ?.map {
                NavModelCreditChequeDocumentDto(
                    title = it.title,
                    tag = it.tag,
                    option = NavModelCreditChequeOptionEnum.optionOf(it.option.option),
                    imageId = it.imageId,
                    docId = it.docId,
                    description = it.description,
                    status = NavModelCreditChequeDocumentStatus.statusOf(it.status.status)
                )
            } ?: emptyList()

        val viewStateValue = viewState.value
        val iban = viewStateValue?.userChequeData?.iban ?: ""
        val chequeId = viewStateValue?.userChequeData?.chequeId ?: ""
        // The relation type text is parsed as an integer, for example "3" becomes 3, and -1 stands
        // for no selection. A non-numeric type would throw NumberFormatException.
        val relationType = viewStateValue?.userChequeData?.selectedRelative?.type?.toInt() ?: -1
        val otherGuaranter = viewState.value as? SaveChequeDataViewState.OtherGuarantor

        // An OtherGuarantor uses the guarantor's own national code; otherwise the code already in
        // the args is kept, and either becomes "" when null.
        val nationalCode = if (viewState.value is SaveChequeDataViewState.OtherGuarantor)
            otherGuaranter?.guarantorNationalCode ?: ""
        else
            detail.nationalCode ?: ""

        // The birth date is null for SelfGuarantor, because only OtherGuarantor carries one.
        val guarantorBirthDate = otherGuaranter?.guarantorBirthDate?.let {
            NavModelCreditChequeDetailOwnerBirthDate(
                day = it.day,
                month = it.month,
                year = it.year
            )
        }

        // Converts the Jalali birth date to a Gregorian date and then to a timestamp, the same way
        // postChequeDetail does, so both send matching values.
        val guarantorBirthDateMillis = otherGuaranter?.guarantorBirthDate?.let {
            DateConverter.toTimestamp(
                CalendarInstance.getInstance(),
                DateConverter.toGregorian(
                    CalendarInstance.getInstance(),
                    JalaliDate().setJalaliDate(it.year, it.month, it.day)
                )
            )
        }

        // Takes only the first owner in the profile; for example, firstName "A" and lastName "B"
        // give "A B". With no owners the name is "".
        val ownerFullName = ibanProfile.value?.data?.ownersInfo?.firstOrNull()?.let {
            "${it.firstName} ${it.lastName}"
        }
            ?: ""

        val bankCode = ibanProfile.value?.data?.bankCode ?: ""
        val bankName = ibanProfile.value?.data?.bankName ?: ""
        val guarantorCellNumber = otherGuaranter?.guarantorCellNumber
        // Comes from the post response and falls back to detail.ownerName further down when the
        // response has none.
        val ownerName = postResult.value.data?.ownerName
        val ownerBirthCertificate = postResult.value.data?.ownerBirthCertificate

        val navDetail = detail.copy(
            iban = iban,
            guarantorName = ownerFullName,
            bankName = bankName,
            bankCode = bankCode,
            chequeId = chequeId,
            nationalCode = nationalCode,
            ownerRelative = relationType,
            ownerBirthDate = guarantorBirthDate,
            ownerCellNumber = guarantorCellNumber,
            documents = documents,
            ownerBirthStamp = guarantorBirthDateMillis,
            ownerName = ownerName ?: detail.ownerName,
            ownerBirthCertificate = ownerBirthCertificate
        )
        return navDetail
    }

    /**
     * Used when the selected relation type is 0, meaning a self guarantor.
     */
    private fun navigateToChequeDetail() {
        val navDetail = buildNavChequeDetail() ?: return
        navigateDirections(CreditNavigationDirections.toChequeDetail(navDetail))
    }

    /**
     * Passes the built model, and also the IBAN, cheque id, date and amount taken from that same
     * model as separate relation data.
     */
    private fun navigateToChequeDetailWithRelation() {
        val navDetail = buildNavChequeDetail() ?: return
        navigateDirections(
            CreditNavigationDirections.toChequeDetailWithRelation(
                navDetail,
                NavModelChequeRelationData(navDetail.iban, navDetail.chequeId, navDetail.date, navDetail.amount)
            )
        )
    }

    /**
     * Sends the edited cheque data. It returns early when the args detail, the IBAN, the cheque id
     * or the selected relation type is missing. The bank name and owner name become "" when the
     * profile lacks them.
     */
    private fun postChequeDetail() {
        viewModelScope.launch {

            val detail = args.detail ?: return@launch

            val amount = detail.amount
            val creditId = detail.creditId
            val ownerBirthCertificate = detail.ownerBirthCertificate
            val iban = viewState.value?.userChequeData?.iban ?: return@launch
            val bankName = ibanProfile.value?.data?.bankName ?: ""
            val chequeId = viewState.value?.userChequeData?.chequeId ?: return@launch
            val ownerName = ibanProfile.value?.data?.ownersInfo?.firstOrNull()?.let {
                "${it.firstName} ${it.lastName}"
            }
                ?: ""
            // The national code, cell number and birth date are sent only for OtherGuarantor and
            // are null for SelfGuarantor.
            val relativeNationalCode = (viewState.value as? SaveChequeDataViewState.OtherGuarantor)?.guarantorNationalCode
            val relativeType = viewState.value?.userChequeData?.selectedRelative?.type?.toInt()
                ?: return@launch
            val fundProviderCode = detail.fundProviderCode
            val date = detail.date
            // Sends the ordinal of the option type, so it depends on the enum's declaration order;
            // it is 0 when no option was passed.
            val fetType = args.option?.type?.ordinal ?: 0
            val guarantorCellNumber = (viewState.value as? SaveChequeDataViewState.OtherGuarantor)?.guarantorCellNumber

            val guarantorBirthDateMillis = (viewState.value as? SaveChequeDataViewState.OtherGuarantor)?.guarantorBirthDate?.let {
                DateConverter.toTimestamp(
                    CalendarInstance.getInstance(),
                    DateConverter.toGregorian(
                        CalendarInstance.getInstance(),
                        JalaliDate().setJalaliDate(it.year, it.month, it.day)
                    )
                )
            }


            useCasePostChequeDetails(
                RequestPostChequeDetailsDomain(
                    date = date,
                    iban = iban,
                    amount = amount,
                    bankName = bankName,
                    chequeId = chequeId,
                    ownerName = ownerName,
                    nationalCode = relativeNationalCode,
                    relative = relativeType,
                    fundProviderCodeDomain = fundProviderCode,
                    creditId = creditId,
                    chequeVersion = fetType,
                    ownerCellNumber = guarantorCellNumber,
                    ownerBirthCertificate = ownerBirthCertificate,
                    ownerBirthDate = guarantorBirthDateMillis
                    )
            ).collect { data ->
                _postResult.value = data
                // The result is stored before the unauthorized check, so buttonLoading and
                // buttonValidate follow every emission.
                checkForUnauthorized(data.toPair()) {
                    postChequeDetail()
                }
                // A titled custom error opens the custom error screen; any other error with an
                // error object goes to postError.
                if (data.status == Resource.Status.ERROR && data.error != null) {

                    val domain = data.data
                    val customError = data.error?.customErrorModelsModelsDomain

                    if (customError?.title.isNullOrEmpty().not())
                        navigateToCustomError(data.error?.customErrorModelsModelsDomain ?: return@collect)
                    else
                        postError(data)
                }
                // The branch reads the relation selected at the moment the response arrives: type
                // 0 goes to the plain detail screen, and anything else, including no selection,
                // goes to the screen with relation data.
                if (data.status == Resource.Status.SUCCESS) {
                    data.data?.let {
                        if (viewState.value?.userChequeData?.selectedRelative?.type?.toInt() == 0) {
                            navigateToChequeDetail()
                        } else {
                            navigateToChequeDetailWithRelation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the title, image id and first description are carried over to the error screen.
     */
    private fun navigateToCustomError(customErrorModelsDomain: CustomErrorModelsDomain) {
        val customError = NavModelCreditCustomError(
            title = customErrorModelsDomain.title,
            imageId = customErrorModelsDomain.imageId,
            firstDesc = customErrorModelsDomain.firstDesc
        )

        navigateDirections(CreditNavigationDirections.toCustomError(customError))
    }

    /**
     * Marks as selected every relation whose type equals the argument and unmarks the rest;
     * returns without change when there is no state or no relation list.
     */
    fun selectRelation(type: String) {

        val oldRelativesSelectedItem =
            viewState.value?.userChequeData?.relatives?.relative ?: return
        val newSelectedItem = oldRelativesSelectedItem.map {
            NavModelRelationItem(
                relatonName = it.relatonName,
                type = it.type,
                selected = it.type == type
            )
        }

        // Only type "0" yields SelfGuarantor. A type that matches no item leaves nothing selected,
        // which gives OtherGuarantor with a null selectedRelative.
        val isSelfGuarantor = newSelectedItem.firstOrNull { it.selected }?.type == "0"

        val updatedViewState = viewState.value?.let {
            val updatedRelatives =
                CreditChequeRelationsDomain(newSelectedItem.map {
                    RelationItemDomain(
                        relatonName = it.relatonName,
                        type = it.type,
                        selected = it.selected
                    )
                })

            val updatedSelectedRelative = newSelectedItem.firstOrNull { it.selected }?.let {
                RelationItemDomain(
                    relatonName = it.relatonName,
                    type = type,
                    selected = it.selected
                )
            }

            // Both variants are constructed anew from the user data alone, so any guarantor
            // national code, birth date or cell number entered earlier is not carried over.
            val updatedUserChequeData = it.userChequeData.copy(
                relatives = updatedRelatives,
                selectedRelative = updatedSelectedRelative
            )

            if (isSelfGuarantor)
                SaveChequeDataViewState.SelfGuarantor(updatedUserChequeData)
            else
                SaveChequeDataViewState.OtherGuarantor(updatedUserChequeData)

       }
        _viewState.value = updatedViewState
    }

    /**
     * Emits null when the state is not OtherGuarantor or has no birth date; the event is emitted
     * without suspending.
     */
    fun emitOwnerBirthDate() {
        val guarantorBirthDate = (viewState.value as? SaveChequeDataViewState.OtherGuarantor)?.guarantorBirthDate
        ownerBirthDateEvents.tryEmit(Event(guarantorBirthDate))
    }



    /**
     * Logs the same event name as onConfirm and sends the current relation list, with its
     * selection flags, to the relatives screen; nothing happens when there is no list.
     */
    fun onRelativesClick() {
        firebase.logEvent("Credit_Act_Stp_CHQ_Conf_P1")

        val listOfRelatives =
            viewState.value?.userChequeData?.relatives?.relative?.map {
                NavModelRelationItem(
                    relatonName = it.relatonName,
                    type = it.type,
                    selected = it.selected
                )
            } ?: return
        navigateDirections(CreditNavigationDirections.toRelatives(
            NavModelCreditChequeRelations(
            listOfRelatives
            )
        ))
    }

    /**
     * Keeps the current variant: OtherGuarantor is copied, so its guarantor fields survive, and
     * SelfGuarantor is rebuilt; nothing happens while the state is null.
     */
    fun updateChequeId(chequeId: String) {
        val currentState = viewState.value ?: return
        if (currentState is SaveChequeDataViewState.OtherGuarantor) {
            _viewState.value = currentState.copy(userChequeData = currentState.userChequeData.copy(chequeId = chequeId))
        } else if (currentState is SaveChequeDataViewState.SelfGuarantor) {
            _viewState.value = SaveChequeDataViewState.SelfGuarantor(currentState.userChequeData.copy(chequeId = chequeId))
        }
    }

    /**
     * Follows the same variant-preserving rule as updateChequeId, changing only the IBAN.
     */
    fun updateIban(iban: String) {
        val currentState = viewState.value ?: return
        if (currentState is SaveChequeDataViewState.OtherGuarantor) {
            _viewState.value = currentState.copy(userChequeData = currentState.userChequeData.copy(iban = iban))
        } else if (currentState is SaveChequeDataViewState.SelfGuarantor) {
            _viewState.value =
                SaveChequeDataViewState.SelfGuarantor(currentState.userChequeData.copy(iban = iban))
        }
    }
    /**
     * Applies only to OtherGuarantor. Each part is parsed with toInt, so non-numeric text throws
     * NumberFormatException, and the parameter order is year, month, day.
     */
    fun updateGuarantorBirthDate(year: String, month: String, day: String) {
        val currentState = viewState.value as? SaveChequeDataViewState.OtherGuarantor
            ?: return
        _viewState.value = currentState.copy(
            guarantorBirthDate = OwnerBirthDataDomain(
                day = day.toInt(),
                month = month.toInt(),
                year = year.toInt()
            )
        )
    }

    /**
     * Ignored unless the state is OtherGuarantor.
     */
    fun updateRelativeCellNumber(relativeCellNumber: String) {
        val currentState = viewState.value as? SaveChequeDataViewState.OtherGuarantor
            ?: return
        _viewState.value = currentState.copy(guarantorCellNumber = relativeCellNumber)
    }

    /**
     * Ignored unless the state is OtherGuarantor, since only that variant holds a guarantor
     * national code.
     */
    fun updateRelativeNationalCode(relativeNationalCode: String) {
        val currentState = viewState.value as? SaveChequeDataViewState.OtherGuarantor
            ?: return
        _viewState.value = currentState.copy(guarantorNationalCode = relativeNationalCode)
    }
}
