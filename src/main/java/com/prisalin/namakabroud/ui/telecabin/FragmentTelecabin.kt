/*
 * Shows a telecabin purchase screen whose view model is built from the navigation arguments and
 * bound into a data-binding layout. onCreateView inflates the binding and gives it the view model
 * and the view lifecycle owner. onViewCreated then sets up the toolbar, strikes through the
 * original-amount text and subscribes to three view model streams. Line info fills the amount
 * labels and title, quantity rewrites the pay message, and config results go to handleResource.
 * Because binding is lateinit, the companion helpers that read it must only run after
 * onCreateView.
 */
package com.prisalin.namakabroud.ui.telecabin

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import databinding.FragmentTelecabinBinding
import extensions.setPrice
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.R
import telecabin.LineInfo
import com.prisalin.namakabroud.ui.telecabin.FragmentTelecabinArgs

class FragmentTelecabin : FragmentBase() {

    private lateinit var binding: FragmentTelecabinBinding
    private val navArgs: FragmentTelecabinArgs by navArgs()

    /**
     * The factory reads navArgs.params only when viewModel is first accessed, which here is in
     * onCreateView, after the fragment's arguments are available.
     */
    private val viewModel: ViewModelTelecabin by viewModel { parametersOf(navArgs.params) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTelecabinBinding.inflate(inflater, container, false).apply {
            this.viewModel = this@FragmentTelecabin.viewModel
            // Using the view lifecycle means layout expressions that observe view model data stop
            // updating once the view is destroyed, even if the fragment itself survives.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.telecabin_title),
            titleColor = -1
        )
        binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.drawable.test)
        // OR-ing the flag keeps any paint flags already set on the text and adds only the
        // strike-through.
        binding.root.findViewById<TextView>(R.id.text_view_telecabin_amount_2).paintFlags =
            binding.root.findViewById<TextView>(R.id.text_view_telecabin_amount_2).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Observers are tied to viewLifecycleOwner, so they are removed with the view; a
        // re-created view registers fresh observers instead of stacking them.
        binding.viewModel?.apply {
            getLineInfo().observe(viewLifecycleOwner) {
                bindAmounts(this@FragmentTelecabin, it)
            }

            getQuantity().observe(viewLifecycleOwner) {
                bindPayMessage(this@FragmentTelecabin, it)
            }

            getConfigResult().observe(viewLifecycleOwner) {
                handleResource(it)
            }
        }
    }

    /**
     * Returns the same instance that is bound to the layout, so the base class works with this
     * screen's view model.
     */
    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    companion object {
        /**
         * The quantity becomes the format argument of the message string; a null quantity is
         * passed through unchanged.
         */
        private fun bindPayMessage(fragment: FragmentTelecabin, integer: Int?) {
            fragment.binding.root.findViewById<TextView>(R.id.text_view_telecabin_pay_message).text =
                fragment.getString(R.string.telecabin_pay_message, integer)
        }

        private fun bindAmounts(fragment: FragmentTelecabin, amounts: LineInfo?) {
            // Null line info leaves every label as it was.
            if (amounts == null) return

            // The original amount is set even when it is hidden below. For example, originalAmount
            // 120 with amount 100 shows a struck-through 120, while an originalAmount of 0 or 100
            // hides it.
            fragment.binding.root.findViewById<TextView>(R.id.text_view_telecabin_amount_2)
                .setPrice(
                    amounts.originalAmount,
                    fragment.resources.getDimension(R.dimen.telecabin_amount_size).toInt(),
                    fragment.resources.getDimension(R.dimen.telecabin_amount_size).toInt(),
                    true
                )

            // The original amount is only shown when it differs from the amount to pay
            fragment.binding.root.findViewById<TextView>(R.id.text_view_telecabin_amount_2).isVisible =
                amounts.originalAmount > 0 && amounts.originalAmount != amounts.amount

            fragment.binding.root.findViewById<TextView>(R.id.text_view_telecabin_amount)
                .setPrice(
                    amounts.amount,
                    fragment.resources.getDimension(R.dimen.telecabin_amount_size).toInt(),
                    fragment.resources.getDimension(R.dimen.telecabin_amount_size).toInt(),
                    true
                )

            fragment.binding.root.findViewById<TextView>(R.id.text_view_telecabin_amount_title).text =
                amounts.title

            // Unlike the two labels above, the first size argument here comes from the pay-amount
            // dimension, while the second stays the regular amount dimension.
            fragment.binding.root.findViewById<TextView>(R.id.text_view_telecabin_amount_pay)
                .setPrice(
                    amounts.payAmount,
                    fragment.resources.getDimension(R.dimen.telecabin_pay_amount_size).toInt(),
                    fragment.resources.getDimension(R.dimen.telecabin_amount_size).toInt(),
                    true
                )

        }
        private fun handleResource(resource: Resource<*>?){

        }
    }
}
