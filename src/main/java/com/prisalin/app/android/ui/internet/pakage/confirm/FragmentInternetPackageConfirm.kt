/*
 * Shows the confirmation screen for buying an internet package and turns presses of its confirm
 * button into purchase requests. onCreate reads the phone number, package and operator from the
 * arguments into domain models, then registers the presenter as a lifecycle observer.
 * onViewCreated fills the views, paints the operator's background and builds the click stream that
 * the presenter pulls through getRequestObservable. The presenter drives the button's loading and
 * enabled state back through the view interface.
 */
package com.prisalin.app.android.ui.internet.pakage.confirm

import com.jakewharton.rxbinding2.view.RxView
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.navigation.fragment.findNavController

import app.common.util.extension.toColor

import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.internet.pakage.confirm.RequestCreateInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.PrefixesDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.InternetPackageView
import com.prisalin.navigation.model.bill.OperatorsView

import core.common.ui.extensions.px
import extensions.setPrice
import com.prisalin.app.android.image.loader.ImageLoader
import internetpackage.ViewInternetPackageConfirm
import kotlinx.android.synthetic.main.fragment_internet_package_confirm.*
import org.koin.android.ext.android.inject
import util.BitmapUtils
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class FragmentInternetPackageConfirm : FragmentBase(), ViewInternetPackageConfirm {

    /**
     * Filled in onCreate from the arguments; each of these stays null when its argument is absent
     * or has a different type.
     */
    private var phoneNumber: String? = null
    private var internetPackage: InternetPackageDomain? = null
    private var operator: OperatorsDomain? = null
    /**
     * Assigned only in onViewCreated, so it is null until the view exists.
     */
    private var requestObservable: Observable<RequestCreateInternetPackageDomain>? = null

    private val presenter: PresenterInternetPackageConfirm by inject()

    private val imageLoader: ImageLoader by inject()

    /**
     * Reads the fields each time it is called, so every click builds a fresh request; a null
     * operator or operatorId yields a null id.
     */
    private fun createRequest() = RequestCreateInternetPackageDomain(
        phoneNumber,
        operator?.operatorId?.toInt(),
        internetPackage
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_internet_package_confirm, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addObserver call in onCreate, so the presenter does not outlive this
        // fragment's lifecycle.
        lifecycle.removeObserver(presenter)
    }

    /**
     * The !! throws if this is called before onViewCreated has built the click stream.
     */
    override fun getRequestObservable(): Observable<RequestCreateInternetPackageDomain> = requestObservable!!

    override fun setButtonEnabled(enabled: Boolean) {
        button_internet_package_confirm.isEnabled = enabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar_2.apply {
            setupToolbar(
                toolbar = this,
                title = getString(R.string.internet_package_list_title),
                navigationIcon = R.drawable.arrow_back,
                onNavigationClick = { findNavController().navigateUp() }
            )
        }

        // When no package was passed, the amount, title and description views keep their layout
        // defaults.
        internetPackage?.also { internetPackageModel ->
            text_view_stations_preview_amount.setPrice(
                price = internetPackageModel.amount,
                sizeBigger = context?.resources!!.getDimension(R.dimen.dimen_16sp).toInt(),
                sizeSmaller = context?.resources!!.getDimension(R.dimen.dimen_12sp).toInt(),
                faDigits = false
            )
            text_view_internet_package_title.text = internetPackageModel.title
            text_view_internet_package_description.text = internetPackageModel.description
        }

        operator?.also { operatorsDomain ->
            imageLoader.load(
                url = operatorsDomain.imageId,
                imageView = image_view_internet_package_icon
            )
            // The operator name must be non-null and match an OperatorEnum constant exactly; any
            // other matching constant falls into the empty branch and leaves the operator text as
            // it is in the layout.
            when (OperatorEnum.valueOf(operatorsDomain.name!!)) {
                OperatorEnum.MCI -> text_view_internet_package_operator.text =
                    getString(R.string.mci_internet)
                OperatorEnum.RIGHTEL -> text_view_internet_package_operator.text =
                    getString(R.string.rightel_internet)
                OperatorEnum.MTN -> text_view_internet_package_operator.text =
                    getString(R.string.mtn_internet)
                else -> {}
            }
        }
        text_view_internet_package_phone_number.text = phoneNumber
        button_internet_package_confirm.apply {
            setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)
        }
        // throttleFirst passes the first click and drops later ones for one second, so clicks at 0
        // ms, 400 ms and 1200 ms emit at 0 ms and 1200 ms only; map then builds the request at the
        // moment of the click.
        requestObservable = RxView.clicks(button_internet_package_confirm)
            .throttleFirst(1, TimeUnit.SECONDS).map {
                createRequest()
            }

        // A gradient is only drawn when the operator defines more than one color
        constraint_layout_internet_package.background = LayerDrawable(
            arrayOf(
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    operator?.colorRange?.takeIf { it.size > 1 }?.map { it.toColor() }
                        ?.toIntArray()
                ).apply {
                    // Both layers use the same 8 dp radius converted to pixels, so the pattern on
                    // top is clipped to the same rounded corners as the gradient beneath it.
                    cornerRadius = requireContext().px(8).toFloat()
                },
                RoundedBitmapDrawableFactory.create(
                    requireContext().resources,
                    BitmapUtils.getBitmap(requireContext(), R.drawable.ic_pattern)
                ).apply { cornerRadius = requireContext().px(8).toFloat() })
        )
    }

    override fun setButtonLoading(loading: Boolean) {
        button_internet_package_confirm.setLoading(loading)
    }

    /**
     * Arguments are parsed here rather than in onViewCreated, so the fields are already set when
     * the views are bound; with no arguments at all the screen navigates up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args: Bundle ->
            phoneNumber = args.getString("BUNDLE_PHONE_NUMBER")
            (args.getParcelable<Parcelable>("BUNDLE_INTERNET_PACKAGE") as? InternetPackageView)
                ?.let {
                    // Copies the navigation parcel field by field into the domain model that
                    // createRequest sends.
                    internetPackage = InternetPackageDomain(
                        amount = it.amount,
                        bundleId = it.bundleId,
                        description = it.description,
                        duration = it.duration,
                        title = it.title,
                        imageId = it.imageId,
                        needApproval = it.needApproval,
                        approvalMessage = it.approvalMessage
                    )
                }
            // Leave the screen when no operator was passed
            (args.getParcelable<Parcelable>("BUNDLE_OPERATOR_DOMAIN") as? OperatorsView)
                ?.let {
                    // Prefix SIM types are converted from their stored values, and each prefix
                    // keeps its own list of types.
                    operator = OperatorsDomain(
                        name = it.name,
                        description = it.description,
                        operatorId = it.operatorId,
                        prefixes = it.prefixes?.map {
                            PrefixesDomain(
                                value = it.value,
                                types = it.simTypeValues?.map {
                                    SimType.valueOf(it)!!
                                }
                            )
                        },
                        colorRange = it.colorRange,
                        imageId = it.imageId
                    )
                }
                ?: run { findNavController().navigateUp() }
        } ?: run { findNavController().navigateUp() }
        // The observer is added on every create and removed in onDestroy.
        lifecycle.addObserver(presenter)
    }

    companion object
}
