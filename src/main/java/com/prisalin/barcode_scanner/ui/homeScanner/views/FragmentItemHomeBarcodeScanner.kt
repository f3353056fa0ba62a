/*
 * Shows one page of the home barcode screen, either the user's own QR page or the scanner page,
 * chosen by a NavModelBarcodeScanner in the arguments. onViewCreated switches groups, background
 * and laser to match the page. On the QR page it starts barcode generation and binds the resulting
 * bitmap. The three buttons forward clicks to callbacks stored in the companion object, which all
 * instances share. On each resume the fragment also listens to SessionStore results, sharing the
 * QR image or passing on a detected barcode, and removes each key once handled.
 */
package com.prisalin.barcode_scanner.ui.homeScanner.views

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.prisalin.barcode.BarcodeView
import com.prisalin.barcode_scanner.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.observeResults
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.navigation.model.barcodeScanner.NavModelBarcodeScanner
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import store.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sharing.ImageShareUtils

class FragmentItemHomeBarcodeScanner : FragmentBase() {

    private val viewModel by viewModel<ViewModelItemHomeBarcodeScanner>()
    private val eventBus: SessionStore by inject()

    // views looked up by id, dropped when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
		return inflater.inflate(R.layout.fragment_item_home_barcode_scanner, container, false)
    }

    override fun onResume() {
        super.onResume()
        setStatusBarStyle(R.color.color_status_bar_scanner, translucent = false, lightStatusBar = true)
        // Each key is removed after handling so the same result is not acted on again.
        eventBus.results().flow().observeResults(this) {
            when (it.key) {
                "share" -> {
                    shareBarcode()
                    eventBus.remove("share")
                }
                "REQUEST_HOME_BARCODE_SCANNER_BOTTOM_SHEET" -> {
                    // The value stored under this key must be a ResponseDetectBarcodeDomain, or
                    // the cast throws.
                    barcodeDetectedCallback?.invoke(it.value as ResponseDetectBarcodeDomain)
                    eventBus.remove("REQUEST_HOME_BARCODE_SCANNER_BOTTOM_SHEET")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = arguments
        // All setup, including the barcode observer and button listeners, sits inside this check,
        // so without this argument nothing is wired.
        if (model != null && model.containsKey("ARG_HOME_BARCODE_SCANNER")) {
            val navModelBarcodeScanner = model.getParcelable<Parcelable>("ARG_HOME_BARCODE_SCANNER")
            // For example, when isMyQrPage is true the QR group is visible, the scanner group is
            // gone, the laser is off and the background is background_my_qr. When it is false, the
            // QR group stays invisible but still keeps its layout space.
            if (navModelBarcodeScanner is NavModelBarcodeScanner) {
                (findCachedViewById(R.id.group_my_qr) as Group).visibility =
                    if (navModelBarcodeScanner.isMyQrPage) View.VISIBLE else View.INVISIBLE
                (findCachedViewById(R.id.group_scanner) as Group).visibility =
                    if (navModelBarcodeScanner.isMyQrPage) View.GONE else View.VISIBLE
                if (navModelBarcodeScanner.isMyQrPage)
                    // Only the QR page asks the view model for a barcode image.
                    viewModel.generateBarcode()
                (findCachedViewById(R.id.barcode_view) as BarcodeView).laserLoading = navModelBarcodeScanner.isMyQrPage.not()
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (navModelBarcodeScanner.isMyQrPage) R.color.background_my_qr else R.color.background_scanner
                    )
                )

            }

            // Emissions with null data are ignored. While the status is LOADING, the image is set
            // but kept hidden.
            viewModel.barcode.observe(viewLifecycleOwner) {
                it.data?.let { image ->
                    (findCachedViewById(R.id.image_view_barcode_my_qr) as AppCompatImageView).visibility =
                        if (it.status == Resource.Status.LOADING) View.GONE else View.VISIBLE
                    (findCachedViewById(R.id.image_view_barcode_my_qr) as AppCompatImageView).setImageBitmap(image)
                }
            }
            (findCachedViewById(R.id.button_secondary) as MaterialButton).setOnClickListener {
                // The callback is read at click time, so whichever one was set last runs. If none
                // is set, the click does nothing.
                onSecondaryClickCallback?.invoke()
            }
            (findCachedViewById(R.id.button_primary) as MaterialButton).setOnClickListener {
                onPrimaryClickCallback?.invoke()
            }
            (findCachedViewById(R.id.button_tertiary) as MaterialButton).setOnClickListener {
                onTertiaryClickCallback?.invoke()
            }
        }
    }

    override fun getViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Memoises lookups in the current view. It returns null, and caches nothing, when the view is
     * not created or the id is absent. Callers cast to a non-null type, so they need the view to
     * exist.
     */
    fun findCachedViewById(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    private fun shareBarcode() {
        // Runs on the main thread because it touches a view. The coroutine is cancelled with the
        // fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.Main) {
            val imageView = findCachedViewById(R.id.image_view_barcode_my_qr) as AppCompatImageView

            ImageShareUtils.shareImage(
                view = imageView,
                context = requireContext()
            )
        }
    }


	/**
	 * These callbacks live at class level, so they outlive any single fragment instance and must
	 * be set from outside before use.
	 */
	companion object {
		private var onSecondaryClickCallback: (() -> Unit)? = null
		fun setSecondaryClickCallback(cb: (() -> Unit)?) {
			onSecondaryClickCallback = cb
		}

		private var onPrimaryClickCallback: (() -> Unit)? = null

		fun setPrimaryClickCallback(cb: (() -> Unit)?) {
			onPrimaryClickCallback = cb
		}

		private var onTertiaryClickCallback: (() -> Unit)? = null

		fun setTertiaryClickCallback(cb: (() -> Unit)?) {
			onTertiaryClickCallback = cb
		}

		/**
		 * Called from onResume when a detection result arrives in SessionStore.
		 */
		private var barcodeDetectedCallback: ((ResponseDetectBarcodeDomain) -> Unit)? = null

		fun setBarcodeDetectedCallback(cb: ((ResponseDetectBarcodeDomain) -> Unit)?) {
			this.barcodeDetectedCallback = cb
		}
	}
}
