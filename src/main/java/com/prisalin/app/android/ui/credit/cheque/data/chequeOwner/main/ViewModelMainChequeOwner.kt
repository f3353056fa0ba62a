/*
 * Runs the form for a cheque owner's address and phone details. On creation it starts loading the
 * owner's saved data and the province list, then builds the form from the guarantor fields in the
 * navigation arguments. Saved data is merged into the form as it arrives, and the UI edits fields
 * through the setters. Submitting posts the current form and then navigates to the result screen
 * or a custom error screen. Every change goes through mutableFormState, and the loading flags and
 * button state are derived from it and the three resource flows.
 */
package com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.main

import androidx.lifecycle.viewModelScope
import chequeowner.ChequeOwnerFormHelper
import chequeowner.ChequeOwnerMainFragmentDirections
import chequeowner.FragmentTransactionsDetailBinding
import chequeowner.PlateDetailsResult
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.cheque.RequestBodyChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerProvincesDomain
import com.prisalin.mini_domain.model.creditScoring.CustomErrorModelsDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.credit.NavModelCreditCustomError
import com.prisalin.navigation.model.credit.NavModelProvinceAndCityItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import rv.ChequeOwnerProvincesRemote
import usecase.GetChequeOwnerDataUseCase
import usecase.PostChequeOwnerDataUseCase

/**
 * args supplies the credit id, fund provider code, guarantor fields and owner cell number used in
 * every request and navigation.
 */
class ViewModelMainChequeOwner(
    private val args: PlateDetailsResult,
    private val useCaseChequeOwnerData: GetChequeOwnerDataUseCase,
    private val useCasePostChequeOwnerData: PostChequeOwnerDataUseCase,
    private val useCaseChequeOwnerProvinces: ChequeOwnerProvincesRemote,
) : ViewModelBase() {


    /**
     * Null until prefillForm runs; every setter and the data merge do nothing while it is null.
     */
    private val mutableFormState: MutableStateFlow<FragmentTransactionsDetailBinding?> =
        MutableStateFlow(null)
    val formState: StateFlow<FragmentTransactionsDetailBinding?> = mutableFormState

    /**
     * Latest emission of the owner-data request, kept for the pageLoading flag.
     */
    private val mutableChequeOwnerData =
        MutableStateFlow<Resource<ResponseChequeOwnerDomain>?>(null)
    private val chequeOwnerData: StateFlow<Resource<ResponseChequeOwnerDomain>?> = mutableChequeOwnerData

    /**
     * Latest province-list emission; selectProvinceFromName and resolveProvince read its provinces
     * when picking a province to pass on.
     */
    private val mutableProvincesData =
        MutableStateFlow<Resource<ResponseChequeOwnerProvincesDomain>?>(null)

    /**
     * Latest submit emission; null before the first submit.
     */
    private val mutablePostResult =
        MutableStateFlow<Resource<Unit>?>(null)

    /**
     * True only while the latest submit emission is loading; false before any submit.
     */
    val postLoading = mutablePostResult.map { it?.isLoading() == true }

    /**
     * Disabled while a submit is in flight, even if the form passes ChequeOwnerFormHelper.isValid.
     */
    val buttonEnabled = combine(formState, postLoading) { form, postLoading ->
        postLoading == false && ChequeOwnerFormHelper.isValid(form)
    }

    /**
     * True while either the province list or the owner data is loading.
     */
    val pageLoading = combine(mutableProvincesData, chequeOwnerData) { provinces, owner ->
        provinces?.isLoading() == true || owner?.isLoading() == true
    }

   /**
    * Both loads are launched as coroutines, while prefillForm runs directly; owner data that
    * arrives while the form is still null is stored but not merged.
    */
   init {
       loadChequeOwnerData()
       loadProvinces()
       prefillForm()
   }

    /**
     * Each emission is stored, reported through postError, and its data copied onto the form.
     */
    private fun loadChequeOwnerData() = viewModelScope.launch {
        useCaseChequeOwnerData(
            RequestGetChequeDetailsDomain(
                args.detail.creditId,
                args.detail.fundProviderCode.toString()
            )
        ).collect {
            checkForUnauthorized(it.toPair()) {}
            postError(it)

            mutableChequeOwnerData.value = it

            // Merging replaces the nine address and phone fields with the server values, so any
            // edits already made to those fields are overwritten.
            formState.value?.let { form ->
                it.data?.let { data ->
                    mutableFormState.value = form.copy(
                        address = data.address,
                        province = data.province,
                        city = data.city,
                        cityUid = data.cityUid,
                        provinceUid = data.provinceUid,
                        postalCode = data.postalCode,
                        plaqueNo = data.plaqueNo,
                        unit = data.unit,
                        phoneNumber = data.phoneNumber
                    )
                }
            }
        }
    }

    /**
     * Stores each emission; when checkForUnauthorized runs its block, a fresh load is launched by
     * calling this method again.
     */
    private fun loadProvinces(): Job = viewModelScope.launch {
        useCaseChequeOwnerProvinces(Unit).collect {
            checkForUnauthorized(it.toPair()) {
                loadProvinces()
            }
            postError(it)
            mutableProvincesData.value = it
        }
    }


    /**
     * Builds a new form from only the guarantor name and birth certificate, replacing any existing
     * form.
     */
    private fun prefillForm() {
        val detail = args.detail
        mutableFormState.value = FragmentTransactionsDetailBinding(
            detail.guarantorName,
            detail.guarantorBirthCertificate
        )
    }


    private fun navigateToResult() {
        navigateDirectionsDefaults(
            ChequeOwnerMainFragmentDirections.actionGlobalBnplChequeOwnerResultFragment(args.detail)
        )
    }


    /**
     * Returns the launched Job; each call starts a separate post.
     */
    fun submit() = postChequeOwnerData()

    private fun postChequeOwnerData() = viewModelScope.launch {

        val detail = args.detail
        // The body comes from the current form, except cellNumber, which always comes from the
        // arguments; fields of a null form are sent as null.
        val request = RequestBodyChequeOwnerDataDomain(
            path = RequestGetChequeDetailsDomain(
                detail.creditId,
                detail.fundProviderCode.toString()
            ),
            RequestChequeOwnerDataDomain(
                address = formState.value?.address,
                province = formState.value?.province,
                city = formState.value?.city,
                cityUid = formState.value?.cityUid,
                cellNumber = args.detail.ownerCellNumber,
                phoneNumber = formState.value?.phoneNumber,
                unit = formState.value?.unit,
                provinceUid = formState.value?.provinceUid,
                postalCode = formState.value?.postalCode,
                plaqueNo = formState.value?.plaqueNo
            )
        )


        useCasePostChequeOwnerData(request).collect {
            checkForUnauthorized(it.toPair()) {

            }
            // Stored before the branches below so postLoading and buttonEnabled follow each
            // emission.
            mutablePostResult.value = it


            if (it.status == Resource.Status.ERROR && it.error != null) {
                // A custom error with a title gets its own screen, any other error the default handling
                if (!it.error?.customErrorModelsModelsDomain?.title.isNullOrEmpty()) {
                    // The title check above already requires the model to be non-null, so this
                    // return is not reached in practice.
                    val customError = it.error?.customErrorModelsModelsDomain ?: return@collect
                    showCustomErrorDialog(customError)
                } else {
                    postError(it)
                }
            }
            // Only a SUCCESS emission with non-null data leads to the result screen.
            if (it.status == Resource.Status.SUCCESS && it.data != null) {
                navigateToResult()
            }
        }
    }


    /**
     * Passes only the title, image id and first description to the error screen.
     */
    private fun showCustomErrorDialog(customErrorModelsDomain: CustomErrorModelsDomain) {
        navigateDirectionsDefaults(
            ChequeOwnerMainFragmentDirections.actionGlobalBnplCreditCustomErrorFragment(
                NavModelCreditCustomError(
                    title = customErrorModelsDomain.title,
                    imageId = customErrorModelsDomain.imageId,
                    firstDesc = customErrorModelsDomain.firstDesc
                )
            )

        )
    }


    /**
     * Sets the city name and uid together so they stay consistent.
     */
    fun setCity(city: NavModelProvinceAndCityItem) {
        formState.value?.let {
            mutableFormState.value = it.copy(city = city.name, cityUid = city.uid)
        }
    }

    /**
     * Name and uid are set from the same item.
     */
    fun setProvince(province: NavModelProvinceAndCityItem) {
        formState.value?.let {
            // Changing the province clears the selected city
            mutableFormState.value = it.copy(
                province = province.name,
                city = null,
                cityUid = null,
                provinceUid = province.uid
            )
        }
    }

    /**
     * This and the text setters below replace one field on a copy of the form and do nothing while
     * the form is null.
     */
    fun setAddress(address: String) {
        formState.value?.let {
            mutableFormState.value = it.copy(address = address)
        }
    }

    fun setPostalCode(postalCode: String) {
        formState.value?.let {
            mutableFormState.value = it.copy(postalCode = postalCode)
        }
    }


    fun setPhoneNumber(phoneNumber: String) {
        formState.value?.let {
            mutableFormState.value = it.copy(phoneNumber = phoneNumber)
        }
    }

    fun setPlaque(plaque: String) {
        formState.value?.let {
            mutableFormState.value = it.copy(plaqueNo = plaque)
        }
    }

    fun setUnit(unit: String) {
        formState.value?.let {
            mutableFormState.value = it.copy(unit = unit)
        }
    }

    /**
     * If the province list has not loaded, province stays null and the chooser opens with no
     * preselection.
     */
    fun selectProvinceFromName() {
        // Without a form or a chosen province, nothing happens and no navigation occurs.
        val form = mutableFormState.value ?: return
        val provinceName = form.province ?: return
        val provinces = mutableProvincesData.value?.data?.provinces
        val province = provinces?.let {
            // The lookup gets the form's city as well as the province name.
            ChequeOwnerFormHelper.findProvinceByCityName(it, form.city, provinceName)
        }

        navigateDirectionsDefaults(
            ChequeOwnerMainFragmentDirections.actionChequeOwnerMainFragmentToBnplProvinceChooseFragment(
                province
            )
        )
    }

    /**
     * Unlike selectProvinceFromName, this always navigates; with no form, no province name or no
     * loaded list, it passes null.
     */
    fun resolveProvince() {
        val provinces = mutableProvincesData.value?.data?.provinces
        val province = provinces?.let {
            ChequeOwnerFormHelper.findProvinceByName(it, mutableFormState.value?.province)
        }

        navigateDirectionsDefaults(
            ChequeOwnerMainFragmentDirections.actionChequeOwnerMainFragmentToBnplProvinceChooseFragment(
                province
            )
        )
    }


}
