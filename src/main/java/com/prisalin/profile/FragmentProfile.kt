/*
 * Profile editing screen. It fills a set of InputProfile fields from the ViewModelProfile LiveData
 * and sends every edit back through one setter per field, while save, back and exit confirmation
 * all go through the view model. A new picture starts with a tap on the image, which leads to the
 * requestImagePicker event and the ImageSourceDialog. The dialog calls back
 * onPermissionRequestResult, the view model emits permission or granted events, and these launch
 * the camera or gallery intent. The activity result then returns to the view model. Gender and
 * birthday come from picker dialogs, and while loading runs the toolbar buttons are swapped for a
 * progress spinner.
 */
package com.prisalin.profile

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.mrezanasirloo.datecalculator.calendar.JalaliCalendar
import com.prisalin.app.android.R
import com.prisalin.app.android.view.profile.input.InputProfile
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import base.common.extensions.view.loadImage
import calendarutil.DateConverter.toJalali
import com.prisalin.common.utils.ConsumableEvent
import com.prisalin.profile.view.FrameProfilePicture
import calendarcore.CalendarInstance
import datepicker.DatePickerDialog
import com.prisalin.common.extension.hideKeyboard
import androidx.core.view.isVisible
import java.io.File
import java.util.Calendar
import java.util.Locale
import org.joda.time.LocalDateTime
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements ImageSourceDialog.PermissionListener through onPermissionRequestResult and
 * GenderPickerDialog.GenderPickerListener through onGenderSelected, so both dialogs are handed
 * this fragment as their listener or target.
 */
class FragmentProfile : FragmentBase(), ImageSourceDialog.PermissionListener, GenderPickerDialog.GenderPickerListener {

    /**
     * Resolved through Koin on first access. That access can come from onViewCreated or from the
     * back callback, and every later access reuses the same instance.
     */
    private val viewModel: ViewModelProfile by lazy { getViewModel<ViewModelProfile>() }

    /**
     * Hands FragmentBase the same instance this fragment observes, so base-class handling and this
     * screen share one view model state.
     */
    override fun getViewModelBase(): ViewModelBase = viewModel

    /**
     * Enabled from creation. Every back press, whether from the system or from the toolbar arrow,
     * goes to viewModel.onBackPressed instead of popping the fragment. That call is what may emit
     * requestExitConfirmEvent.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_legacy, container, false)
    }

    /**
     * Runs on every resume, including the return from the camera or gallery activity, so the view
     * model can act on an image captured while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        viewModel.checkForCrop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Changes the input mode of the whole activity window so it resizes when the keyboard
        // opens, which keeps the lower fields such as the address reachable. This fragment does
        // not restore the previous mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is tied to this fragment's view lifecycle. Removing it here detaches it from the
        // dispatcher explicitly as well.
        backPressedCallback.remove()
    }

    /**
     * Wires the whole screen. The observers are attached before the text watchers, but LiveData
     * only delivers once the view is started, after this method has returned. The first
     * profileInfo fill therefore already passes through the watchers and echoes each value into
     * its view model setter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Registered with this fragment's view as owner, so it only intercepts back presses while the
        // view is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // The Toolbar sits inside the included toolbar_profile layout, so it is found in two
        // steps. showToolbarProgress and hideToolbarProgress repeat the same lookup.
        val toolbar = requireView().findViewById<View>(R.id.toolbar_profile).findViewById<Toolbar>(R.id.toolbar_2)

        setupToolbar(toolbar, R.drawable.arrow_back, getString(R.string.profile), backAction = { viewModel.onBackPressed() })
        // The toolbar's start button is turned into the save button.
        toolbar.findViewById<TextView>(R.id.textView_toolbar_start_button).text = getString(R.string.save)
        // Saving hides the keyboard and moves focus to the profile image, so no text field stays
        // focused after a save.
        toolbar.findViewById<TextView>(R.id.textView_toolbar_start_button).setOnClickListener {
                viewModel.saveClicked()
                view.hideKeyboard()
                requireView().findViewById<ImageView>(R.id.image_view_profile_image).requestFocus()
        }

        // A null profile is ignored and the fields keep their current text. Otherwise every field
        // is overwritten, including text the user has typed but not saved.
        viewModel.profileInfo.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            requireView().findViewById<InputProfile>(R.id.input_profile_name).editText.setText(it.name)
            requireView().findViewById<InputProfile>(R.id.input_profile_last_name).editText.setText(it.surname)
            val birthdate = it.birthdate
            // The birthdate is read as epoch milliseconds, turned into a Joda LocalDateTime and
            // converted with toJalali. For example, year 1370, month 5 and day 9 produce
            // "1370/5/9" with no padding. The birthday picker later splits this same "/" format. A
            // null birthdate or a null conversion leaves the field empty.
            val date = if (birthdate != null) {
                val correntDate = CalendarInstance.getInstance()
                val jalali = toJalali(
                    correntDate, LocalDateTime(
                        birthdate.toLong()
                    )
                )
                jalali?.run {
                    val temp = "$year/$month/$day"
                    temp
                } ?: ""
            } else ""
            requireView().findViewById<InputProfile>(R.id.input_profile_birthday).editText.setText(date)
            requireView().findViewById<InputProfile>(R.id.input_profile_business_phone).editText.setText(it.phone?.number)
            requireView().findViewById<InputProfile>(R.id.input_profile_email).editText.setText(it.email)
            requireView().findViewById<InputProfile>(R.id.input_profile_national_code).editText.setText(it.nationalCode)
            // The numeric gender code becomes a label. Codes other than 1 and 2 give null, which
            // leaves the field blank.
            requireView().findViewById<InputProfile>(R.id.input_profile_gender).editText.setText(genderToString(it.gender))
            requireView().findViewById<InputProfile>(R.id.input_profile_address).editText.setText(it.address)
            requireView().findViewById<InputProfile>(R.id.input_profile_ssno).editText.setText(it.ssno)
            requireView().findViewById<InputProfile>(R.id.input_profile_postal_code).editText.setText(it.postalCode)
            requireView().findViewById<TextView>(R.id.text_view_profile_phone).setText(it.cellNumber)
        })

        viewModel.errorInfo.observe(viewLifecycleOwner, Observer {
        })

        // A null URL clears the image so a stale picture is not left showing. Any other value is
        // loaded into the same ImageView.
        viewModel.imageUrl.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                requireView().findViewById<ImageView>(R.id.image_view_profile_image).setImageDrawable(null)
            } else {
                requireView().findViewById<ImageView>(R.id.image_view_profile_image).loadImage(it, true)
            }
        })
        // Each loading change swaps the toolbar buttons for the spinner or restores them. Both
        // calls look up the toolbar again, because this observer can fire long after setup.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            if (loading) {
                showToolbarProgress(requireView().findViewById<View>(R.id.toolbar_profile).findViewById<Toolbar>(R.id.toolbar_2))
            } else {
                hideToolbarProgress(requireView().findViewById<View>(R.id.toolbar_profile).findViewById<Toolbar>(R.id.toolbar_2))
            }
        })
        requireView().findViewById<ImageView>(R.id.image_view_profile_image).setOnClickListener {
            viewModel.openImagePicker()
        }

        // The gender text cannot be typed into, so a value only enters it through the picker
        // dialog below.
        requireView().findViewById<InputProfile>(R.id.input_profile_gender).editText.isEnabled = false

        requireView().findViewById<InputProfile>(R.id.input_profile_gender).targetFragment = this

        // The codes given here, 2 for female and 1 for male, are the ones genderToString maps back
        // to labels. The dialog uses request code 123 with this fragment as target, and
        // onGenderSelected is the listener method the fragment implements for it.
        requireView().findViewById<InputProfile>(R.id.input_profile_gender).setHolderClickListener {
            GenderPickerDialog.newInstance(
                listOf(
                    GenderView(R.string.female, R.drawable.ic_female, 2),
                    GenderView(R.string.male, R.drawable.ic_male, 1)
                )
            ).apply {
                setTargetFragment(this@FragmentProfile, 123)
            }.show(fragmentManager!!, "gender")

        }

        // Opens the birthday picker. An empty field falls back to today's Gregorian date converted
        // to Jalali. A filled field is split on "/" and its three parts are used as year, month
        // and day, so it must hold the "y/m/d" form written by profileInfo or onDateSet.
        requireView().findViewById<InputProfile>(R.id.input_profile_birthday).setHolderClickListener {
            Calendar.getInstance().run {
                // Today's Jalali date is the default when no birthday has been entered
                val currentDate = JalaliCalendar.gregorianToJalali(
                    JalaliCalendar.YearMonthDate(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
                )
                val value = requireView().findViewById<InputProfile>(R.id.input_profile_birthday).value
                DatePickerDialog.newInstance(
                    year = if (value.isNotEmpty()) value.split("/")[0] else currentDate.year.toString(),
                    month = if (value.isNotEmpty()) value.split("/")[1] else if (currentDate.month < 10) String.format(Locale.ENGLISH, "%02d", currentDate.month) else currentDate.month.toString(),
                    day = if (value.isNotEmpty()) value.split("/")[2] else currentDate.date.toString()
                ).also {
                    it.setListener(object : DatePickerDialog.DatePickerDialogListener {
                        // The chosen date is written to the field in the same "y/m/d" form and
                        // also passed to the view model as separate year, month and day strings.
                        override fun onDateSet(year: String, month: String, day: String, dateId: Int) {
                            requireView().findViewById<InputProfile>(R.id.input_profile_birthday).value = "$year/$month/$day"
                            viewModel.setBirthdate(year, month, day)
                        }
                    })
                }.apply {
                    // Target request code 101010 sets the birthday picker apart from the gender
                    // picker, which uses 123.
                    setTargetFragment(this@FragmentProfile, 101010)
                }.also {
                    it.show(fragmentManager!!, "BIRTHDAY_PICKER")
                }
            }
        }

        // The event payload is a resource id handed to ImageSourceDialog along with this fragment
        // as listener. The dialog opens only when consume yields a value.
        viewModel.requestImagePicker.observe(viewLifecycleOwner, Observer { data ->
            data.consume()?.let { resId ->
                ImageSourceDialog.newInstance(resId, this).show(
                    fragmentManager!!,
                    "setting"
                )
            }
        })
        // Each request opens the explanation dialog, and only that dialog's positive button makes
        // the actual system permission request.
        viewModel.cameraPermissionRequest.observe(viewLifecycleOwner, Observer {
            it.consume()?.let {
                showCameraPermissionDialog()
            }
        })
        viewModel.storagePermissionRequest.observe(viewLifecycleOwner, Observer {
            it.consume()?.let {
                showGalleryPermissionDialog()
            }
        })
        // Denied camera events are consumed without showing anything.
        viewModel.onCameraPermissionDenied.observe(viewLifecycleOwner, ProfileResultObserver())
        viewModel.onStoragePermissionDenied.observe(viewLifecycleOwner, Observer { })
        // Once the view model reports a permission granted, the matching intent is launched. Both
        // intents write to the same media_temp file.
        viewModel.onCameraPermissionGranted.observe(viewLifecycleOwner, Observer {
            it.consume()?.run {
                openCameraIntent()
            }
        })
        viewModel.onStoragePermissionGranted.observe(viewLifecycleOwner, Observer {
            it.consume()?.run {
                openGalleryIntent()
            }
        })

        // The picture frame is visible exactly while hasImage is true.
        viewModel.hasImage.observe(viewLifecycleOwner, Observer { show ->
            requireView().findViewById<FrameProfilePicture>(R.id.frame_profile_picture_profile_legacy).isVisible = show
        })
        // In every watcher below, only afterTextChanged acts. It sends the whole current text, or
        // null, to the matching setter on each change, including changes made in code by the
        // profileInfo observer.
        requireView().findViewById<InputProfile>(R.id.input_profile_name).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setName(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<InputProfile>(R.id.input_profile_last_name).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setSurname(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<InputProfile>(R.id.input_profile_national_code).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setNationalCode(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<InputProfile>(R.id.input_profile_email).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setEmail(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<InputProfile>(R.id.input_profile_business_phone).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setPhoneNumber(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<InputProfile>(R.id.input_profile_postal_code).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setPostalCode(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<InputProfile>(R.id.input_profile_ssno).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setSsno(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        requireView().findViewById<InputProfile>(R.id.input_profile_address).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setAddress(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The toolbar save button is visible exactly while saving emits true.
        viewModel.saving.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<View>(R.id.toolbar_profile).findViewById<View>(R.id.textView_toolbar_start_button)
                .isVisible = it
        })
        // Each consumed error is routed by type to its field's setError. Types not listed here,
        // such as any gender or birthday errors, are dropped without any display.
        viewModel.showError.observe(viewLifecycleOwner, Observer { event ->
            event?.consume()?.forEach {
                when (it.type) {
                    ProfileErrorType.NATIONALCODE -> requireView().findViewById<InputProfile>(R.id.input_profile_national_code).setError(it.message)
                    ProfileErrorType.NAME -> requireView().findViewById<InputProfile>(R.id.input_profile_name).setError(it.message)
                    ProfileErrorType.LASTNAME -> requireView().findViewById<InputProfile>(R.id.input_profile_last_name).setError(it.message)
                    ProfileErrorType.PHONENUMBER -> requireView().findViewById<InputProfile>(R.id.input_profile_business_phone).setError(it.message)
                    ProfileErrorType.ADDRESS -> requireView().findViewById<InputProfile>(R.id.input_profile_address).setError(it.message)
                    ProfileErrorType.SSNO -> requireView().findViewById<InputProfile>(R.id.input_profile_ssno).setError(it.message)
                    ProfileErrorType.POSTALCODE -> requireView().findViewById<InputProfile>(R.id.input_profile_postal_code).setError(it.message)
                    ProfileErrorType.EMAIL -> requireView().findViewById<InputProfile>(R.id.input_profile_email).setError(it.message)
                    else -> {}
                }
            }
        })
        viewModel.getPendingMessageValue().observe(viewLifecycleOwner, Observer { errorMsg ->

        })
        // Confirmation for exiting. "Yes" calls positiveExitClicked and "No" calls
        // negativeExitClicked, and each dismisses the dialog. What leaving or saving then means is
        // decided in the view model.
        viewModel.requestExitConfirmEvent.observe(viewLifecycleOwner, Observer { event ->
            event.consume()?.run {
                MaterialDialog.Builder(context!!).apply {

                    val typeFace = ResourcesCompat.getFont(context!!, R.font.iran_yekan_reqular_mobile_fa_num)
                    typeface(typeFace, typeFace)

                    title(R.string.save_info)
                    positiveText(R.string.yes)
                    positiveColor(ContextCompat.getColor(context!!, R.color.primary_light))
                    onPositive { dialog, _ ->
                        viewModel.positiveExitClicked()
                        dialog.dismiss()

                    }
                    negativeText(R.string.no)
                    negativeColor(ContextCompat.getColor(context!!, R.color.black_50))
                    onNegative { dialog, _ ->
                        viewModel.negativeExitClicked()
                        dialog.dismiss()
                    }
                    // The dialog_permission layout is reused here. Its description and animation
                    // can only be filled after show(), when customView exists, which is why the
                    // show().apply block follows.
                    customView(R.layout.dialog_permission, false)
                }.show().apply {
                    customView!!.apply {
                        findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.do_you_want_save_your_info)
                        findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_alert))
                    }
                }
            }
        })
        // The keyboard "next" action moves in this order: name, last name, national code, email,
        // business phone, ssno, postal code and address. The "done" action on the address field
        // only hides the keyboard.
        requireView().findViewById<InputProfile>(R.id.input_profile_name).setOnNextAction {
            requireView().findViewById<InputProfile>(R.id.input_profile_last_name).focusInput()
        }
        requireView().findViewById<InputProfile>(R.id.input_profile_last_name).setOnNextAction {
            requireView().findViewById<InputProfile>(R.id.input_profile_national_code).focusInput()
        }
        requireView().findViewById<InputProfile>(R.id.input_profile_national_code).setOnNextAction {
            requireView().findViewById<InputProfile>(R.id.input_profile_email).focusInput()
        }
        requireView().findViewById<InputProfile>(R.id.input_profile_email).setOnNextAction {
            requireView().findViewById<InputProfile>(R.id.input_profile_business_phone).focusInput()
        }
        requireView().findViewById<InputProfile>(R.id.input_profile_business_phone).setOnNextAction {
            requireView().findViewById<InputProfile>(R.id.input_profile_ssno).focusInput()
        }
        requireView().findViewById<InputProfile>(R.id.input_profile_ssno).setOnNextAction {
            requireView().findViewById<InputProfile>(R.id.input_profile_postal_code).focusInput()
        }
        requireView().findViewById<InputProfile>(R.id.input_profile_postal_code).setOnNextAction {
            requireView().findViewById<InputProfile>(R.id.input_profile_address).focusInput()
        }
        requireView().findViewById<InputProfile>(R.id.input_profile_address).setOnDoneAction {
            view.hideKeyboard()
        }
    }

    /**
     * Undoes showToolbarProgress. It does something only when a progress bar tagged
     * "toolbar_progress" exists and is not already GONE. In that case it hides the bar and makes
     * visible again only the button-container children tagged "show", clearing the tag so a later
     * call does not restore them twice.
     */
    fun hideToolbarProgress(toolbar: Toolbar) {
        toolbar.findViewWithTag<ProgressBar>("toolbar_progress")?.run {
            if (visibility != View.GONE) {
                visibility = View.GONE
                toolbar.findViewById<FrameLayout>(R.id.toolbar_button_container)?.run {
                    (0 until childCount).forEach { position ->
                        getChildAt(position)?.run {
                            if (tag == "show")
                                getChildAt(position).run {
                                    tag = ""
                                    visibility = View.VISIBLE
                                }
                        }
                    }
                }

            }
        }
    }


    /**
     * Hides every child of the button container except the progress holder. Before hiding, each
     * child that was visible is tagged "show", so hideToolbarProgress restores exactly those and
     * leaves already-hidden buttons hidden. The spinner is created only once and reused after
     * that.
     */
    fun showToolbarProgress(toolbar: Toolbar, overrideProgress: Boolean = false) {
        toolbar.findViewById<FrameLayout>(R.id.frameLayout_progress_holder).run {
            var progressView = findViewWithTag<ProgressBar>("toolbar_progress")
            toolbar.findViewById<FrameLayout>(R.id.toolbar_button_container)?.run {
                (0 until childCount).forEach { position ->
                    getChildAt(position)?.run {
                        // Skipping the holder keeps the spinner's own container from being hidden
                        // along with the buttons.
                        if (id != R.id.frameLayout_progress_holder)
                            getChildAt(position).run {
                                getChildAt(position)?.run {
                                    if (visibility == View.VISIBLE)
                                        getChildAt(position)?.tag = "show"
                                }
                                visibility = View.GONE
                            }
                    }
                }
            }
            if (progressView == null) {
                progressView = ProgressBar(context)
                progressView.run {
                    isIndeterminate = true
                    tag = "toolbar_progress"
                    // The size is converted from dp to pixels, so at a display density of 2.0 the
                    // 32dp square becomes 64 by 64 px.
                    layoutParams = FrameLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32f,
                            context.resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32f,
                            context.resources.displayMetrics
                        ).toInt()
                    )
                }

                addView(progressView)
            }
            progressView.visibility = View.VISIBLE
        }
    }

    /**
     * The code is stored in the view model and the label is set directly, because the disabled
     * gender field has no text watcher feeding it back.
     */
    override fun onGenderSelected(genderDomain: GenderView) {
        viewModel.setGender(genderDomain.type)
        requireView().findViewById<InputProfile>(R.id.input_profile_gender).editText.setText(genderToString(genderDomain.type))
    }

    /**
     * Maps 1 to the male string and 2 to the female string. Anything else, including null, gives
     * null.
     */
    private fun genderToString(type: Int?): String? {
        return when (type) {
            1 -> getString(R.string.male)
            2 -> getString(R.string.female)
            else -> null
        }
    }

    /**
     * Creates an empty media_temp file in internal storage, or keeps it if it already exists. Its
     * file Uri goes in as EXTRA_OUTPUT. Both the gallery and camera intents use request code 1122,
     * so onActivityResult cannot tell the two sources apart by code.
     */
    private fun openGalleryIntent() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        val imageFile = File(context?.filesDir, "media_temp")
        imageFile.createNewFile()
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile))
        startActivityForResult(intent, 1122)
    }

    /**
     * The positive button requests CAMERA with code 123, and the grant result arrives in
     * onRequestPermissionsResult. The negative button has no handler here, so dismissing the
     * dialog requests nothing.
     */
    private fun showCameraPermissionDialog() {
        MaterialDialog.Builder(context!!).apply {
            val typeFace = ResourcesCompat.getFont(context!!, R.font.iran_yekan_reqular_mobile_fa_num)
            typeface(typeFace, typeFace)

            title(R.string.permission_camera)
            positiveText(R.string.permission_button_positive)
            onPositive { _, _ ->
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 123)
            }
            negativeText(R.string.permission_button_negative)
            negativeColor(ContextCompat.getColor(context!!, R.color.warm_grey_two))
            positiveColor(ContextCompat.getColor(context!!, R.color.primary_light))
            customView(R.layout.dialog_permission, false)
        }.show().apply {
            customView!!.apply {
                findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_camera_description)
                findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_camera))
            }
        }

    }

    /**
     * Same pattern as the camera dialog, but it requests WRITE_EXTERNAL_STORAGE with code 122, and
     * its animation view is looked up and set in two steps.
     */
    private fun showGalleryPermissionDialog() {
        MaterialDialog.Builder(context!!).apply {
            val typeFace = ResourcesCompat.getFont(context!!, R.font.iran_yekan_reqular_mobile_fa_num)
            typeface(typeFace, typeFace)
            title(R.string.permission_gallery)
            positiveText(R.string.permission_button_positive)
            onPositive { _, _ ->
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 122)
            }
            negativeText(R.string.permission_button_negative)
            negativeColor(ContextCompat.getColor(context!!, R.color.warm_grey_two))
            positiveColor(ContextCompat.getColor(context!!, R.color.primary_light))
            customView(R.layout.dialog_permission, false)
        }.show().apply {
            customView!!.apply {
                findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_gallery_description)
                var loadAnimation = findViewById<LottieAnimationView>(R.id.imageView_dialog_icon)
                loadAnimation.setAnimation(getString(R.string.lottie_storage))
            }
        }
    }

    /**
     * The camera app gets a FileProvider content Uri for the shared media_temp file. The authority
     * is the package name plus ".provider", which must match a FileProvider declared for the app,
     * or getUriForFile throws. The read-grant flag is added, and when no app can handle the
     * capture intent the view model is told through onNoOp.
     */
    private fun openCameraIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val imageFile = File(context?.filesDir, "media_temp")
        imageFile.createNewFile()
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(context!!, "${context!!.packageName}.provider", imageFile)
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivityForResult(intent, 1122)
        } catch (e: ActivityNotFoundException) {
            viewModel.onNoOp()
        }
    }

    /**
     * Every result is forwarded whatever its request code, together with filesDir, so the view
     * model can locate the media_temp file written by either intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onImageCaptured(requestCode, resultCode, data, context!!.filesDir)
    }

    /**
     * Permission results for codes 123 and 122 are passed to the view model, which decides whether
     * to emit the granted or denied events observed above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called back by ImageSourceDialog. The chosen source arrives as requestCode and is forwarded
     * as which, together with the current grant state of both camera and storage permission,
     * checked at the moment of the call.
     */
    override fun onPermissionRequestResult(requestCode: Int) {
        viewModel.onImageSourceSelected(
            which = requestCode,
            isCameraGranted = ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED,
            isStorageGranted = ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        )
    }

    /**
     * Consumes each event to mark it as handled, with no visible reaction.
     */
    private class ProfileResultObserver : Observer<ConsumableEvent<Unit>> {

        override fun onChanged(t: ConsumableEvent<Unit>) {
            t.consume()
        }
    }
}
