/*
 * Shows the outcome of activating a credit wallet, using a parcelable read from the arguments
 * under "data". The injected presenter observes this fragment's lifecycle from onCreate until
 * onDestroy. Its state reaches this fragment through the PlateDetailsResult interface. A terms
 * icon opens a web view with the terms URL. The wallets button and the close icon both go to the
 * wallets list and clear the credit flow from the back stack.
 */
package com.prisalin.app.android.ui.credit.result.activation

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import colors.ColorConverter
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.credit.NavModelCreditActivationResult
import creditactivation.PlateDetailsResult
import kotlinx.android.synthetic.main.fragment_credit_wallet_activation_result.*
import org.koin.android.ext.android.inject

class FragmentCreditWalletActivationResult : FragmentBase(), PlateDetailsResult {
    private var activationResult: NavModelCreditActivationResult? = null
    private val presenter by inject<PresenterCreditWalletActivationResult>()

    private fun onTacClicked(data: NavModelCreditActivationResult, view: View) {
        // The web view receives the terms URL, an empty title and showToolbar set to false.
        navigateTo(
            R.id.action_credit_wallet_activation_result_to_web_view,
            bundleOf(
                "url" to data.tacUrl,
                "title" to "",
                "showToolbar" to false
            )
        )
    }

    private fun navigateToWallets() {
        // setPopUpTo with inclusive true removes the whole credit_navigation graph from the back
        // stack, so pressing back from the wallets list does not return to this result screen.
        navigateTo(
            R.id.action_credit_wallet_activation_result_to_credit_wallets,
            navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.credit_navigation, true)
                .build()
        )
    }

    private fun onWalletsClicked(view: View) {
        navigateToWallets()
    }

    private fun onBackClicked(view: View) {
        navigateToWallets()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_credit_wallet_activation_result, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast yields null for a missing or mismatched argument; the texts are then left
        // unfilled, but both buttons are still wired below.
        val data = arguments?.getParcelable("data") as? NavModelCreditActivationResult
        if (data != null) {
            activationResult = data
            tv_credit_wallet_activation_result_message.text = data.message
            iv_credit_wallet_activation_result_tac.setOnClickListener { onTacClicked(data, it) }
            fl_credit_wallet_icon.background.setColorFilter(
                ColorConverter.toColorInt(data.color),
                PorterDuff.Mode.SRC_IN
            )
            // Inserts the wallet title into the format string from resources.
            tv_credit_wallet_activation_result_wallet_label.text = String.format(
                getString(
                    R.string.wallet_activation_wallet_label
                ),
                data.walletTitle
            )
            tv_credit_wallet_activation_result_wallet_name.text = data.walletTitle
        }
        btn_credit_wallet_activation_result_wallets.setOnClickListener { onWalletsClicked(it) }
        iv_credit_wallet_activation_result_close.setOnClickListener { onBackClicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeObserver in onDestroy, so the presenter follows this fragment's
        // lifecycle and is detached when the fragment is destroyed.
        lifecycle.addObserver(presenter)
    }
}
