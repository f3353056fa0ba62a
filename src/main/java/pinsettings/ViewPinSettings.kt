package pinsettings

import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * What FragmentPinSettings implements: its clicks and calls, joined to the presenter's contract. A
 * tap on a feature toggles its protection; a confirmed removal deletes the PIN, and the screen
 * leaves once it is deleted; the change and remove rows open the PIN change and the removal dialog.
 */
interface ViewPinSettings : PinSettingsView {
    var changePasswordClicks: Observable<Any>
    var removePasswordClicks: Observable<Any>
    val removePasswordRequests: PublishSubject<Unit>
    val featureSelections: PublishSubject<FeatureItemsDomain>

    fun navigateToChangePin()
    fun updateFeatures(items: List<FeatureItemsDomain>)
    fun showRemovePasswordDialog()
    fun navigateBack()

    override fun featureItemsRequest(): Observable<FeatureItemsDomain> = Observable.merge(
        changePasswordClicks.doOnNext { navigateToChangePin() },
        removePasswordClicks.doOnNext { showRemovePasswordDialog() }
    ).flatMap { Observable.empty<FeatureItemsDomain>() }

    override fun pinStatusRequest(): Observable<FeatureItemsDomain> = featureSelections
    override fun deletePinRequest(): Observable<Unit> = removePasswordRequests
    override fun deletePinSuccessRequest(): Observable<Unit> = Observable.never()
    override fun showFeatures(features: List<FeatureItemsDomain>) = updateFeatures(features)
    override fun showPinDeleted() = navigateBack()
    override fun showLoading() {}
    override fun showError() {}
}
