/*
 * Shared base for the app's screens that gathers lifecycle work each Fragment subclass would
 * otherwise repeat. Once the view exists, it shows the screen view model's messages as snackbars,
 * and handleError does the same for thrown errors; both offer a network-settings action when the
 * device is offline. Snackbar dismissals and back presses are pushed to PublishSubjects that
 * screens can observe. Every onResume refreshes the theme colour, reports the screen, resets the
 * status bar, and re-adds FLAG_SECURE when a toolbar setup asked to block screenshots; onPause
 * lifts it again. Navigation goes through the injected navigator or straight to the NavController,
 * and most setupToolbar overloads reorder their arguments into one primary setupToolbar.
 */
package com.prisalin.app.android.ui.main

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.messageOf
import com.prisalin.common.base.observeViewModelEvents
import io.reactivex.disposables.CompositeDisposable
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.prisalin.app.android.R
import com.prisalin.app.android.datanetwork.model.ResponseError
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.ui.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.HttpException
import retrofit2.Retrofit
import rr.WatermarkAdapter
import utils.ContextUtils
import utils.ViewUtils
import navigation.Navigator
import com.prisalin.app.android.analytics.AnalyticsTracker
import java.io.EOFException

/**
 * contentLayoutId is handed to Fragment, which inflates that layout in onCreateView. The default 0
 * inflates nothing, so a screen that keeps the default supplies its own view.
 */
abstract class FragmentBase(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId), ErrorHandler2 {
    /**
     * clickSubject emits on every snackbar dismissal and is what getEvents returns. actionSubject
     * emits only when a dismissal came from tapping the snackbar's action. As PublishSubjects,
     * both deliver only to observers subscribed at that moment.
     */
    protected val clickSubject: PublishSubject<Any> = PublishSubject.create<Any>()
    protected val actionSubject: PublishSubject<Any> = PublishSubject.create<Any>()
    /**
     * Emits once for each back press taken by a callback from addBackPressCallback, before that
     * callback runs. getBackPressEvents hands it out.
     */
    private val backPressEvents: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Koin resolves this lazily, on first use, which in this class is parsing a 422 error body in
     * handleError. The three parameters go to its Koin definition exactly as given.
     */
    val retrofit: Retrofit by inject { parametersOf("refresh_authenticator", false, false) }

    /*****************************Analytics***********************************/
    private val firebaseTracker: AnalyticsTracker by inject(named("firebase"))
    /**
     * There are two trackers under separate qualifiers. onResume reports every screen to this one
     * under the class's simple name, while trackScreen, setScreenName and event report to the
     * firebase one.
     */
    private val analyticsTracker: AnalyticsTracker by inject(named("analytics"))

    /******************Navigator**********************************************/
    val navigator: Navigator by inject()

    /**
     * This is the holder that getThemeColor exposes. It starts as the resource id
     * R.color.primary_dark, not a resolved colour, and becomes the colour int from getPrimaryColor
     * on each onResume.
     */
    private val themeColor = Variable(R.color.primary_dark)
    private var disposables: CompositeDisposable? = null
    /**
     * The screenshot-blocking setupToolbar sets this, and it is only ever set true. onResume and
     * onPause read it to add and clear FLAG_SECURE on the activity's window.
     */
    private var blockScreenShotFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There is one CompositeDisposable per fragment instance, and onDestroyView disposes it.
        disposables = CompositeDisposable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When no view model is provided, nothing is observed. For each state that messageOf turns
        // into a message, an internet error gets a Settings action that opens the network
        // settings; any other message is shown plain.
        provideViewModel()?.let { viewModel ->
            observeViewModelEvents(viewModel) { state ->
                messageOf(state)?.let { message ->
                    if (state.isInternetError) {
                        showSnackbar(message, getString(R.string.settings)) { ContextUtils.openNetworkSettings(requireContext()) }
                    } else {
                        showSnackbar(message)
                    }
                }
            }
        }
    }

    /**
     * The screen's view model, whose navigation commands and error messages this base carries out;
     * a screen names it by overriding this or one of the three names below, as its code calls it.
     */
    open fun provideViewModel(): ViewModelBase? = getBaseViewModel() ?: getViewModel() ?: getViewModelBase() ?: createViewModel()

    /**
     * All four lookups return null here, so provideViewModel stays null until a subclass overrides
     * one. The first non-null one, in the order provideViewModel asks, wins.
     */
    open fun getBaseViewModel(): ViewModelBase? = null

    open fun getViewModel(): ViewModelBase? = null

    open fun getViewModelBase(): ViewModelBase? = null

    open fun createViewModel(): ViewModelBase? = null


    override fun onResume() {
        super.onResume()
        refreshThemeColor()
        if (blockScreenShotFlag) requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        analyticsTracker.trackScreen(javaClass.simpleName)
        // This resets the bar to the white_900 colour, opaque, with the whole systemUiVisibility
        // set to SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (lightStatusBar false).
        setStatusBarStyle(R.color.white_900,false,false)
    }

    override fun onPause() {
        // The flag is cleared while the screen is away, so the shared activity window is not left
        // secure for whatever shows next; the next onResume adds it back.
        if (blockScreenShotFlag) activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onPause()
    }

    /** The name a screen reports itself by (trackScreen, setScreenName), to the firebase tracker. */
    fun trackScreen(screenName: String) = firebaseTracker.trackScreen(screenName)

    fun setScreenName(screenName: String) = trackScreen(screenName)

    /** An event a screen reports by its name, to the firebase tracker. */
    fun event(name: String) = firebaseTracker.sendEvent(name)

    /**
     * The disposables are disposed and the view released before super.onDestroyView, while view is
     * still non-null. The isDisposed check skips a second dispose.
     */
    override fun onDestroyView() {
        disposables?.let {
            if (!it.isDisposed) it.dispose()
        }
        view?.let {
            ViewUtils.release(it)
        }
        super.onDestroyView()
    }

    /**
     * Only setStatusBarStyle calls this. Translucent adds FLAG_TRANSLUCENT_STATUS. Opaque adds
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window needs before its statusBarColor is
     * painted. FLAG_FULLSCREEN is cleared in both cases.
     */
    private fun applyWindowFlags(translucent: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both flags are cleared first so that switching from translucent to opaque does not
            // leave FLAG_TRANSLUCENT_STATUS set from an earlier call.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (translucent) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
    }

    private fun refreshThemeColor() {
        // Both getThemeColor and getPrimaryColor can be overridden, so a screen can redirect the
        // holder and the colour. This runs on every onResume.
        getThemeColor().value = getPrimaryColor()
    }

    open fun getPrimaryColor(): Int {
        context?.let {
            return ContextUtils.getColor(it, R.color.primary_dark)
        }
        // This value is reached only when the fragment has no context, i.e. is not attached.
        return -1
    }

    /**
     * These members hand out this class's own subjects and holder. getEvents types clickSubject as
     * a plain Observable.
     */
    override fun getBackPressEvents(): PublishSubject<Unit> = backPressEvents

    override fun getEvents(): Observable<Any> = clickSubject

    override fun getThemeColor(): Variable<Int> = themeColor

    /**
     * Only two cases show anything: a network error while the device reports no connection, and an
     * HTTP 422 that carries an error body. A network error while connected, a 422 without a body
     * and every other error are dropped without a message. group picks the view the snackbar
     * attaches to, and null means the fragment's root view.
     */
    override fun handleError(throwable: Throwable?, group: ViewGroup?) {
        if (throwable == null) return
        val error = ErrorHandler.toError(throwable)
        if (error == ErrorHandler.ERROR.NETWORK && !ContextUtils.isConnected(requireContext())) {
            showSnackbar(ErrorHandler.messageFor(error), getString(R.string.settings), group) { ContextUtils.openNetworkSettings(requireContext()) }
            return
        }
        // Both checks are needed, because the error body can only be read from an HttpException's
        // response.
        if (error == ErrorHandler.ERROR.INTERNAL_SERVER_422 && throwable is HttpException) {
            throwable.response()?.errorBody()?.let {
                try {
                    // The error body is parsed into ResponseError with the injected Retrofit. The
                    // server's message is shown when present, otherwise the generic 422 text. A
                    // body that ends early throws EOFException, and the generic 422 text is shown.
                    retrofit.responseBodyConverter<ResponseError>(ResponseError::class.java, ResponseError::class.java.annotations).convert(it)!!.result?.message?.let { message ->
                        showSnackbar(message, group = group)
                    } ?: showSnackbar(ErrorHandler.messageFor(error), group = group)
                } catch (e: EOFException) {
                    showSnackbar(ErrorHandler.messageFor(error), group = group)
                }
            }
        }
    }

    /**
     * actionText and action go together, and the action appears only when both are non-null.
     * Either one alone gives a plain snackbar.
     */
    protected fun showSnackbar(message: String, actionText: String? = null, group: ViewGroup? = null, action: (() -> Unit)? = null) {
        // LENGTH_LONG is replaced by setDuration(5000), so the snackbar shows for 5000 ms.
        // snackbarCallback is attached to every snackbar, which is why every dismissal reaches
        // clickSubject.
        Snackbar.make(group ?: requireView(), message, Snackbar.LENGTH_LONG).setDuration(5000).addCallback(snackbarCallback).setText(message).also { s ->
            action?.let {
                actionText?.let { a ->
                    s.setAction(a) { action.invoke() }
                    // The action text is coloured with third_light, resolved against the
                    // snackbar's own context.
                    s.setActionTextColor(ContextCompat.getColor(s.context, R.color.third_light))
                }
            }
        }.show()
    }

    private val snackbarCallback = object : Snackbar.Callback() {
        override fun onDismissed(snackbar: Snackbar?, event: Int) {
            clickSubject.onNext(1)
            // An event of 1 is Snackbar's DISMISS_EVENT_ACTION. So actionSubject fires only after
            // the action was tapped, while clickSubject fires for swipes, timeouts and the rest as
            // well.
            if (1 == event) actionSubject.onNext(1)
        }
    }
    fun addBackPressCallback(callback: () -> Unit) {
        // The callback is registered with this fragment as lifecycle owner, so the dispatcher
        // drops it when the fragment is destroyed. Because it is enabled, it takes the back press
        // instead of the default handling, so going back happens only if callback does it. Each
        // call adds another callback, and the dispatcher runs only the most recently added enabled
        // one.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                getBackPressEvents().onNext(Unit)
                callback.invoke()
            }
        })
    }

    fun setStatusBarStyle(color: Int, translucent: Boolean, lightStatusBar: Boolean) {
        // color is a colour resource id, resolved before the SDK check. Below Android M nothing
        // else happens.
        val statusBarColor = ResourcesCompat.getColor(resources, color, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyWindowFlags(translucent)
            // The whole systemUiVisibility is replaced: lightStatusBar false sets
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR alone, and true sets 0. Either way, any other system
            // UI flags set earlier are cleared.
            activity?.window?.decorView?.systemUiVisibility = if (lightStatusBar) {
                0
            } else {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // This colour shows because applyWindowFlags(false) set
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and cleared FLAG_TRANSLUCENT_STATUS. With
            // translucent true, the colour is drawn under a translucent bar instead.
            activity?.window?.statusBarColor = statusBarColor
        }
    }

    /************************************Navigation***********************************************/

    fun navigate(
        @IdRes destinationId: Int,
        bundle: Bundle? = null,
        navOptions: NavOptions? = null,
        featureKey: FeatureKey? = null,
        status: Int? = null,
        isChat: Boolean = false,
        isMessage: Boolean = false,
        isClearStack: Boolean = false
    ){
        // Navigation goes through the injected navigator with this fragment's NavController,
        // passing the feature key, status and flags along. findNavController throws when the
        // fragment is not inside a navigation host.
        navigator.navigate(findNavController(),destinationId,bundle,navOptions,featureKey,status,isChat,isMessage,isClearStack)
    }

    /** navigate as many screens call it: an action or destination id, its arguments, its options. */
    fun navigateTo(@IdRes id: Int, bundle: Bundle? = null, navOptions: NavOptions? = null) =
        navigate(id, bundle, navOptions)

    fun navigateTo(direction: NavDirections) = navigateWithDirection(direction)

    fun navigate(direction: NavDirections) = navigateWithDirection(direction)

    /**
     * Calling this goes up one destination when it can. The result is whether it did: false when
     * there is nothing to go up to.
     */
    fun canGoBack() = findNavController().navigateUp()

    /**
     * This goes straight to the NavController, not through navigator, so the feature key and flags
     * of navigate do not apply. navigateTo(direction) and navigate(direction) both land here with
     * no options.
     */
    fun navigateWithDirection(direction: NavDirections, navOptions: NavOptions? = null) {
        findNavController().navigate(direction, navOptions)
    }

    /***********************************ToolbarSetUp***************************************/
    fun setupCustomToolbar(
        toolbar: Toolbar,
        @DrawableRes buttonIcon: Int? = null,
        title: String,
        startButtonText: String? = null,
        @ColorInt iconTint: Int? = null,
        @ColorInt titleColor: Int? = null,
        @ColorInt backgroundColor: Int? = null,
        onButtonClick: (() -> Unit)? = null,
        @DrawableRes otherButtonIcon: Int? = null,
        onOtherButtonClick: (()-> Unit)? = null,
        textButtonText: String? = null,
        @DrawableRes textButtonEndIcon: Int? = null,
        @ColorRes textButtonIconTint: Int? = null,
        @StyleRes textButtonStyle: Int? = null,
        onTextButtonClick: (() -> Unit)? = null,
        textButtonVisibility: Int = View.GONE
    ) {
        // An optional colour, icon or action left null keeps what the layout already has. The
        // layout must hold textView_toolbar_title, plus imageButton_toolbar_button or
        // textView_toolbar_start_button depending on buttonIcon, since those are looked up as
        // non-null. The other views may be missing.
        backgroundColor?.let { color ->
            toolbar.setBackground(ColorDrawable(color))
        }
        toolbar.findViewById<TextView>(R.id.textView_toolbar_title).apply {
            text = title
            titleColor?.let {
                setTextColor(it)
            }
        }

        // buttonIcon chooses which start control shows. With an icon, the image button is set up
        // and the text start button hidden. Without one, the text button gets startButtonText and
        // iconTint as its text colour, and the image button is hidden. Both invoke onButtonClick.
        if (buttonIcon != null) {
            toolbar.findViewById<ImageButton>(R.id.imageButton_toolbar_button).apply {
                setImageResource(buttonIcon)
                setOnClickListener { onButtonClick?.invoke() }
                iconTint?.let {
                    setColorFilter(it)
                }
            }
            toolbar.findViewById<TextView?>(R.id.textView_toolbar_start_button)?.apply {
                visibility = View.GONE
            }

        } else {
            toolbar.findViewById<TextView>(R.id.textView_toolbar_start_button).apply {
                text = startButtonText
                iconTint?.let {
                    setTextColor(iconTint)
                }
                setOnClickListener {
                    onButtonClick?.invoke()
                }
            }
            toolbar.findViewById<ImageButton?>(R.id.imageButton_toolbar_button)?.apply {
                visibility = View.GONE
            }
        }
        toolbar.findViewById<MaterialButton?>(R.id.button_text_image)?.apply {
            visibility = textButtonVisibility
            // An empty title empties the text button whatever textButtonText says: title "" with
            // textButtonText "Edit" leaves the button blank.
            text = if (title.isEmpty()) "" else textButtonText
            textButtonStyle?.let {
                WatermarkAdapter.applyTextStyle(this, it)
            }
            textButtonIconTint?.let { iconTint ->
                setIconTint(ContextCompat.getColorStateList(context, iconTint))
            }
            textButtonEndIcon?.let { icon ->
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, icon), null)
            }
            setOnClickListener {
                onTextButtonClick?.invoke()
            }
        }

        // The other button is touched only when otherButtonIcon is given, and its visibility stays
        // as the layout has it.
        otherButtonIcon?.let {
            toolbar.findViewById<ImageButton?>(R.id.imageButton_toolbar_other_button)?.apply {
                setImageResource(it)
                setOnClickListener {
                    onOtherButtonClick?.invoke()
                }
            }
        }
    }

    /**
     * The toolbar most screens use: a title, its colour, a navigation icon that goes back unless
     * told otherwise, and an optional icon at the toolbar's right with its action.
     */
    fun setupToolbar(
        toolbar: Toolbar,
        title: String,
        @ColorInt titleColor: Int? = null,
        @DrawableRes navigationIcon: Int? = null,
        onNavigationClick: (() -> Unit)? = null,
        @DrawableRes rightActionImageRes: Int? = null,
        onRightActionClick: (() -> Unit)? = null
    ) {
        // A layout with the base toolbar's title view gets the title there. A plain Toolbar
        // without that view uses its own title and title colour.
        val titleView = toolbar.findViewById<TextView?>(R.id.textView_toolbar_title)
        if (titleView != null) {
            titleView.text = title
            titleColor?.let { titleView.setTextColor(it) }
        } else {
            toolbar.title = title
            titleColor?.let { toolbar.setTitleTextColor(it) }
        }
        navigationIcon?.let {
            toolbar.setNavigationIcon(it)
            // onNavigationClick?.invoke() yields Unit, never null, so navigateUp runs only when no
            // handler is given. Without a navigationIcon, no click handler is set either.
            toolbar.setNavigationOnClickListener { onNavigationClick?.invoke() ?: findNavController().navigateUp() }
        }
        rightActionImageRes?.let { icon ->
            // The base toolbar's right button where the layout has one, else an item of the toolbar's own menu.
            (toolbar.findViewById<View?>(R.id.imageButton_toolbar_other_button) as? ImageButton)?.apply {
                setImageResource(icon)
                visibility = View.VISIBLE
                setOnClickListener { onRightActionClick?.invoke() }
            } ?: toolbar.menu.run {
                // The item is removed before it is added, so calling setupToolbar again replaces
                // the icon instead of stacking a second one. It takes title as its label, always
                // shows as an icon, and returns true to mark the click as handled.
                removeItem(R.id.imageButton_toolbar_other_button)
                add(Menu.NONE, R.id.imageButton_toolbar_other_button, Menu.NONE, title).setIcon(icon)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener { onRightActionClick?.invoke(); true }
            }
        }
    }

    /** setupToolbar in the order its callers pass it positionally: the right icon before the title. */
    fun setupToolbar(
        toolbar: Toolbar,
        @DrawableRes rightActionImageRes: Int?,
        title: String,
        @ColorInt titleColor: Int? = null,
        @DrawableRes navigationIcon: Int? = null,
        onNavigationClick: (() -> Unit)? = null,
        onRightActionClick: (() -> Unit)? = null
    ) = setupToolbar(toolbar, title, titleColor, navigationIcon, onNavigationClick, rightActionImageRes, onRightActionClick)

    /**
     * setupToolbar with a page title and subtitle, its back icon and action, a right action whose
     * icon takes the given colour, and screenshots blocked while the screen shows when asked.
     */
    fun setupToolbar(
        toolbar: Toolbar,
        @DrawableRes drawableResIdLeftIcon: Int?,
        titlePage: String,
        @DrawableRes drawableResIdRightAction: Int? = null,
        @ColorRes colorIconRightAction: Int? = null,
        clickListenersRightAction: (() -> Unit)? = null,
        subTitlePage: String? = null,
        blockScreenShot: Boolean = false,
        backAction: (() -> Unit)? = null
    ) {
        // No title colour is passed here. A null backAction makes the back icon navigate up.
        setupToolbar(toolbar, titlePage, null, drawableResIdLeftIcon, backAction, drawableResIdRightAction, clickListenersRightAction)
        toolbar.subtitle = subTitlePage
        // The tint reaches only the layout's ImageButton, resolved from a colour resource. A right
        // action that fell back to a menu item is not tinted.
        colorIconRightAction?.let { toolbar.findViewById<ImageButton?>(R.id.imageButton_toolbar_other_button)?.setColorFilter(ContextCompat.getColor(requireContext(), it)) }
        if (blockScreenShot) {
            // Since the flag is never reset, screenshots stay blocked on every later resume of
            // this fragment, even if a later call passes false.
            blockScreenShotFlag = true
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /** setupToolbar on the toolbar it is called on. */
    @JvmName("setupToolbarOn")
    fun Toolbar.setupToolbar(
        title: String,
        @ColorInt titleColor: Int? = null,
        @DrawableRes navigationIcon: Int? = null,
        onNavigationClick: (() -> Unit)? = null,
        @DrawableRes rightActionImageRes: Int? = null,
        onRightActionClick: (() -> Unit)? = null
    ) = this@FragmentBase.setupToolbar(this, title, titleColor, navigationIcon, onNavigationClick, rightActionImageRes, onRightActionClick)

    /**
     * The search toolbar (a field in the toolbar, editText_toolbar_search): its colour, its icon's action, and
     * what each change of the typed text does.
     */
    fun setupToolbar(
        toolbar: Toolbar,
        @ColorRes color: Int,
        onIconClick: () -> Unit,
        doAfterTextChanged: (android.text.Editable?) -> Unit
    ) {
        // color is a colour resource id. The icon's click and the watcher are attached only when
        // the layout holds those views.
        toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), color))
        toolbar.findViewById<ImageButton?>(R.id.imageButton_toolbar_button)?.setOnClickListener { onIconClick() }
        // Each call adds one more watcher and keeps the earlier ones, so calling twice runs
        // doAfterTextChanged twice per change. Only afterTextChanged forwards; the other two
        // callbacks do nothing.
        toolbar.findViewById<android.widget.EditText?>(R.id.editText_toolbar_search)?.addTextChangedListener(
            object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: android.text.Editable?) = doAfterTextChanged(s)
            })
    }

    /**
     * setupToolbar with an icon at its start (shown when asked) and one at its end, each with its action, and
     * the status bar's icons dark on a light bar when asked.
     */
    fun setupToolbar(
        toolbar: Toolbar,
        @DrawableRes startIcon: Int,
        showStartIcon: Boolean,
        title: String,
        onStartIconClick: (() -> Unit)? = null,
        @DrawableRes endIcon: Int? = null,
        onEndIconClick: (() -> Unit)? = null,
        lightStatusBar: Boolean = false
    ) {
        // With showStartIcon false the start icon becomes null and is not placed. titleColor is
        // passed as null.
        setupToolbar(toolbar, title, null, endIcon, onEndIconClick, startIcon.takeIf { showStartIcon }, onStartIconClick)
        // systemUiVisibility is replaced only when lightStatusBar is true. With false the current
        // value stays, and the next onResume resets it through setStatusBarStyle anyway.
        if (lightStatusBar) activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * The card-to-card source card's form: a title and subtitle, the back icon and its action, the logo
     * icon at the end with its colour and action. onDarkModeTheme: the app has one theme, the toolbar shows as
     * it is.
     */
    fun setupToolbar(
        toolbar: Toolbar,
        mainTitle: String,
        @DrawableRes backIcon: Int?,
        backIconClickListener: (() -> Unit)?,
        subTitle: String?,
        @DrawableRes toolbarLogoIcon: Int?,
        @ColorRes toolbarLogoIconTint: Int?,
        toolbarLogoIconClickListener: (() -> Unit)?,
        onDarkModeTheme: Boolean
    ) = setupToolbar(toolbar, backIcon, mainTitle, toolbarLogoIcon, toolbarLogoIconTint, toolbarLogoIconClickListener,
        subTitle, backAction = backIconClickListener)

    companion object{
        private val TAG = FragmentBase::class.java.simpleName
    }


}
