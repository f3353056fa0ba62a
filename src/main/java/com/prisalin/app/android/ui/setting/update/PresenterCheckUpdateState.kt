package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.slick.SlickResult
import mainpage.OneShot

/**
 * The update check's state: a check in flight, its answer (whether this version is the latest,
 * the change log's and the store's pages) and its error; what opens a page is read once.
 */
data class PresenterCheckUpdateState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val latest: Boolean? = null,
    val changelogUrl: String? = null,
    val storeUrl: String? = null,
    val showChangelog: OneShot<Boolean> = OneShot(false, false),
    val showStore: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Throwable?> = OneShot(null, null)
)

/** A check starts. */
class LoadingSource : SlickResult<PresenterCheckUpdateState> {
    override fun reduce(state: PresenterCheckUpdateState) =
        state.copy(loading = OneShot(true, false), error = OneShot(null, null))
}

class LoadingResult : SlickResult<PresenterCheckUpdateState> {
    override fun reduce(state: PresenterCheckUpdateState) = state.copy(loading = OneShot(true, false))
}

class ApiVersionsLoaded(
    private val latest: Boolean?,
    private val changelogUrl: String?,
    private val storeUrl: String?
) : SlickResult<PresenterCheckUpdateState> {
    override fun reduce(state: PresenterCheckUpdateState) =
        state.copy(latest = latest, changelogUrl = changelogUrl, storeUrl = storeUrl)
}

class ErrorResult(private val error: Throwable) : SlickResult<PresenterCheckUpdateState> {
    override fun reduce(state: PresenterCheckUpdateState) = state.copy(error = OneShot(error, null))
}

/** The answer acted on: the store when a newer version is out, else the change log. */
class ReadyResult : SlickResult<PresenterCheckUpdateState> {
    override fun reduce(state: PresenterCheckUpdateState) =
        if (state.latest == false) state.copy(showStore = OneShot(true, false))
        else state.copy(showChangelog = OneShot(true, false))
}
