/*
 * Shows a single credit on-boarding page. newInstance stores the NavModelCreditOnBoarding in the
 * fragment arguments under DATA, and onCreateView inflates the item layout. onViewCreated then
 * reads the model back, loads its image through the injected ImageLoader, and binds its title and
 * description. Because the page arrives through arguments, Android can rebuild the fragment with
 * the same page after recreation.
 */
package com.prisalin.app.android.ui.credit.onBoarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.credit.NavModelCreditOnBoarding
import kotlinx.android.synthetic.main.item_credit_on_boarding.*
import org.koin.android.ext.android.inject
import com.prisalin.traffic_infringement.util.bindText

class FragmentCreditOnBoardingItem : FragmentBase() {
    private val imageLoader: ImageLoader by inject()
    /**
     * Holds the model bound last; it stays null until onViewCreated finds one in the arguments.
     */
    private var boarding: NavModelCreditOnBoarding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_credit_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.getParcelable<NavModelCreditOnBoarding>(DATA))?.also {
            imageLoader.load(it.imageUrl, imageView = image_view_item_credit_on_boarding)
            text_view_item_credit_on_boarding_title.bindText(it.title)
            text_view_item_credit_on_boarding_description.bindText(it.description)
            boarding = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val DATA = "data"

        /**
         * Use this factory to get a page; calling the plain constructor leaves arguments null and
         * shows an empty page.
         */
        fun newInstance(navModelCreditOnBoarding: NavModelCreditOnBoarding): FragmentCreditOnBoardingItem =
                FragmentCreditOnBoardingItem().also {
                    it.arguments = Bundle().also {
                        it.putParcelable(DATA, navModelCreditOnBoarding)
                    }
                }
    }
}
