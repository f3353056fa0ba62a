/*
 * Shows a granted prize: a campaign status read from the fragment arguments goes through
 * statusSubject to PresenterPrizeGranted, which renders it back by calling the PlateDetailsResult
 * setters implemented here. onCreate reads the status and registers the presenter as a lifecycle
 * observer, onDestroy unregisters it, and onResume emits the status again. Every setter finds its
 * widget through requireView, so the presenter may call them only while the fragment's view
 * exists.
 */
package com.prisalin.app.android.ui.prize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.barcodeScanner.NavModelBarcodeCampaignStatus
import io.reactivex.subjects.PublishSubject
import kn.PlateDetailsResult
import org.koin.android.ext.android.inject
import com.prisalin.app.android.image.loader.ImageLoader
import ur.AmountText

class FragmentPrizeGranted : FragmentBase(), PlateDetailsResult {
    /**
     * A PublishSubject does not replay, so a status emitted while nothing is subscribed is lost.
     * onResume emits again on every resume, so a subscriber that attaches later still gets the
     * status at the next resume.
     */
    override val statusSubject: PublishSubject<NavModelBarcodeCampaignStatus> =
        PublishSubject.create()

    private val presenter: PresenterPrizeGranted by inject()

    /**
     * Null when the arguments hold no parcelable under "campaignStatus". In that case onResume
     * emits nothing and no setter is called.
     */
    private var campaignStatus: NavModelBarcodeCampaignStatus? = null

    private var header: String = ""

    private var imageId: String = ""

    private var text: String = ""

    private var footer: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis branch runs only when arguments itself is null, because apply returns the
        // non-null bundle. onCreate still registers the presenter after navigating up.
        arguments?.apply {
            campaignStatus = getParcelable("campaignStatus")

        } ?: findNavController().navigateUp()
        // Paired with removeObserver in onDestroy, so the presenter observes this fragment only
        // between these two calls.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_prize_granted, container, false)
    }

    override fun onResume() {
        super.onResume()
        campaignStatus?.let {
            statusSubject.onNext(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = view.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.recieve_gift),
            iconResId = R.drawable.ic_close,
            onIconClick = {
                findNavController().navigateUp()
            }
        )

    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun setHeader(value: String) {
        this.header = value
        // requireView throws IllegalStateException if the presenter renders before onCreateView or
        // after the view is destroyed.
        requireView().findViewById<TextView>(R.id.text_view_prize_granted_header).text = this.header
    }

    override fun setImageId(value: String) {
        this.imageId = value
        // An empty id skips ImageLoader and shows the bundled ic_jackpot drawable instead.
        if (this.imageId.isNotEmpty()) {
            ImageLoader.load(
                requireView().findViewById<ImageView>(R.id.image_view_prize_granted_image),
                this.imageId
            )
        } else
            requireView().findViewById<ImageView>(R.id.image_view_prize_granted_image)
                .setImageResource(R.drawable.ic_jackpot)
    }

    override fun showAmount(imageDescription: String) {
        // Uses the rial currency string resource. The whole bind is skipped when the fragment has
        // no context, unlike showAmountWithCurrency, which binds with the caller's currency
        // without that check.
        context?.let {
            AmountText.bind(
                numberTextView = requireView().findViewById<TextView>(R.id.text_view_prize_granted_amount),
                currency = it.getString(R.string.rial_currency),
                text = imageDescription,
                numberSize = resources.getDimension(R.dimen.dimen_28sp).toInt(),
                currencySize = resources.getDimension(R.dimen.dimen_16sp).toInt(),
                addCommaSeparation = true
            )
        }
    }

    override fun showAmountWithCurrency(imageDescription: String, currency: String) {
        AmountText.bind(
            numberTextView = requireView().findViewById<TextView>(R.id.text_view_prize_granted_amount),
            currency = currency,
            text = imageDescription,
            numberSize = resources.getDimension(R.dimen.dimen_28sp).toInt(),
            currencySize = resources.getDimension(R.dimen.dimen_16sp).toInt(),
            addCommaSeparation = true
        )
    }

    override fun setFooter(value: String) {
        this.footer = value
        requireView().findViewById<TextView>(R.id.text_view_prize_granted_footer).text = this.footer
    }
}
