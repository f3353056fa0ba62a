/*
 * Shows the taxi fare payment screen. It builds a view model from the terminal and institution ids
 * in the navigation arguments, binds it to the layout and lists recommended amounts in a
 * horizontal recycler. A global layout listener infers whether the soft keyboard is open by
 * comparing the window root height with the content view height, and passes the result to the view
 * model. The fragment then observes homeVisible to scroll the page. The listener is added in
 * onViewCreated and removed in onDestroyView, which also resets the soft input mode.
 */
package com.prisalin.taxi_payment.main

import com.prisalin.taxi_payment.recommendations.AdapterTaxiPaymentRecommendations
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.taxi_payment.main.FragmentMainTaxiPaymentArgs
import com.google.android.material.snackbar.Snackbar
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.showSnackBar
import databinding.FragmentMainTaxiPaymentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import priceformat.placeCommaPriceFormat
import taxipayment.R
import com.prisalin.common.extension.hideKeyboard
import app.common.util.extension.tint

class FragmentMainTaxiPayment : FragmentBase() {
    private val navArgs: FragmentMainTaxiPaymentArgs by navArgs()
    /**
     * Lazy, so the navigation arguments are read on first access and then passed as parameters to
     * the view model.
     */
    private val viewModel: ViewModelMainTaxiPayment by viewModel {
        parametersOf(navArgs.terminalId, navArgs.institutionId)
    }

    lateinit var binding: FragmentMainTaxiPaymentBinding

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here before onViewCreated uses it. Setting the lifecycle owner
        // lets LiveData expressions in the layout refresh.
        binding = FragmentMainTaxiPaymentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@FragmentMainTaxiPayment.viewModel)
        }
        // Resize mode makes the content view shrink when the keyboard opens, which the height
        // comparison in the layout listener depends on.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the keyboard listener so it stops touching the binding of a destroyed view.
        layoutListener?.let {
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it)
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null


        // Leaving the screen switches the window from resize back to pan mode.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        binding.editTextAmount
            .setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_amount)!!
                    .tint(
                        R.color.amount_icon_tint,
                        requireContext()
                    ),
                null,
                null,
                null
            )

        binding.scrollRoot.setOnClickListener {
            binding.scrollRoot.hideKeyboard()
        }

        binding.viewTaxiPaymentCompletePaymentBackground.setOnClickListener {
            binding.viewTaxiPaymentCompletePaymentBackground.hideKeyboard()
        }

        // Detects keyboard show/hide by comparing the root height with the content view height
        layoutListener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Last seen height of the whole window root, used to tell a root size change from a
            // keyboard change.
            private var rootHeight: Int = 0
            // Gap between the root and content heights at the previous layout pass.
            private var keyboardOffset: Int = 0

            override fun onGlobalLayout() {
                // Any exception is swallowed, including a null activity after the fragment
                // detaches.
                try {
                    val activityRoot =
                        this@FragmentMainTaxiPayment.activity!!.window.findViewById<View>(Window.ID_ANDROID_CONTENT)

                    // A changed root height, such as on the first pass, only sets a new baseline
                    // and sends no update. For example, root 2000 and content 1900 give an offset
                    // of 100.
                    if (rootHeight != binding.scrollView.rootView.height) {
                        rootHeight = binding.scrollView.rootView.height
                        keyboardOffset = rootHeight - activityRoot.height
                        return
                    }

                    val yOffset = rootHeight - activityRoot.height

                    // A growing gap means the keyboard opened. Content shrinking to 1200 gives 800
                    // > 100, so true is sent. Returning to 1900 gives 100 < 800, so false is sent.
                    if (keyboardOffset != yOffset) {
                        viewModel.setHomeVisible(keyboardOffset < yOffset)
                        keyboardOffset = yOffset
                    }

                } catch (ignorable: Exception) {
                }
            }
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // setupRecycler must run before observeLiveData, because the observer casts the recycler's
        // adapter.
        setupRecycler()
        observeLiveData()

        binding.editTextAmount.setPadding(0, 0, 0, 0)
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun observeLiveData() {
        viewModel.homeVisible.observe(viewLifecycleOwner) {
            // True scrolls down by the scroll view's bottom coordinate; false jumps to the top.
            if (it) binding.scrollView.scrollTo(0, binding.scrollView.bottom)
            else binding.scrollView.fullScroll(View.FOCUS_UP)
        }

        viewModel.configAndDriverInfo.observe(viewLifecycleOwner) {
            // The toolbar title comes from the loaded config. Null data clears the text.
            binding.layoutToolbar
                .findViewById<TextView>(R.id.toolbar_title)
                .text = it?.data?.title
        }
        // the recommended fares (the layout's recycler expression)
        viewModel.configAndDriverInfo.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as AdapterTaxiPaymentRecommendations).setItems(it.data?.amountDetails.orEmpty())
        }

        viewModel.amountRangeErrorEvents.observe(viewLifecycleOwner) {
            // Consumes the event once, so the snackbar is not repeated when the observer
            // re-attaches. The pair's second value is formatted with commas into the cap message.
            it.getContentIfNotHandled()?.let { pairEvent ->
                val min = pairEvent.second.toLong()
                requireContext()
                    .resources
                    .getString(R.string.payment_total_max_cap_desc)
                    .format(min.toString().placeCommaPriceFormat(requireContext()))
                    .let { message -> showSnackBar(message, Snackbar.LENGTH_SHORT) }
            }
        }
    }

    private fun setupToolbar() {
        (activity as? AppCompatActivity)?.let {
            it.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_home_as_up)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.setHomeButtonEnabled(true)
        }

        // The title is left empty here because the configAndDriverInfo observer fills it later.
        setupToolbar(
            binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            title = "",
            titleColor = -1,
            navigationIcon = R.drawable.ic_toolbar_start
        )
    }

    private fun setupRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The adapter receives the view model.
        binding.recyclerView.adapter = AdapterTaxiPaymentRecommendations(viewModel)
    }
}
