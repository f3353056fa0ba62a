/*
 * Shows the PIN settings screen, with a list of PIN-protected features plus change-PIN and
 * remove-PIN rows, and exposes their events as Rx streams to the injected PresenterPinSettings.
 * That presenter follows the fragment lifecycle as an observer. The feature adapter is created in
 * onCreate and attached to the RecyclerView in onViewCreated, which also creates the click streams
 * for both rows. The presenter drives the screen back through updateFeatures,
 * showRemovePasswordDialog and the navigation methods.
 */
package com.prisalin.app.android.ui.pin.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.ui.main.FragmentBase

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

import pinsettings.AdapterPinSettingsFeatures
import pinsettings.DialogsPinSettings
import pinsettings.ViewPinSettings

import viewutils.setEndDrawable

class FragmentPinSettings : FragmentBase(), ViewPinSettings {

    private val presenter: PresenterPinSettings by inject()

    private lateinit var adapter: AdapterPinSettingsFeatures

    /**
     * Both click properties start as subjects that nothing in this class emits on. onViewCreated
     * replaces them with RxView click streams, so a subscriber must read them after that to
     * receive real clicks.
     */
    override var changePasswordClicks: Observable<Any> = PublishSubject.create()
    override var removePasswordClicks: Observable<Any> = PublishSubject.create()
    override val removePasswordRequests: PublishSubject<Unit> = PublishSubject.create()
    override val featureSelections: PublishSubject<FeatureItemsDomain> = PublishSubject.create()
    /**
     * Emitted from onResume while the feature list is empty. Unlike the other streams, it is not
     * declared by ViewPinSettings.
     */
    val emptyStateSignals: PublishSubject<Unit> = PublishSubject.create()
    private val boolSubject: Observable<Boolean> = PublishSubject.create()
    private val featureKey = FeatureKey.SETTINGS_PASSWORD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here and detached in onDestroy, so the presenter gets lifecycle events for the
        // fragment's whole life.
        lifecycle.addObserver(presenter)
        // Starts empty, and each feature tapped in the list is forwarded to featureSelections.
        adapter = AdapterPinSettingsFeatures(emptyList()) { featureSelections.onNext(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(com.prisalin.app.android.R.layout.fragment_pin_settings, container, false)

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    /**
     * setPopUpTo(fragment_pin_settings, true) also removes this screen from the back stack. The
     * bundle passes the title, the next destination id and the SETTINGS_PASSWORD key name.
     */
    override fun navigateToChangePin() {
        navigateTo(
            R.id.action_pin_settings_to_pin, bundleOf(
                "title" to getString(R.string.edit_pin),
                "destination" to R.id.fragment_update_pin,
                "key" to FeatureKey.SETTINGS_PASSWORD.name
            ), NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.fragment_pin_settings, true).build()
        )
    }

    override fun onResume() {
        super.onResume()
        // Looks up the adapter attached in onViewCreated on each resume, so every return to the
        // screen with an empty list emits emptyStateSignals again.
        val adapter = requireView().findViewById<RecyclerView>(R.id.recycler_view_pin_settings)
            .adapter
        adapter ?: return

        if (adapter.itemCount == 0) {
            emptyStateSignals.onNext(Unit)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = view.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.pin_settings),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { findNavController().navigateUp() }
        )
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view_pin_settings).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_pin_settings).adapter = adapter
        val itemChangePassword = requireView().findViewById<View>(R.id.item_change_password)
        val itemRemovePassword = requireView().findViewById<View>(R.id.item_remove_password)
        itemChangePassword.findViewById<TextView>(R.id.pin_setting_text_desc).text =
            getString(R.string.change_pin)
        itemRemovePassword.findViewById<TextView>(R.id.pin_setting_text_desc).text =
            getString(R.string.remove_pin)
        itemChangePassword.findViewById<TextView>(R.id.pin_setting_text_desc)
            .setEndDrawable(R.drawable.ic_arrow_left_black_24dp)
        // The remove row gets the secondary_light text colour only while the fragment has a
        // context.
        itemRemovePassword.findViewById<TextView>(R.id.pin_setting_text_desc)
            .apply {
                setEndDrawable(R.drawable.ic_arrow_left_black_24dp)
                this@FragmentPinSettings.context?.let {
                    setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.secondary_light
                        )
                    )
                }
            }
        // Subscriptions made to the earlier subjects never see these clicks.
        removePasswordClicks = RxView.clicks(itemRemovePassword)
        changePasswordClicks = RxView.clicks(itemChangePassword)

    }

    /**
     * Uses the lateinit adapter created in onCreate, so a call before onCreate fails on the
     * uninitialized property.
     */
    override fun updateFeatures(items: List<FeatureItemsDomain>) = adapter.updateItems(items)

    /**
     * Does nothing when there is no context. Confirming emits on removePasswordRequests, and
     * cancelling emits nothing.
     */
    override fun showRemovePasswordDialog() {
        context?.let {
            DialogsPinSettings.showRemovePinDialog(
                context = it,
                btnAction = { removePasswordRequests.onNext(Unit) },
                cancelAction = { }
            )
        }
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }
}
