package com.prisalin.cashbackstatus

import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.backend.CASHBACK_USED
import com.prisalin.cashbackstatus.ui.dialogCashBack.ViewModelDialogCashBackStatus
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashBack.CampaignStatus
import navigation.PlateDetailsResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** The cash-back status dialog's view model, from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashBackStatusTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun status(campaignId: Int) =
        GlobalContext.get().get<ViewModelDialogCashBackStatus> { parametersOf(campaignId) }

    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var last: T? = null
        observeForever { last = it }
        assertTrue("no answer from the stand-in", Launch.idleUntil { last?.let(done) == true })
        return last!!
    }

    @Test
    fun `a campaign is eligible until its used count reaches its cap`() {
        val eligible = status(1)
        val detail = eligible.resource.await { it.status != Resource.Status.LOADING }.data!!
        assertEquals(CampaignStatus.ELIGIBLE, detail.status)
        assertEquals(0 to 3, detail.usedCount to detail.maxCount)
        assertEquals(false, eligible.loadingState.value)

        backend.state.values[CASHBACK_USED + 1] = 3
        val exceeded = status(1).resource.await { it.status != Resource.Status.LOADING }.data!!
        assertEquals(CampaignStatus.EXCEEDED, exceeded.status)
        assertEquals(3, exceeded.usedCount)
    }

    @Test
    fun `an unknown campaign shows the error and closes the dialog`() {
        val unknown = status(99)
        assertEquals(Resource.Status.ERROR, unknown.resource.await { it.status != Resource.Status.LOADING }.status)
        assertTrue(unknown.dialogEventsLiveData.value?.getContentIfNotHandled() != null)
        assertTrue(Launch.idleUntil { unknown.navigationEvents.value?.peekContent() == PlateDetailsResult.Back })
    }
}
