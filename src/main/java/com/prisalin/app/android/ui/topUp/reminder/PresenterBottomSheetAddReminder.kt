/*
 * Runs a bottom sheet for setting a top-up reminder. It loads schedule settings, previews a draft
 * schedule when a period entry arrives, and creates the schedule when a period is confirmed.
 * bindIntents maps each view event or use-case response to a SlickResult, merges them all, and
 * folds them into a ReminderState that starts fresh; render then pushes each state to the view.
 * Use-case failures become Failure results inside their own chains, so a failed call does not end
 * the merged stream. The draft and add requests read the date, time and description from the view
 * when the event arrives.
 */
package com.prisalin.app.android.ui.topUp.reminder

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.schedule.PeriodDomain
import com.prisalin.app.android.domain.model.schedule.ScheduleActionDomain
import com.prisalin.app.android.domain.model.schedule.ScheduleTargetDomain
import com.prisalin.app.android.domain.model.schedule.add.RequestAddScheduleDomain
import com.prisalin.app.android.domain.model.schedule.add.ResponseAddScheduleDomain
import com.prisalin.app.android.domain.model.schedule.draft.RequestScheduleDraftDomain
import com.prisalin.app.android.domain.model.schedule.draft.ResponseScheduleDraftDomain
import com.prisalin.app.android.domain.usecase.schedule.add.AddScheduleUseCase
import com.prisalin.app.android.domain.usecase.schedule.draft.DraftScheduleUseCase
import com.prisalin.app.android.domain.usecase.schedule.settings.ScheduleSettingsUseCase
import com.prisalin.app.android.util.DateUtils
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.SlickResult
import date.calendar.core.DateCal
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

/**
 * The main and io schedulers go to the base presenter, and the body uses its mainScheduler.
 * firebase is used only for the event sent after a schedule is added.
 */
class PresenterBottomSheetAddReminder(
    main: Scheduler,
    io: Scheduler,
    private val useCaseAddSchedule: AddScheduleUseCase,
    private val useCaseDraftSchedule: DraftScheduleUseCase,
    private val useCaseScheduleSettings: ScheduleSettingsUseCase,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<BottomSheetAddReminderView, ReminderState>(main, io) {

    /**
     * Runs once for each state. Flagged parts reach the view only while their wrapper's value is
     * true. The selected period, drafts, first run and time label are passed on every call.
     */
    override fun render(state: ReminderState, view: BottomSheetAddReminderView) {
        view.showLoading(state.loading.value)
        if (state.dismiss.value)
            view.dismiss()
        state.title.value?.let(view::showTitle)
        if (state.showPeriods.value)
            // Periods are shown only when the flag is set and the list is non-null and non-empty,
            // so an empty list from SettingsLoaded shows nothing.
            state.periods?.takeIf { it.isNotEmpty() }?.let(view::showPeriods)
        if (state.pickerVisible.value)
            view.showPicker()
        // When the first and second triggers are both visible, showTime is called twice with the
        // same selectedTime.
        if (state.firstTriggerVisible.value) {
            view.showFirstTrigger(state.selectedTime)
            view.showTime(state.selectedTime)
        }
        if (state.secondTriggerVisible.value) {
            view.showTime(state.selectedTime)
        }
        if (state.thirdTriggerVisible.value) {
            view.showDelayed(state.selectedTime)
        }
        view.showSelectedPeriod(state.selectedPeriod)
        view.showDrafts(state.drafts)
        view.showFirstRun(state.firstRun)
        view.showTimeLabel(state.timeLabel)
        if (state.finished.value)
            view.showSuccess()
        // showError always runs first. Only an HttpException with code 401 or 403 also calls
        // showUnauthorized; any other error gets showError alone.
        state.error.value?.let {
            view.showError(it)
            // Unauthorized or forbidden responses
            (it as? HttpException)?.takeIf { e -> e.code() == 401 || e.code() == 403 }?.let {
                view.showUnauthorized()
            }
        }
    }

    override fun bindIntents(view: BottomSheetAddReminderView) {
        // Requested once per bind. toObservable comes before onErrorReturn, so a failed load emits
        // one Failure result and completes instead of ending the merge.
        val initIntent = useCaseScheduleSettings.execute(Unit)
            .observeOn(mainScheduler)
            .map(SettingsSuccessMapper)
            .toObservable()
            .onErrorReturn(SettingsFailureMapper)

        // Maps each period from periodDrafts to PeriodDrafted without a network call.
        val changePeriodDraft = intent(PeriodDraftSource)
            .map(DraftPeriodMapper)
        // Each period entry starts a preview request built from the view's current date, time and
        // description, with a fixed NOTIFICATION action and TOPUP target.
        val draftPeriodIntent = intent(PeriodEntrySource)
            .switchMap {
                val cal = DateCal.getInstance()
                // A date and a time must be picked before this intent fires. A null here throws in
                // the switchMap lambda, outside the inner onErrorReturn.
                val date = DateUtils.toMillis(cal, view.selectedDate()!!)
                // startDate is the sum of the selected date in millis, computed with a fresh
                // DateCal, and the picked time's millis.
                val time = view.pickedTime()?.millis()!!
                // switchMap drops earlier requests, so only the latest entry delivers a result.
                useCaseDraftSchedule.execute(
                    RequestScheduleDraftDomain(
                        startDate = date + time,
                        periodEnum = it.periodEnum,
                        scheduleTitle = view.description(),
                        scheduleAction = ScheduleActionDomain.NOTIFICATION,
                        scheduleTarget = ScheduleTargetDomain.TOPUP
                    )
                ).observeOn(mainScheduler)
                    .map(DraftScheduleSuccessMapper)
                    .toObservable()
                    .onErrorReturn(DraftScheduleFailureMapper)
            }

        val firstTrigger = intent(FirstTriggerSource).map(FirstTriggerMapper)
        // flatMap, unlike the switchMap above, keeps every in-flight add request. Two quick
        // confirmations send two requests, and both results arrive in the order they finish. The
        // same non-null asserts on date and time apply here.
        val periodIntent = intent(PeriodAddSource)
            .flatMap {
                val cal = DateCal.getInstance()
                val date = DateUtils.toMillis(cal, view.selectedDate()!!)
                val time = view.pickedTime()?.millis()!!
                useCaseAddSchedule.execute(
                    RequestAddScheduleDomain(
                        startDate = date + time,
                        periodEnum = it.periodEnum,
                        scheduleTitle = view.description(),
                        scheduleAction = ScheduleActionDomain.NOTIFICATION,
                        scheduleTarget = ScheduleTargetDomain.TOPUP
                    )
                ).observeOn(mainScheduler)
                    .map(AddScheduleSuccessMapper)
                    .toObservable()
                    .doOnNext {
                        // This runs before onErrorReturn, so the event is tracked for successes
                        // only.
                        firebase.track("TopUp_Cnfrmn_Rmndr_Set")
                    }
                    .onErrorReturn(AddScheduleFailureMapper)
            }
        // Bursts collapse into one result sent 300 ms after the last event: events at 0, 100 and
        // 250 ms give a single DelayedTriggerResult at about 550 ms. This debounce overload emits
        // on RxJava's computation scheduler, and the chain does not observe back on mainScheduler.
        val delayed = intent(DelayedTriggerSource)
            .debounce(300, TimeUnit.MILLISECONDS)
            .map(DelayedTriggerMapper)
        val secondTrigger = intent(SecondTriggerSource).map(SecondTriggerMapper)
        val fourthTrigger = intent(FourthTriggerSource).map(FourthTriggerMapper)
        val thirdTrigger = intent(ThirdTriggerSource).map(ThirdTriggerMapper)

        // Results are folded in the order they arrive, whatever their place in this list, starting
        // from a new ReminderState on each bind.
        bindState(
            ReminderState(), merge(
                initIntent,
                changePeriodDraft,
                draftPeriodIntent,
                firstTrigger,
                periodIntent,
                delayed,
                secondTrigger,
                fourthTrigger,
                thirdTrigger
            )
        )
    }

    /**
     * Each Selector tells intent() which view stream to subscribe to. This one feeds the draft
     * preview, PeriodAddSource feeds schedule creation, and PeriodDraftSource feeds PeriodDrafted.
     */
    private object PeriodEntrySource : SlickPresenterUni.Selector<PeriodDomain, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): PublishSubject<PeriodDomain> = it.periodEntries
    }

    private object PeriodAddSource : SlickPresenterUni.Selector<PeriodDomain, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): PublishSubject<PeriodDomain> = it.periodSelections
    }

    private object PeriodDraftSource : SlickPresenterUni.Selector<PeriodDomain, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): PublishSubject<PeriodDomain> = it.periodDrafts
    }

    /**
     * The trigger selectors take untyped Observable<Any> streams, because their mappers ignore the
     * emitted value.
     */
    private object FirstTriggerSource : SlickPresenterUni.Selector<Any, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): Observable<Any> = it.firstTrigger
    }

    private object SecondTriggerSource : SlickPresenterUni.Selector<Any, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): Observable<Any> = it.secondTrigger
    }

    private object ThirdTriggerSource : SlickPresenterUni.Selector<Any, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): Observable<Any> = it.thirdTrigger
    }

    private object DelayedTriggerSource : SlickPresenterUni.Selector<Unit, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): PublishSubject<Unit> = it.delayedTrigger
    }

    private object FourthTriggerSource : SlickPresenterUni.Selector<Any, BottomSheetAddReminderView> {
        override fun select(it: BottomSheetAddReminderView): Observable<Any> = it.fourthTrigger
    }

    /**
     * The response content is not read; any successful add becomes the same AddScheduleSuccess.
     */
    private object AddScheduleSuccessMapper : Function<com.prisalin.app.android.domain.model.schedule.add.ResponseAddScheduleDomain, SlickResult<ReminderState>> {
        override fun apply(it: ResponseAddScheduleDomain): SlickResult<ReminderState> = AddScheduleSuccess()
    }

    private object DraftScheduleSuccessMapper : Function<ResponseScheduleDraftDomain, SlickResult<ReminderState>> {
        /**
         * A null firstRun is passed on as an empty string, so DraftScheduled always gets a
         * non-null value.
         */
        override fun apply(it: ResponseScheduleDraftDomain): SlickResult<ReminderState> =
            DraftScheduled(it.firstRun ?: "")
    }

    /**
     * This and the other trigger mappers ignore the event value and emit a new result object each
     * time.
     */
    private object FirstTriggerMapper : Function<Any, SlickResult<ReminderState>> {
        override fun apply(t: Any): SlickResult<ReminderState> = FirstTriggerResult()
    }

    private object SecondTriggerMapper : Function<Any, SlickResult<ReminderState>> {
        override fun apply(t: Any): SlickResult<ReminderState> = SecondTriggerResult()
    }

    private object ThirdTriggerMapper : Function<Any, SlickResult<ReminderState>> {
        override fun apply(t: Any): SlickResult<ReminderState> = ThirdTriggerResult()
    }

    private object FourthTriggerMapper : Function<Any, SlickResult<ReminderState>> {
        override fun apply(t: Any): SlickResult<ReminderState> = FourthTriggerResult()
    }

    private object DelayedTriggerMapper : Function<Unit, SlickResult<ReminderState>> {
        override fun apply(t: Unit): SlickResult<ReminderState> = DelayedTriggerResult()
    }

    private object DraftPeriodMapper : Function<PeriodDomain, SlickResult<ReminderState>> {
        override fun apply(t: PeriodDomain): SlickResult<ReminderState> = PeriodDrafted(t)
    }

    /**
     * The three failure mappers all wrap the throwable in Failure, which render shows through the
     * error field.
     */
    private object AddScheduleFailureMapper : Function<Throwable, SlickResult<ReminderState>> {
        override fun apply(t: Throwable): SlickResult<ReminderState> = Failure(t)
    }

    private object DraftScheduleFailureMapper : Function<Throwable, SlickResult<ReminderState>> {
        override fun apply(t: Throwable): SlickResult<ReminderState> = Failure(t)
    }

    private object SettingsSuccessMapper :
        Function<com.prisalin.app.android.domain.model.schedule.settings.ResponseScheduleSettingsDomain, SlickResult<ReminderState>> {
        /**
         * A null periodTypes becomes an empty list, which render then skips when showing periods.
         */
        override fun apply(t: com.prisalin.app.android.domain.model.schedule.settings.ResponseScheduleSettingsDomain): SlickResult<ReminderState> =
            SettingsLoaded(t.periodTypes ?: listOf())
    }

    private object SettingsFailureMapper : Function<Throwable, SlickResult<ReminderState>> {
        override fun apply(t: Throwable): SlickResult<ReminderState> = Failure(t)
    }

}
