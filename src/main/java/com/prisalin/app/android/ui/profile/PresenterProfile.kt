/*
 * Drives the profile screen as a unidirectional presenter. bindIntents turns view events, the
 * profile load, crop results and image upload or delete calls into actions, then merges them into
 * one stream that starts from a default ProfileState. render pushes each resulting state back into
 * the view. A saved form is checked for email format: valid forms go to the remote profile update,
 * and the returned user detail is then written locally in a coroutine. The imageId field is the
 * only state shared between render and the delete-image intent, so a delete needs an earlier
 * render that carried an image id.
 */
package com.prisalin.app.android.ui.profile

import android.util.Patterns
import androidx.lifecycle.viewModelScope
import com.mrezanasirloo.datecalculator.calendar.JalaliCalendar
import com.prisalin.app.android.analytics.AnalyticsLogger
import com.prisalin.app.android.domain.model.setting.RequestUserProfileUpdateDomain
import com.prisalin.app.android.domain.model.setting.ResponseFileUploadDomain
import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.domain.usecase.crop.CropResult
import com.prisalin.app.android.domain.usecase.crop.UseCaseCropStream
import com.prisalin.app.android.domain.usecase.profile.ProfileUpdateUseCaseBase
import com.prisalin.app.android.domain.usecase.profile.UseCaseProfileImageUpdatePublisher
import com.prisalin.app.android.domain.usecase.profile.UseCaseProfileUser
import com.prisalin.app.android.domain.usecase.profile.image.UseCaseProfileImageDelete
import com.prisalin.app.android.domain.usecase.profile.image.UseCaseProfileImageUpload
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.mini_domain.model.user.RequestUpdateUserDetailDomain
import com.prisalin.mini_domain.model.user.UserPhoneDomain
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import mini.app.domain.usecase.profile.UseCaseProfileUpdateLocal
import org.joda.time.DateTime

/**
 * Network calls are moved off the caller with subscribeOn(ioScheduler). The main and io schedulers
 * are passed straight to the base presenter.
 */
@InternalCoroutinesApi
class PresenterProfile(
    main: Scheduler,
    io: Scheduler,
    private val useCaseProfileUpdate: ProfileUpdateUseCaseBase,
    private val useCaseProfileUpdateLocal: UseCaseProfileUpdateLocal,
    private val useCaseProfileUser: UseCaseProfileUser,
    private val useCaseCropStream: UseCaseCropStream,
    private val useCaseProfileImageUpload: UseCaseProfileImageUpload,
    private val useCaseProfileImageUpdatePublisher: UseCaseProfileImageUpdatePublisher,
    private val useCaseProfileImageDelete: UseCaseProfileImageDelete,
    private val firebase: AnalyticsLogger
) : SlickPresenterUni<ProfileView, ProfileState>(main, io) {


    /**
     * Kept on the companion so the save path can call BirthdayConverter.parseBirthday without an
     * instance.
     */
    companion object BirthdayConverter {
        // Converts a Jalali birthday string separated by "/" into epoch millis.
        fun parseBirthday(birthday: String): Long? {
            // Returns null only for an empty string. Otherwise the text must split into at least
            // three integer parts, or toInt or it[2] throws. Example: "1370/5/12" becomes [1370,
            // 5, 12], and the middle part goes into the calendar call as 4. Joda's DateTime takes
            // a one-based month, hence the +1 on its second argument, and the time is midnight in
            // the default zone.
            return birthday
                .takeIf { it.isNotEmpty() }
                ?.split("/")
                ?.map { it.toInt() }
                ?.let { JalaliCalendar.b(JalaliCalendar.a(it[0], it[1] - 1, it[2])) }
                ?.let { DateTime(it.c(), it.b() + 1, it.a(), 0, 0).millis }
        }
    }

    /**
     * Last non-null image id seen by render. A state whose imageId is null leaves the old value in
     * place, and the delete intent reads this field.
     */
    private var imageId: String? = null

    /**
     * bindForm runs first because its focus result gates the save button: while a field has focus,
     * saving is disabled.
     */
    override fun render(state: ProfileState, view: ProfileView) {
        state.imageId.value?.let { imageId = it }
        val hasFocus = view.bindForm(state.profile())
        // The full profile and image are redrawn only when the update flag is true. A null or
        // false flag leaves the view as bindForm left it.
        if (state.profileUpdated.value == true) {
            view.showProfile(state.profile())
            view.showProfileImage(imageId)
        }
        view.setSaveEnabled(!hasFocus)
        view.showMessage(state.message.value)
        // showError is skipped for a null error, whereas showMessage is called even when the
        // message is null.
        state.error.value?.also { view.showError(it) }
        view.showLoading(state.isLoading())
        // Validation errors are shown only while the flag is set. navigateBack fires on every
        // render whose mode is BACK.
        if (state.hasValidationErrors.value) view.showValidationErrors(state.validation().errors())
        if (state.mode.value == MODE.BACK) view.navigateBack()
    }

    /**
     * Each intent becomes a stream of SlickAction, and nothing runs until subscribe at the end
     * connects the merged stream.
     */
    override fun bindIntents(view: ProfileView) {
        // Emits a loading action first, then one success action per profile. A failure becomes an
        // ErrorAction instead of an error signal.
        val loadProfile = useCaseProfileUser
            .execute(Unit)
            .map(ProfileLoadSuccessMapper)
            .startWith(ProfileLoadingAction())
            .onErrorReturn(ProfileLoadErrorMapper)
            .subscribeOn(ioScheduler)

        // share lets the three consumers below (form state, validation failure, update) use one
        // subscription to the view's saveProfile stream instead of binding it three times.
        val formChange = command(ProfileFormCommand)
            .share()
        val formStates = formChange
            .map(ProfileFormStateMapper)
        // validateEmail runs here and again in the update filter on the same form, so each save
        // takes exactly one of the two branches. A non-empty error list becomes a
        // ValidationErrorAction; an empty one reaches the remote update.
        val validationFailed = formChange.map {
            validateEmail(it)
        }
            .filter(ProfileValidationNonEmptyFilter)
            .map(ProfileValidationStatesMapper)
        val updateProfileAction = formChange
            .filter { validateEmail(it).isEmpty() }
            .doOnNext {
                // Runs once per valid save, before the request starts: the view is told of the
                // save and the analytics event is logged.
                view.onSaveProfile()
                firebase.logEvent("profile_save_btn")
            }

            .flatMap<SlickAction<ProfileState>> {
                // flatMap keeps every request alive, so two quick saves both reach the server and
                // their results can arrive in either order. The explicit type parameter and the
                // cast below let startWith prepend a loading action of a different action type.
                useCaseProfileUpdate.execute(
                    RequestUserProfileUpdateDomain(
                        providedUserName = it.providedUserName,
                        address = it.address,
                        email = it.email,
                        name = it.name,
                        birthDate = it.birthday?.let { birthday -> BirthdayConverter.parseBirthday(birthday) },
                        gender = it.gender,
                        nationalCode = it.nationalCode,
                        birthCertificate = it.birthCertificate,
                        postalCode = it.postalCode,
                        phone = it.phone
                    )
                )
                    .subscribeOn(ioScheduler)
                    .doOnNext { response ->
                        useCaseProfileImageUpdatePublisher.execute("")
                        // Runs for each successful response. The returned user detail, not the
                        // submitted form, is copied field by field into the local request, so the
                        // local copy matches the server's reply. updateProfileLocal only launches
                        // a coroutine, so the success action below does not wait for the local
                        // write.
                        val userDetail = response.userDetail
                        updateProfileLocal(
                            RequestUpdateUserDetailDomain(
                                userDetail.nationalCode,
                                userDetail.imageId,
                                userDetail.requireAdditionalInfo,
                                UserPhoneDomain(userDetail.phone?.number,userDetail.phone?.status),
                                userDetail.level,
                                userDetail.surname,
                                userDetail.name,
                                userDetail.active,
                                userDetail.userId,
                                userDetail.email,
                                userDetail.cellNumber,
                                userDetail.birthdate,
                                userDetail.gender,
                                userDetail.providedUserName,
                                userDetail.address,
                                userDetail.birthCertificate,
                                userDetail.postalCode
                            )
                        )
                    }
                    .map {
                        // mode is read from the view when the response arrives, not when save was
                        // pressed.
                        ProfileUpdateSuccessAction(
                            userDetailDomain = it.userDetail,
                            message = it.result?.message,
                            mode = view.mode().value
                        ) as SlickAction<ProfileState>
                    }
                    .startWith(ProfileLoadingAction())
                    .onErrorReturn(ProfileUpdateErrorMapper)
            }
        // Each single-field stream maps the view's value straight to its update action, with no
        // validation.
        val updateAddress = command(ProfileAddressCommand).map(ProfileAddressUpdateMapper)
        val updateBirthCertificate =
            command(ProfileBirthCertificateCommand).map(ProfileBirthCertificateUpdateMapper)
        val updatePostalCode = command(ProfilePostalCodeCommand).map(ProfilePostalCodeUpdateMapper)
        val updateName = command(ProfileNameCommand).map(ProfileNameUpdateMapper)
        val updateSurname = command(ProfileSurnameCommand).map(ProfileSurnameUpdateMapper)
        val updateEmail = command(ProfileEmailCommand).map(ProfileEmailUpdateMapper)
        val updatePhoneNumber = command(ProfilePhoneNumberCommand).map(ProfilePhoneNumberUpdateMapper)
        val updateNationalCode = command(ProfileNationalCodeCommand).map(ProfileNationalCodeUpdateMapper)
        val updateBirthday = command(ProfileBirthdayCommand).map(ProfileBirthdayUpdateMapper)
        val updateGender = command(ProfileGenderCommand).map(ProfileGenderUpdateMapper)
        // modeBack and updateImage each call the crop stream use case separately. They keep only
        // results tagged "cancel" or "profile"; results with any other tag reach neither.
        val modeBack = useCaseCropStream
            .execute(Unit)
            .filter(CancelCropFilter)
            .toObservable()
            .map(CancelCropMapper)
        val updateImage = useCaseCropStream
            .execute(Unit)
            .filter(ProfileResultFilter)
            .toObservable()
            .flatMap {
                // Emits loading first, then either success or ErrorAction. flatMap lets
                // overlapping uploads run side by side.
                useCaseProfileImageUpload
                    .execute(it.image())
                    .subscribeOn(ioScheduler)
                    .map(ProfileImageUploadSuccessMapper)
                    .onErrorReturn(ProfileImageUploadErrorMapper)
                    .startWith(ProfileLoadingAction())
            }
        // The Int from the view is never read; the id deleted is the one render last cached.
        // Clicks are dropped while no id has been seen, and no loading action is emitted for a
        // delete.
        val deleteImage = command(ProfileIdCommand)
            .filter { imageId != null }
            .flatMap {
                useCaseProfileImageDelete
                    .execute(imageId!!)
                    .subscribeOn(ioScheduler)
                    .map(ProfileImageDeleteSuccessMapper)
                    .onErrorReturn(ProfileImageDeleteErrorMapper)
            }


        // Seventeen streams feed one action stream. Each network branch maps its failure to
        // ErrorAction, so a failed call does not end the merged stream.
        val reducer = merge<ProfileState>(
            loadProfile,
            updateProfileAction,
            validationFailed,
            updateImage,
            formStates,
            deleteImage,
            updateName,
            updateSurname,
            updateEmail,
            updatePhoneNumber,
            updateNationalCode,
            updateBirthday,
            updateGender,
            modeBack,
            updateAddress,
            updateBirthCertificate,
            updatePostalCode
        )
        // ProfileState() is the starting state handed to the base presenter together with the
        // merged actions.
        subscribe(
            ProfileState(),
            reducer
        )
    }

    /**
     * Returns an empty list when the email is null or empty, or when it matches Android's
     * Patterns.EMAIL_ADDRESS. Otherwise it returns a single EMAIL_IS_NOT_VALID entry. Example:
     * "a@b" has no dot after the @ and yields the error, while "" yields none.
     */
    private fun validateEmail(form: ProfileFormData): List<ValidationProfileStates> {
        return ArrayList<ValidationProfileStates>().apply {
            if (form.email?.isNotEmpty() == true && !Patterns.EMAIL_ADDRESS.matcher(form.email).matches()) add(ValidationProfileStates.EMAIL_IS_NOT_VALID)
        }.toList()
    }

    /**
     * Launched in viewModelScope, so the local write is cancelled along with that scope. The save
     * path ignores the returned Job.
     */
    private fun updateProfileLocal(domain: RequestUpdateUserDetailDomain): Job {
        return viewModelScope.launch {
            // Collecting runs the local update; the emitted results are ignored.
            useCaseProfileUpdateLocal.execute(
                domain
            ).collect {
            }
        }
    }

    /**
     * Lets only non-empty error lists through to ValidationErrorAction.
     */
    object ProfileValidationNonEmptyFilter : Predicate<List<ValidationProfileStates>> {
        override fun test(t: List<ValidationProfileStates>): Boolean = t.isNotEmpty()
    }

    /**
     * Each emission is a full form snapshot, used for the form state, validation and the update
     * request.
     */
    object ProfileFormCommand : SlickPresenterUni.Command<ProfileFormData, ProfileView> {
        override fun bind(it: ProfileView): Observable<ProfileFormData> = it.saveProfile()
    }

    object ProfileAddressCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.address()
    }

    object ProfileBirthCertificateCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.birthCertificate()
    }

    object ProfilePostalCodeCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.postalCode()
    }

    object ProfileNameCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.name()
    }

    object ProfileSurnameCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.surname()
    }

    object ProfileEmailCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.email()
    }

    object ProfilePhoneNumberCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.phoneNumber()
    }

    object ProfileNationalCodeCommand : SlickPresenterUni.Command<String, ProfileView> {
        override fun bind(it: ProfileView): Observable<String> = it.nationalCode()
    }

    object ProfileBirthdayCommand : SlickPresenterUni.Command<Long, ProfileView> {
        override fun bind(it: ProfileView): Observable<Long> = it.birthday()
    }

    object ProfileGenderCommand : SlickPresenterUni.Command<Int, ProfileView> {
        override fun bind(it: ProfileView): Observable<Int> = it.gender()
    }

    object ProfileIdCommand : SlickPresenterUni.Command<Int, ProfileView> {
        override fun bind(it: ProfileView): Observable<Int> = it.deleteImage()
    }

    /**
     * Exact, case-sensitive tag match. The tag on the crop result decides whether the upload
     * branch or the cancel branch runs.
     */
    object ProfileResultFilter : Predicate<CropResult> {
        override fun test(it: CropResult): Boolean = it.tag() == "profile"
    }

    object CancelCropFilter : Predicate<CropResult> {
        override fun test(it: CropResult): Boolean = it.tag() == "cancel"
    }

    object ProfileLoadSuccessMapper : Function<ResponseUserProfileDomain, SlickAction<ProfileState>> {
        override fun apply(t: ResponseUserProfileDomain): SlickAction<ProfileState> = ProfileLoadSuccessAction(t)
    }

    /**
     * The content of the cancelled crop result is dropped; the action alone marks the cancel.
     */
    object CancelCropMapper : Function<CropResult, SlickAction<ProfileState>> {
        override fun apply(t: CropResult): SlickAction<ProfileState> = CancelCropAction()
    }

    /**
     * Delete success and upload success both map to ImageSuccessAction, so the two cannot be told
     * apart in state.
     */
    object ProfileImageDeleteSuccessMapper : Function<Unit, SlickAction<ProfileState>> {
        override fun apply(t: Unit): SlickAction<ProfileState> = ImageSuccessAction()
    }

    /**
     * All four error mappers wrap the throwable in the same ErrorAction, so state does not record
     * which call failed.
     */
    object ProfileLoadErrorMapper : Function<Throwable, SlickAction<ProfileState>> {
        override fun apply(t: Throwable): SlickAction<ProfileState> = ErrorAction(t)
    }

    object ProfileAddressUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = AddressUpdateAction(t)
    }

    object ProfileBirthCertificateUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = BirthCertificateUpdateAction(t)
    }

    object ProfilePostalCodeUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = PostalCodeUpdateAction(t)
    }

    object ProfileNameUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = NameUpdateAction(t)
    }

    object ProfileSurnameUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = SurnameUpdateAction(t)
    }

    object ProfileEmailUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = EmailUpdateAction(t)
    }

    object ProfilePhoneNumberUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = PhoneNumberUpdateAction(t)
    }

    object ProfileNationalCodeUpdateMapper : Function<String, SlickAction<ProfileState>> {
        override fun apply(t: String): SlickAction<ProfileState> = NationalCodeUpdateAction(t)
    }

    /**
     * Here the birthday arrives from the view as a Long and goes into state unchanged. The save
     * path instead parses the form's birthday text.
     */
    object ProfileBirthdayUpdateMapper : Function<Long, SlickAction<ProfileState>> {
        override fun apply(t: Long): SlickAction<ProfileState> = BirthdayUpdateAction(t)
    }

    object ProfileGenderUpdateMapper : Function<Int, SlickAction<ProfileState>> {
        override fun apply(t: Int): SlickAction<ProfileState> = GenderUpdateAction(t)
    }

    /**
     * Every saved form, valid or not, also updates the form state.
     */
    object ProfileFormStateMapper : Function<ProfileFormData, SlickAction<ProfileState>> {
        override fun apply(t: ProfileFormData): SlickAction<ProfileState> = FormStateAction(t)
    }

    object ProfileValidationStatesMapper : Function<List<ValidationProfileStates>, SlickAction<ProfileState>> {
        override fun apply(t: List<ValidationProfileStates>): SlickAction<ProfileState> = ValidationErrorAction(t)
    }

    object ProfileImageDeleteErrorMapper : Function<Throwable, SlickAction<ProfileState>> {
        override fun apply(t: Throwable): SlickAction<ProfileState> = ErrorAction(t)
    }

    object ProfileUpdateErrorMapper : Function<Throwable, SlickAction<ProfileState>> {
        override fun apply(t: Throwable): SlickAction<ProfileState> = ErrorAction(t)
    }

    object ProfileImageUploadErrorMapper : Function<Throwable, SlickAction<ProfileState>> {
        override fun apply(t: Throwable): SlickAction<ProfileState> = ErrorAction(t)
    }

    /**
     * The upload response body is discarded here; only the action type tells state that an image
     * was uploaded.
     */
    object ProfileImageUploadSuccessMapper : Function<ResponseFileUploadDomain, SlickAction<ProfileState>> {
        override fun apply(t: ResponseFileUploadDomain): SlickAction<ProfileState> = ImageSuccessAction()
    }
}
