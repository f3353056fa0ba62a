package pinsettings

import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import io.reactivex.Observable

/** The PIN settings screen as PresenterPinSettings sees it: its requests, and what it shows. */
interface PinSettingsView {
    fun featureItemsRequest(): Observable<FeatureItemsDomain>
    fun pinStatusRequest(): Observable<FeatureItemsDomain>
    fun deletePinRequest(): Observable<Unit>
    fun deletePinSuccessRequest(): Observable<Unit>
    fun showFeatures(features: List<FeatureItemsDomain>)
    fun showPinDeleted()
    fun showLoading()
    fun showError()
}
