/*
 * Shows the PIN entry screen used to set a new PIN and acts as the UpdatePinView that
 * PresenterUpdatePin binds to and renders into. The presenter follows the fragment lifecycle
 * through the observer added in onCreate and removed in onDestroy. Num pad clicks go to the
 * PinModuleView, whose pin values and animation states become the presenter's inputs. The emit
 * methods that render calls push values into subjects the presenter also reads, so its decisions
 * come back to it as new actions. On success the fragment shows a snackbar and moves to the PIN
 * settings screen with the same title.
 */
package com.prisalin.app.android.ui.pin.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.view.numpad.NumPad
import com.prisalin.app.extension.AnimationState
import com.prisalin.app.pin.PinModuleView
import com.prisalin.common.extension.setupView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import zn.NumPadListener
import org.koin.android.ext.android.inject
import pinmodule.PinItem
import pinupdate.UpdatePinView

class FragmentUpdatePin : FragmentBase(), UpdatePinView {

    private val presenter: PresenterUpdatePin by inject()

    private lateinit var updatePinTitle: String

    /**
     * The presenter reads these subjects in bind. A PublishSubject does not replay values emitted
     * before someone subscribes, so those values are lost.
     */
    private val enabledSubject = PublishSubject.create<Boolean>()
    private val pinInputSubject = PublishSubject.create<String>()
    /**
     * pinObservable and animationSubject start as empty subjects that nothing here emits into.
     * onViewCreated replaces them with the PinModuleView streams, and anything that read them
     * before that keeps the earlier subject.
     */
    private var pinObservable: Observable<String> = PublishSubject.create()
    private val confirmPinSubject = PublishSubject.create<String>()
    private var animationSubject: PublishSubject<AnimationState> = PublishSubject.create()
    private val digitsSubject = PublishSubject.create<List<PinItem>>()
    val backPressSubject = PublishSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        // If there are no arguments or no title, the default PIN title string is used.
        updatePinTitle = arguments?.getString("title") ?: getString(R.string.fragment_pin_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view);

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2)
        setupToolbar(
            toolbar = toolbar,
            title = updatePinTitle,
            navigationIcon = R.drawable.close,
            onNavigationClick = {
                findNavController().navigateUp()
            },
        )
        requireView().findViewById<ImageView>(R.id.image_logo).visibility = View.GONE
        pinObservable = requireView().findViewById<PinModuleView>(R.id.pin_module_view).getPinValues()
        animationSubject = requireView().findViewById<PinModuleView>(R.id.pin_module_view).getAnimationStates()
        // Digits and deletes from the num pad are applied directly to the PinModuleView. The
        // resulting pin values then reach the presenter through pinObservable.
        requireView().findViewById<NumPad>(R.id.num_pad).setOnClickListener(object : NumPadListener {
            override fun onDeleteClick() {
                requireView().findViewById<PinModuleView>(R.id.pin_module_view).deleteDigit()
            }

            override fun onDigitClick(digit: Short) {
                requireView().findViewById<PinModuleView>(R.id.pin_module_view).inputDigit(digit)
            }
        })
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun emitPinInput(pin: String) {
        pinInputSubject.onNext(pin)
    }

    override fun emitConfirmPin(pin: String) {
        confirmPinSubject.onNext(pin)
    }

    override fun resetPinView() {
        requireView().findViewById<PinModuleView>(R.id.pin_module_view).clearPin()
    }

    override fun onAnimationIdle() {
    }

    override fun emitEnabled(isComplete: Boolean) {
        enabledSubject.onNext(isComplete)
    }

    override fun showRepeatPinLabel() {
        requireView().findViewById<PinModuleView>(R.id.pin_module_view).setTitleRes(R.string.enter_your_pin_again_label)
    }

    override fun notifyBackPressed() {
        backPressSubject.onNext(Unit)
    }

    override fun enabledSubject(): PublishSubject<Boolean> = enabledSubject

    /**
     * Passes the flag straight to setLoading on the PIN module.
     */
    override fun setPinEnabled(enabled: Boolean) {
        requireView().findViewById<PinModuleView>(R.id.pin_module_view).setLoading(enabled)
    }

    override fun showMismatch() {
        requireView().findViewById<PinModuleView>(R.id.pin_module_view).showError()
    }

    override fun pinObservable(): Observable<String> {
        return pinObservable
    }

    override fun animationSubject(): PublishSubject<AnimationState> {
        return animationSubject
    }

    override fun digitsSubject(): PublishSubject<List<PinItem>> = digitsSubject

    override fun emitDigits() {
        // Sends a new list built from the module's current items at the moment of the call.
        digitsSubject.onNext(requireView().findViewById<PinModuleView>(R.id.pin_module_view).getPinItems().toList())
    }

    override fun pinInputSubject(): PublishSubject<String> = pinInputSubject

    override fun confirmPinSubject(): PublishSubject<String> = confirmPinSubject

    override fun showNewPinLabel() {
        requireView().findViewById<PinModuleView>(R.id.pin_module_view).setTitleRes(R.string.enter_your_new_pin_label)
    }

    override fun clearPin() {
        requireView().findViewById<PinModuleView>(R.id.pin_module_view).clearPin()
    }

    override fun onPinUpdated() {
        showSnackbar(getString(R.string.pin_success))
        // The title is passed on to the settings screen. popUpTo with inclusive false clears the
        // back stack above fragmentProfile and keeps that screen.
        navigateTo(
            id = R.id.fragment_pin_settings,
            bundle = bundleOf(
                "title" to updatePinTitle
            ),
            navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.fragmentProfile, false)
                .build()
        )
    }

    companion object {

    }
}
