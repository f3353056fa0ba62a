package pinsettings

import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/** What PresenterPinSettings renders: the features the PIN protects, and one-shot outcomes. */
data class PinSettingsState(
    val features: List<FeatureItemsDomain>? = null,
    val featuresVisible: OneShot<Boolean> = OneShot(false, false),
    val pinDeleted: OneShot<Boolean> = OneShot(false, false),
    val loading: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Boolean> = OneShot(false, false)
)

/** The features read again after the PIN was deleted. */
data class FeaturesLoadedResult(val features: List<FeatureItemsDomain>?)

class ActionLoading : PartialViewState<PinSettingsState> {
    override fun reduce(state: PinSettingsState) = state.copy(loading = OneShot(true, false))
}

class ActionFetchFeaturesSuccess(private val features: List<FeatureItemsDomain>?) : PartialViewState<PinSettingsState> {
    override fun reduce(state: PinSettingsState) = state.copy(features = features, featuresVisible = OneShot(true, false))
}

class ActionSetFeaturesSuccess(private val features: List<FeatureItemsDomain>?) : PartialViewState<PinSettingsState> {
    override fun reduce(state: PinSettingsState) = state.copy(features = features, featuresVisible = OneShot(true, false))
}

/** A feature's toggle on its way. */
class SetFeaturesFallback(private val item: FeatureItemsDomain) : PartialViewState<PinSettingsState> {
    override fun reduce(state: PinSettingsState) = state
}

/** The PIN is deleted: the features as they stand now, and the screen leaves. */
class ActionFeaturesUpdated(private val result: FeaturesLoadedResult) : PartialViewState<PinSettingsState> {
    override fun reduce(state: PinSettingsState) = state.copy(
        features = result.features, featuresVisible = OneShot(true, false), pinDeleted = OneShot(true, false)
    )
}

class ActionDeletePinSuccess : PartialViewState<PinSettingsState> {
    override fun reduce(state: PinSettingsState) = state.copy(pinDeleted = OneShot(true, false))
}

/** A call failed; a feature's failed toggle shows the feature as it was. */
class ActionFailure(private val details: Throwable, private val domain: FeatureItemsDomain?) : PartialViewState<PinSettingsState> {
    override fun reduce(state: PinSettingsState) = state.copy(error = OneShot(true, false), featuresVisible = OneShot(true, false))
}
