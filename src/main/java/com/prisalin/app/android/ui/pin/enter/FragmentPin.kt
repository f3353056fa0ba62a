/*
 * Hosts the PIN entry screen and acts as the PinView that PresenterPin drives. Arguments read in
 * onCreate set the feature key, logo, toolbar, back behaviour and where to go after success.
 * NumPad presses go into the PinModuleView, whose value and animation streams replace
 * pinObservable and animationStateSubject in onViewCreated. The presenter turns those streams into
 * state and calls back into methods such as emitPin, shakePin and hideWithAnimation. Views are
 * fetched through a per-view cache that is emptied when the view is destroyed.
 */
package com.prisalin.app.android.ui.pin.enter

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.view.numpad.NumPad
import com.prisalin.app.extension.AnimationState
import com.prisalin.app.pin.PinModuleView
import cs.BackPressExitHandler
import pinmodule.PinItem
import io.reactivex.subjects.PublishSubject
import java.util.LinkedHashMap
import jn.PinView
import org.koin.android.ext.android.inject
import ur.applyLogoStyle
import ur.configureWindow
import com.prisalin.app.android.util.getColorCompat
import ur.getScreenSize
import io.reactivex.Observable
import zn.NumPadListener

class FragmentPin : FragmentBase(), PinView {

    /**
     * Cache for getViewById, keyed by resource id; it holds views of the current hierarchy only,
     * because onDestroyView empties it.
     */
    private val viewsById = LinkedHashMap<Int, View>()
    override var featureKey: FeatureKey? = null
    private var showLogo = false
    private var showToolbar = false
    private var isBackWorking = false
    private lateinit var backCustomHandler: BackPressExitHandler
    private lateinit var pinTitle: String
    var backStack = false
    var popInclusive = false
    private var shakeEnabled = false
    var otpAuthorized = false
    var destinationId = -1

    /**
     * Reassigned in onViewCreated to the pin module's stream of typed values, which the presenter
     * reads through selectPinObservable when it binds.
     */
    override var pinObservable: Observable<String> = PublishSubject.create()
    override val pinSubject: PublishSubject<String> = PublishSubject.create()
    override var animationStateSubject: PublishSubject<AnimationState> = PublishSubject.create()
    /**
     * Carries the pin module's key items to the presenter; filled by emitPinKeys, which the
     * presenter calls while its state has no keys yet.
     */
    override val numPadSubject: PublishSubject<List<PinItem>> = PublishSubject.create()
    private val presenter: PresenterPin by inject()
    /**
     * Built while isBackWorking still holds its default false, so it starts enabled, and onCreate
     * then sets the real flag. While enabled, each back press goes to backCustomHandler instead of
     * the default back behaviour.
     */
    private val backHandler = object : OnBackPressedCallback(!isBackWorking) {
        override fun handleOnBackPressed() {
            backCustomHandler.handleBackPress()

        }
    }

    /**
     * Pops this screen, then navigates on only if a destination id was passed; the default -1
     * means none. Example: destination 5 with destinationPop 3 pops this fragment, then opens 5
     * with the same arguments and popUpTo(3, inclusive). A missing destinationPop reads as 0 and
     * adds no popUpTo.
     */
    private fun navigateBack() {
        findNavController().popBackStack()
        if (destinationId > -1) {
            arguments?.putString("title", pinTitle)
            val popDestination = arguments?.getInt("destinationPop")
            val navDestination = destinationId
            val navArguments = arguments
            val navOptionsBuilder = NavOptions.Builder()

            if (popDestination != null && popDestination > 0) {
                navOptionsBuilder.setPopUpTo(popDestination, true)
            }
            navigate(navDestination,
                navArguments,
                navOptionsBuilder.build())
        }
    }

    /**
     * Stores the flag and forwards it to the pin module's loading state; the nullable cast lets
     * this run when no view exists yet.
     */
    override fun setShakeEnabled(enabled: Boolean) {
        shakeEnabled = enabled
        val pinModuleView = getViewById(R.id.pin_module_view) as PinModuleView?
        pinModuleView?.setLoading(shakeEnabled)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pin, container, false)
    }

    /**
     * The logo's visibility picks the exit path. With the logo shown, the num pad is hidden and
     * the pin module's height animates to 0 over 800 ms, and onHeightAnimationUpdate leaves the
     * screen once it reaches 0. Otherwise navigateBack runs at once.
     */
    override fun hideWithAnimation() {
        (getViewById(R.id.image_logo) as ImageView).run {
            if (visibility == View.VISIBLE) {
                (getViewById(R.id.num_pad) as NumPad).visibility = View.GONE

                ValueAnimator.ofInt((getViewById(R.id.pin_module_view) as PinModuleView).height,
                    0).run {
                    duration = 800
                    addUpdateListener { onHeightAnimationUpdate(it) }
                    start()
                }

            } else {
                navigateBack()
            }
        }
    }

    /**
     * Removes the presenter observer that onCreate added, so the add and remove stay on the same
     * lifecycle pair.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun emitPin(pin: String) {
        pinSubject.onNext(pin)
    }

    /**
     * Drops cached views so later lookups search the new hierarchy instead of returning views from
     * the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Builds the device description sent with the login request. The last field joins the screen
     * size's x and y with 'x', so a point (1080, 2340) gives 1080x2340. requireContext throws if
     * the fragment is detached.
     */
    override fun getDeviceInfo(): DeviceDomain {
        return DeviceDomain(
            "ANDROID",
            Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID),
            Build.MODEL,
            Build.MANUFACTURER,
            "2.5.11",
            Build.VERSION.RELEASE,
            requireContext().getScreenSize().run { "${this.x}x${this.y}" }
        )
    }

    /**
     * Runs after inflation, so the getViewById calls here find their views. The toolbar's close
     * button only pops the back stack; it never goes to destinationId the way navigateBack does.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.run { configureWindow(this) }
        if (showToolbar) {
            setupToolbar((getViewById(R.id.toolbar_2) as Toolbar),
                title = pinTitle,
                navigationIcon = R.drawable.close,
                onNavigationClick = {
                    findNavController().popBackStack()
                })
        } else {
            (getViewById(R.id.toolbar_2) as Toolbar).visibility = View.GONE
        }
        (getViewById(R.id.image_logo) as ImageView).visibility =
            if (showLogo) View.VISIBLE else View.GONE
        // bindIntents reads these view properties when it runs, so it gets the module's streams
        // only if it binds after these assignments.
        pinObservable =
            (getViewById(R.id.pin_module_view) as PinModuleView).getPinValues()

        animationStateSubject =
            (getViewById(R.id.pin_module_view) as PinModuleView).getAnimationStates()

        (getViewById(R.id.num_pad) as NumPad)
            .setOnClickListener(object : NumPadListener {

                // Digits and deletes go straight to the pin module, which then emits the updated
                // value on the stream assigned above.
                override fun onDeleteClick() {
                    (getViewById(R.id.pin_module_view) as PinModuleView).deleteDigit();
                }

                override fun onDigitClick(digit: Short) {
                    (getViewById(R.id.pin_module_view) as PinModuleView).inputDigit(digit);
                }
            });

        applyLogoStyle((getViewById(R.id.image_logo) as ImageView))
    }

    override fun showProgress(show: Boolean) {
        (getViewById(R.id.progress_bar) as ProgressBar).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Falls back to Color.WHITE when the fragment has no context.
     */
    override fun getPrimaryColor(): Int {
        return context?.let {
            getColorCompat(it, android.R.color.white)
        } ?: Color.WHITE
    }

    override fun clearPin() {
        (getViewById(R.id.pin_module_view) as PinModuleView).run { clearPin() }
    }

    /**
     * toList copies the module's items, so the presenter gets a snapshot that later changes to the
     * module do not alter.
     */
    override fun emitPinKeys() {
        numPadSubject.onNext((getViewById(R.id.pin_module_view) as PinModuleView).run {
            getPinItems().toList()
        })
    }

    /**
     * Order matters here. The presenter observes the lifecycle from creation, and the arguments
     * must be read before backHandler's enabled flag is set. The callback is registered with this
     * fragment as owner, so it is removed when the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        backCustomHandler = BackPressExitHandler({ requireActivity().finish() },
            { Toast.makeText(context, getString(R.string.press_again_back_for_exit), Toast.LENGTH_SHORT).show() })
        arguments?.run {
            // A missing key maps to NONE; valueOf throws IllegalArgumentException for any name
            // that is not a FeatureKey constant.
            featureKey = FeatureKey.valueOf(getString("key") ?: "NONE")
            popInclusive = getBoolean("popInclusive")
            backStack = getBoolean("backStack")
            otpAuthorized = getBoolean("otpAuthorized")
            // With the default -1, navigateBack only pops; any value of 0 or more makes it
            // navigate on.
            destinationId = getInt("destination", -1)
            showLogo = getBoolean("showLogo")
            showToolbar = getBoolean("showToolbar")
            isBackWorking = getBoolean("isBackWorking")
            // A title argument wins over the string resource. pinTitle is set only when arguments
            // exist, and reading it unset throws UninitializedPropertyAccessException.
            pinTitle = getString("title")
                ?: this@FragmentPin.getString(R.string.fragment_pin_title)
        }
        // Applies the real argument value: true disables the custom handler, so back presses get
        // the default behaviour.
        backHandler.isEnabled = !isBackWorking
        requireActivity().onBackPressedDispatcher.addCallback(this, backHandler)
    }

    override fun shakePin() {
        (getViewById(R.id.pin_module_view) as PinModuleView).run { showError() }
    }

    override fun onPinSuccess() {
    }

    override fun onPinFailure() {

    }

    /**
     * Looks a view up once and caches it. A miss, because there is no view yet or the id is
     * absent, returns null without caching, so a later call tries again.
     */
    fun getViewById(id: Int): View? {
        var foundView = viewsById[id]
        if (foundView == null) {
            foundView = view?.findViewById<View>(id) ?: return null
            viewsById[id] = foundView
        }
        return foundView
    }

    override fun clearViews() {
        viewsById.clear()
    }

    /**
     * Runs on every animation frame. For a start height of 600, a frame value of 300 sets the
     * layout height to 300 and requests layout. The final value 0 hides the module and leaves the
     * screen.
     */
    private fun onHeightAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        val pinModuleView = getViewById(R.id.pin_module_view) as PinModuleView?
        pinModuleView?.run {
            with(layoutParams) {
                height = value
                requestLayout()
            }
            if (value == 0) {
                pinModuleView.visibility = View.GONE
                navigateBack()
            }
        }
    }

    companion object
}
