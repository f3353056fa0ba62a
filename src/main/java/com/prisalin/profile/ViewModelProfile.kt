/*
 * Backs a profile edit screen. It loads the user profile, keeps an editable copy next to the last
 * loaded or saved one, and sends updates, image uploads and image deletions through use cases.
 * Each request returns a LiveData that is stored in a result field and wired into MediatorLiveData
 * states. Before a new request, the previous result is detached with removeSource and the new one
 * is attached with addSource. The view reads the public LiveData and one-shot ConsumableEvent
 * streams, while setters and click handlers change the editable copy; comparing the two copies
 * shows whether there are unsaved edits.
 */
package com.prisalin.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.base.dispatchers.DispatcherProvider
import app.base.profile.domain.usecase.ProfileImageDeleteUseCase
import app.base.profile.domain.usecase.ProfileImageUploadUseCase
import app.base.profile.domain.usecase.ProfileUpdateUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import store.SessionStore
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.AppInfo
import com.prisalin.common.utils.ConsumableEvent
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestUpdateProfile
import com.prisalin.mini_domain.model.profile.ResponseFileUploadDomain
import com.prisalin.mini_domain.model.user.UserPhoneDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import profile.GetProfileUseCase
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Work runs on viewModelScope. The suspend helpers switch to the io dispatcher only for the use
 * case call and set LiveData values back on the calling dispatcher. Both AnalyticsTracker
 * instances receive the successful save event, but only analytics receives the other events.
 */
class ViewModelProfile(
    private val dispatchers: DispatcherProvider,
    private val userInfoUseCase: GetProfileUseCase,
    private val imageUploadUseCase: ProfileImageUploadUseCase,
    private val analytics: AnalyticsTracker,
    private val imageDeleteUseCase: ProfileImageDeleteUseCase,
    private val profileUpdateUseCase: ProfileUpdateUseCase,
    private val trashCan: SessionStore,
    private val jalaliCalendarConverter: AppInfo,
    private val insiderAnalytics: AnalyticsTracker) : ViewModelBase() {

    /**
     * Handed out as a mutable mediator through getPendingMessageValue, so callers outside this
     * class can set it or add sources to it.
     */
    private val pendingMessage = MediatorLiveData<String>()
    private val _loadingState = MediatorLiveData<Boolean>()
    private val _errorState = MediatorLiveData<ErrorInfoDomain>()
    /**
     * Last profile loaded or saved, which serves as the baseline for change detection.
     */
    private val _profileInfoState = MediatorLiveData<ResponseUserProfileDomain?>()
    /**
     * Editable copy that every setter, upload and deletion writes to. It starts equal to the
     * loaded profile and is reset to the saved profile when a save succeeds.
     */
    private val _actualProfile = MediatorLiveData<ResponseUserProfileDomain?>()
    private val _imageUrlState = MediatorLiveData<String?>()
    private val _requestImagePickerState = MutableLiveData<ConsumableEvent<Int>>()
    private val _cameraRequestEvent = MutableLiveData<ConsumableEvent<Unit>>()
    private val _galleryRequestEvent = MutableLiveData<ConsumableEvent<Unit>>()
    private val _cameraPermissionDenied = MutableLiveData<ConsumableEvent<Unit>>()
    private val _storagePermissionDenied = MutableLiveData<ConsumableEvent<Unit>>()
    private val _cameraPermissionGranted = MutableLiveData<ConsumableEvent<Unit>>()
    private val _storagePermissionGranted = MutableLiveData<ConsumableEvent<Unit>>()
    private val _hasImage = MediatorLiveData<Boolean>()
    private val _hasChanged = MediatorLiveData<Boolean>()
    private val _showError = MediatorLiveData<ConsumableEvent<List<ProfileErrorItem>>>()
    private val _exitConfirmEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    /**
     * Random id of the latest capture. onImageCaptured sets it and checkForCrop uses it as the
     * session store key.
     */
    private var currentFileId = ""
    /**
     * Replaced on each request. The old reference must be removed from its mediators before the
     * field is reassigned, because MediatorLiveData.addSource throws when the same source is added
     * again with a different observer, and a stale source would keep pushing values.
     */
    private var profileFetchResult: LiveData<Resource<ResponseUserProfileDomain>> = MutableLiveData()
    private var imageUploadResult: LiveData<Resource<ResponseFileUploadDomain>> = MutableLiveData()
    private var imageDeleteResult: LiveData<Resource<Unit>> = MutableLiveData()
    private var profileSaveResult: LiveData<Resource<ResponseUserProfileDomain>> = MutableLiveData()

    /**
     * Mapping with the identity function gives a read-only LiveData that observes the mediator
     * only while it has active observers.
     */
    val loading: LiveData<Boolean> = _loadingState.map { it }
    val errorInfo: LiveData<ErrorInfoDomain> = _errorState.map { it }
    val profileInfo: LiveData<ResponseUserProfileDomain?> = _profileInfoState.map { it }
    val imageUrl: LiveData<String?> = _imageUrlState
    val requestImagePicker: LiveData<ConsumableEvent<Int>> = _requestImagePickerState
    val cameraPermissionRequest: LiveData<ConsumableEvent<Unit>> = _cameraRequestEvent
    val storagePermissionRequest: LiveData<ConsumableEvent<Unit>> = _galleryRequestEvent
    val onCameraPermissionDenied: LiveData<ConsumableEvent<Unit>> = _cameraPermissionDenied
    val onStoragePermissionDenied: LiveData<ConsumableEvent<Unit>> = _storagePermissionDenied
    val onCameraPermissionGranted: LiveData<ConsumableEvent<Unit>> = _cameraPermissionGranted
    val onStoragePermissionGranted: LiveData<ConsumableEvent<Unit>> = _storagePermissionGranted
    val hasImage: LiveData<Boolean> = _hasImage
    /**
     * Emits true when the editable copy differs from the baseline, and is recalculated on each
     * change to the editable copy.
     */
    val saving: LiveData<Boolean> = _hasChanged
    val showError: LiveData<ConsumableEvent<List<ProfileErrorItem>>> = _showError
    val requestExitConfirmEvent: LiveData<ConsumableEvent<Boolean>> = _exitConfirmEvent

    fun getPendingMessageValue(): MediatorLiveData<String> {
        return pendingMessage
    }

    /**
     * Runs on the main dispatcher so mediator values can be set directly. The fetch observers are
     * attached after the use case returns its LiveData, and only then is the change flag wired to
     * the editable copy.
     */
    init {
        viewModelScope.launch(dispatchers.main()) {
            invalidateProfileDomain(
                { removeFetchObservers() },
                { observeFetchResults() }
            )

            _hasChanged.addSource(_actualProfile) {
                // Also refreshes hasImage, so uploads and deletions that change imageId show up
                // here.
                _hasChanged.value = isProfileUnchanged().not()
                _hasImage.value = it?.imageId != null
            }
        }
    }

    // True when the edited profile still matches the last loaded one
    private fun isProfileUnchanged(): Boolean {
        // With no baseline yet, the profile counts as changed, so onBackPressed asks for
        // confirmation instead of leaving.
        _profileInfoState.value ?: return false
        val actual = _actualProfile.value

        // Null and empty strings count as equal, as do a null gender and 0, and a null birthdate
        // and 0L; for example, a baseline email of null and an edited email of "" compare equal.
        // Image fields are not compared, so an upload or deletion alone does not count as a
        // change.
        return actual?.name.orEmpty() == _profileInfoState.value?.name.orEmpty() &&
                actual?.surname.orEmpty() == _profileInfoState.value?.surname.orEmpty() &&
                actual?.email.orEmpty() == _profileInfoState.value?.email.orEmpty() &&
                actual?.nationalCode.orEmpty() == _profileInfoState.value?.nationalCode.orEmpty() &&
                actual?.phone?.number.orEmpty() == _profileInfoState.value?.phone?.number.orEmpty() &&
                actual?.cellNumber.orEmpty() == _profileInfoState.value?.cellNumber.orEmpty() &&
                (actual?.gender ?: 0)==  (_profileInfoState.value?.gender  ?: 0)&&
                (actual?.birthdate ?: 0L)==  (_profileInfoState.value?.birthdate ?: 0L)&&
                actual?.ssno.orEmpty()==  _profileInfoState.value?.ssno.orEmpty()&&
                actual?.address.orEmpty()==  _profileInfoState.value?.address.orEmpty()&&
                actual?.postalCode.orEmpty()==  _profileInfoState.value?.postalCode.orEmpty()
    }

    private fun observeSaveResults() {
        // Loading mirrors the save status and is true only while the result is LOADING.
        _loadingState.addSource(profileSaveResult) {
            _loadingState.value = it.status == Resource.Status.LOADING
        }
        _profileInfoState.addSource(profileSaveResult) {
            // On success both copies become the returned profile, so the change flag goes back to
            // false.
            if (it.status == Resource.Status.SUCCESS) {
                analytics.log("Sccssful_ProfEdt")
                insiderAnalytics.log("Sccssful_ProfEdt")
                _profileInfoState.value = it.data
                _actualProfile.value = it.data
            } else if (it.status == Resource.Status.ERROR) {
                analytics.log("UnSccssful_ProfEdt")
            }
        }

        _showError.addSource(profileSaveResult) {
            if (it.status == Resource.Status.ERROR) {
                // Each validation error becomes one item, taken from its first non-null field in
                // the order name, surname, national code, phone, postal code, address, ssno,
                // email. An entry with none of these becomes UNKNOWN with an empty message, and a
                // null list still emits an empty event.
                val errorList =  it.error?.validationErrors?.filterNotNull()?.map {
                   when {
                        it.name != null -> ProfileErrorItem(ProfileErrorType.NAME, it.name!!)
                        it.surName != null -> ProfileErrorItem(ProfileErrorType.LASTNAME, it.surName!!)
                        it.nationalCode != null -> ProfileErrorItem(ProfileErrorType.NATIONALCODE, it.nationalCode!!)
                        it.phoneNumber != null -> ProfileErrorItem(ProfileErrorType.PHONENUMBER, it.phoneNumber!!)
                        it.postalCode != null -> ProfileErrorItem(ProfileErrorType.POSTALCODE, it.postalCode!!)
                        it.address != null -> ProfileErrorItem(ProfileErrorType.ADDRESS, it.address!!)
                        it.ssno != null -> ProfileErrorItem(ProfileErrorType.SSNO, it.ssno!!)
                        it.email != null -> ProfileErrorItem(ProfileErrorType.EMAIL, it.email!!)
                        else -> ProfileErrorItem(ProfileErrorType.UNKNOWN, "")
                    }
                }.orEmpty()
                _showError.value = ConsumableEvent(errorList)
            }

        }
    }

    private fun observeFetchResults() {
        _loadingState.addSource(profileFetchResult) {
            _loadingState.value = it.status == Resource.Status.LOADING
        }
        // Fetch errors go to errorInfo; the save path never writes this state.
        _errorState.addSource(profileFetchResult) {
            if (it.status == Resource.Status.ERROR) {
                _errorState.value = it.error
            }
        }

        _hasImage.addSource(profileFetchResult) {
            // An image id already on the editable copy keeps this true. Otherwise it is true only
            // for a successful fetch whose data has an image id.
            _hasImage.value = if (_actualProfile.value?.imageId != null) {
                true
            } else {
                it.status == Resource.Status.SUCCESS && it.data?.imageId != null
            }
        }
        // Both copies start from the fetched data, so right after loading there are no unsaved
        // edits.
        _profileInfoState.addSource(profileFetchResult) {
            if (it.status == Resource.Status.SUCCESS) {
                _profileInfoState.value = it.data
                _actualProfile.value = it.data
            }
        }
        _imageUrlState.addSource(profileFetchResult) {
            if (it.status == Resource.Status.SUCCESS) {
                _imageUrlState.value = it.data?.imageUrl
            }
        }
    }

    /**
     * Must run before profileSaveResult is reassigned, since removeSource needs the same reference
     * that was added.
     */
    private fun removeSaveObservers() {
        _profileInfoState.removeSource(profileSaveResult)
        _showError.removeSource(profileSaveResult)
        _loadingState.removeSource(profileSaveResult)
    }

    private fun removeFetchObservers() {
        _loadingState.removeSource(profileFetchResult)
        _errorState.removeSource(profileFetchResult)
        _hasImage.removeSource(profileFetchResult)
        _profileInfoState.removeSource(profileFetchResult)
        _imageUrlState.removeSource(profileFetchResult)
    }

    fun openImagePicker() {
        // The event carries 3 when the editable profile has an image id, otherwise 2.
        _requestImagePickerState.value =
            ConsumableEvent(if (_actualProfile.value?.imageId != null) 3 else 2)
        analytics.log("profile_change_image_icon")
    }

    private suspend fun invalidateProfileDomain(
        onStart: () -> Unit,
        onDone: () -> Unit
    ) {
        // onStart runs before the field is replaced and onDone runs after it, so observers come
        // off the old result and go onto the new one.
        onStart()
        // Set true at once and later overwritten by the fetch observer from the result's status.
        _loadingState.value = true
        withContext(dispatchers.io()) {
            profileFetchResult = userInfoUseCase.invoke(Unit)
        }
        onDone()
    }

    fun setName(s: String?) {
        // Each setter copies the editable profile with one field changed. While no profile is
        // loaded the value stays null and the edit is dropped. Every assignment also triggers the
        // change flag recalculation.
        _actualProfile.value = _actualProfile.value?.copy(name = s)
    }

    fun setSurname(s: String?) {
        _actualProfile.value = _actualProfile.value?.copy(surname = s)
    }

    fun setNationalCode(s: String?) {
        _actualProfile.value = _actualProfile.value?.copy(nationalCode = s)
    }

    fun setEmail(s: String?) {
        _actualProfile.value = _actualProfile.value?.copy(email = s)
    }

    fun negativeExitClicked() {
        navigateUp()
    }

    fun onNoOp() {
        //No action to take
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request codes 123 and 122 are handled; any other code is ignored. A permission
        // missing from the array, as with an empty array, counts as denied.
        if (requestCode == 123) {
            val permCamIndex = permissions.indexOf(Manifest.permission.CAMERA)
            if (permCamIndex > -1 && grantResults[permCamIndex] == PackageManager.PERMISSION_GRANTED) {
                _cameraPermissionGranted.value = ConsumableEvent(Unit)
            } else {
                _cameraPermissionDenied.value = ConsumableEvent(Unit)
            }
        } else if (requestCode == 122) {
            val permStorageIndex = permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permStorageIndex > -1 && grantResults[permStorageIndex] == PackageManager.PERMISSION_GRANTED) {
                _storagePermissionGranted.value = ConsumableEvent(Unit)
            } else {
                _storagePermissionDenied.value = ConsumableEvent(Unit)
            }
        }
    }

    fun setPhoneNumber(s: String?) {
        // Replaces the whole phone object, with 0 as its second value.
        _actualProfile.value = _actualProfile.value?.copy(phone = UserPhoneDomain(s, 0))
    }

    fun positiveExitClicked() {
        viewModelScope.launch {
            saveInfo(
                onStart = { removeSaveObservers() },
                onDone = { observeSaveResults() }
            )
            // Runs once saveInfo returns, meaning after the update call has handed back its
            // LiveData and the save observers are attached; it does not wait for a SUCCESS or
            // ERROR value.
            this@ViewModelProfile.navigateUp()
        }
    }

    fun setAddress(s: String?) {
        _actualProfile.value = _actualProfile.value?.copy(address = s)
    }

     fun saveClicked() {
        analytics.log("Setting_ProfEdt_Save_btn_Prsd")
        viewModelScope.launch {
            saveInfo(
                onStart = { removeSaveObservers() },
                onDone = { observeSaveResults() }
            )
        }
    }

    private suspend fun saveInfo(onStart: () -> Unit, onDone: () -> Unit) {
        // Runs before the null check, so the save observers are detached even when nothing is
        // sent.
        onStart()
        // With no profile loaded, nothing is saved and the loading state is left as it was.
        if (_actualProfile.value == null) {
            return
        }
        _loadingState.value = true
        _actualProfile.value?.let {
            withContext(dispatchers.io()) {
                // Optional fields send null instead of an empty string; for example, a postal code
                // of "" goes out as null. Name, surname and email are sent as they are.
                profileSaveResult = profileUpdateUseCase.update(
                    RequestUpdateProfile(
                        name = it.name,
                        surname = it.surname,
                        email = it.email,
                        nationalCode =it.nationalCode?.let { it.ifEmpty { null } },
                        birthDate =it.birthdate,
                        phoneNumber = it.phone?.number?.let { it.ifEmpty { null } },
                        gender = it.gender,
                        cellNumber =it.cellNumber?.let { it.ifEmpty { null } },
                        postalCode=it.postalCode?.let { it.ifEmpty { null } },
                        ssno = it.ssno?.let { it.ifEmpty { null } },
                        address = it.address?.let { it.ifEmpty { null } }
                    )
                )
            }
        }
        onDone()
    }

    fun setCellNumber(s: String?) {
       // Unlike the other setters, this one turns null into "". Comparison and saving treat that
       // the same as null.
       _actualProfile.value = _actualProfile.value?.copy(cellNumber = s.orEmpty())
    }

    fun onImageCaptured(requestCode: Int, resultCode: Int, data: Intent?, appFilesDirectory: File) {
        // Acts only on request code 1122 with RESULT_OK. When the result intent carries no URI,
        // the image is read from the media_temp file in the given directory.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            val source = data?.data ?: Uri.fromFile(File(appFilesDirectory, "media_temp"))
            // createNewFile makes the media file only if it is absent; an existing file is reused.
            val destination = Uri.fromFile(File(appFilesDirectory, "media").apply { createNewFile() })
            // The id goes to the navigation target, and checkForCrop later uses it to look up the
            // result in the session store.
            currentFileId = UUID.randomUUID().toString()
            navigate(ImageCropper.create(source, destination, currentFileId))
        }
    }

    fun setPostalCode(s: String?) {
        _actualProfile.value = _actualProfile.value?.copy(postalCode =s )
    }

    fun onBackPressed() {
        // Leaves directly when nothing changed; otherwise it emits a confirmation event.
        // positiveExitClicked saves and then leaves, and negativeExitClicked leaves without
        // saving.
        if(isProfileUnchanged()){
           this@ViewModelProfile.navigateUp()
        }else{
            _exitConfirmEvent.value = ConsumableEvent(true)
        }
    }

    fun setBirthdate(year:String,month:String,day:String) {
        // The three strings go to the injected converter, and its result becomes the birthdate.
        val birthDate = jalaliCalendarConverter.convert(year,month,day)
        _actualProfile.value = _actualProfile.value?.copy(birthdate =birthDate )
    }

    fun onImageSourceSelected(which: Int, isCameraGranted: Boolean, isStorageGranted: Boolean) {
        // 0 leads to the camera path, 1 to the gallery path and 2 deletes the image; other values
        // do nothing. When a permission is already held, the granted event is sent directly, so
        // the view takes the same path as after a granted request.
        when (which) {
            0 -> {
                analytics.log("profile_camera_btn")
                if (isCameraGranted) {
                    _cameraPermissionGranted.value = ConsumableEvent(Unit)
                } else {
                    _cameraRequestEvent.value = ConsumableEvent(Unit)
                }
            }
            1 -> {
                analytics.log("profile_gallery_btn")
                if (isStorageGranted) {
                    _storagePermissionGranted.value = ConsumableEvent(Unit)
                } else {
                    _galleryRequestEvent.value = ConsumableEvent(Unit)
                }
            }
            2 -> deleteProfileImage()
            // do nothing
        }
    }

    /**
     * Continues only when the session store holds a File under currentFileId; anything else is
     * ignored.
     */
    fun checkForCrop() {
        (trashCan.get(currentFileId) as? File)?.let { file ->
            viewModelScope.launch(dispatchers.main()) {
                // Detaches the previous upload before the field is replaced, for the same
                // addSource reason as the other result fields.
                _imageUrlState.removeSource(imageUploadResult)
                _loadingState.value = true
                withContext(dispatchers.io()) {
                    imageUploadResult = imageUploadUseCase.upload(file)
                }
                _imageUrlState.addSource(imageUploadResult) {
                    _loadingState.value = it.status == Resource.Status.LOADING
                    // Every emission rewrites the URL, so an emission without data sets imageUrl
                    // to null.
                    _imageUrlState.value = it.data?.fileUrl

                    if (it.status == Resource.Status.SUCCESS) {
                        // The new image URL and id go onto the editable copy, which updates
                        // hasImage and the change flag through the observer set in init.
                        _actualProfile.value = _actualProfile.value?.copy(
                            imageUrl = it.data?.fileUrl,
                            imageId = it.data?.fileId
                        )
                    }
                }
            }
        }
    }

    private fun deleteProfileImage() {
        viewModelScope.launch {
            // Snapshot of the editable profile, taken before the delete request.
            val imageId = _actualProfile.value
            _actualProfile.removeSource(imageDeleteResult)
            _imageUrlState.removeSource(imageDeleteResult)

            withContext(dispatchers.io()) {
                // The delete is requested only when the profile has an image id.
                imageId?.imageId?.let { imageDeleteResult = imageDeleteUseCase.delete(it) }
            }

            _actualProfile.addSource(imageDeleteResult) {
                if (it.status == Resource.Status.SUCCESS) {
                    // Clearing the id and URL on the editable copy makes hasImage false through
                    // the init observer.
                    _actualProfile.value = _actualProfile.value?.copy(
                        imageId = null,
                        imageUrl = null
                    )
                }
            }

            _imageUrlState.addSource(imageDeleteResult) {
                // Cleared on every emission of the delete result, whatever its status.
                _imageUrlState.value = null
            }
        }
    }

    fun setSsno(s: String?) {
       _actualProfile.value = _actualProfile.value?.copy(ssno =s )
    }

    fun setGender(integer: Int?) {
        // A null gender is compared as 0 in isProfileUnchanged.
        _actualProfile.value = _actualProfile.value?.copy(gender = integer)
    }
}
