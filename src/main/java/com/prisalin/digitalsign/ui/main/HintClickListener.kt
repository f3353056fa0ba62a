/*
 * Opens the hint screen through the fragment's view model, passing the hint's title, description
 * and image id as the screen's two titles and image URL. The clicked view is not used.
 */
package com.prisalin.digitalsign.ui.main

import android.view.View
import com.prisalin.mini_domain.model.digitalSign.HintDigitalSignDomain

class HintClickListener(
    private val sign: FragmentMainDigitalSign,
    private val domain: HintDigitalSignDomain,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        sign.getViewModel().navigateDirections(
            FragmentMainDigitalSignDirections.actionMainToHint(
                titleMain = domain.title, titleSecond = domain.description, imageUrl = domain.imageId
            )
        )
    }

}
