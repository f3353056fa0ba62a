/*
 * Shows a bottom sheet for renaming a saved plate recommendation passed in through navigation
 * arguments. The same arguments build the Koin view model, fill a read-only plate preview and
 * prefill the title input. The confirm button sends the typed title to the view model. The loading
 * flow is observed while the view is started and locks that button during a request.
 */
package com.prisalin.traffic_infringement.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementDeleteRecommendation
import com.prisalin.app.android.databinding.EditPlateBinding
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.edit.BottomSheetEditPlateArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BottomSheetEditPlate : BaseBottomSheetFragment() {
    /**
     * Lazily resolved on first access, which reads navArgs; that must happen after the fragment
     * has its arguments.
     */
    private val viewModel: ViewModelEditPlate by viewModel {
        parametersOf(navArgs)
    }

    private val navArgs by navArgs<BottomSheetEditPlateArgs>()

    private lateinit var binding: EditPlateBinding

    /**
     * Disabling the button while loading blocks repeated submissions of the same edit.
     */
    private fun setLoading(isLoading: Boolean) {
        with(binding.confirmButton) {
            setLoading(isLoading)
            setEnabled(!isLoading)
        }
    }

    private fun setClickListeners() {
        binding.confirmButton.setOnClickListener {
            // The raw input text is passed unchanged; any trimming or validation is left to the
            // view model.
            viewModel.editPlate(binding.plateInput.text.toString())
        }
        binding.deleteButton.setOnClickListener {
            viewModel.navigateToRecommendation()
        }
    }

    private fun initObservers() {
        val loadingState = viewModel.loadingState
        lifecycleScope.launch {
            // Collection pauses when the fragment drops below STARTED and restarts on return, so
            // the latest loading value is reapplied.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingState.collect {
                    setLoading(it)
                }
            }
        }
    }

    private fun bindRecommendation() {
        val recommendation = navArgs.recommendation
        setPlateInfo(recommendation)
        binding.plateInput.setText(recommendation.title)
    }

    /**
     * plateNo must have at least 9 characters or substring throws. It splits as indices 0–1, 2–3,
     * 4–6 and 7–8. A missing plateDetailDto falls back to empty color, font color and image id.
     */
    private fun setPlateInfo(recommendation: NavModelTrafficInfringementDeleteRecommendation) {
        binding.plateView.apply {
            setPlateValues(
                first = recommendation.plateNo.substring(0, 2),
                color = recommendation.plateDetailDto?.color ?: "",
                textColor = recommendation.plateDetailDto?.fontColor ?: "",
                third = recommendation.plateNo.substring(4, 7),
                forth = recommendation.plateNo.substring(7, 9)
            ) { glideView ->
                LoadWithGlide.loadImage(glideView, recommendation.plateDetailDto?.imageId ?: "")
            }
            second = recommendation.plateNo.substring(2, 4)
            // With setEnabled(false) and disableAll, the preview becomes display-only; only
            // plateInput accepts edits.
            setEnabled(false)
            disableAll()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EditPlateBinding.inflate(inflater, container, false).run {
        // Stored before the data binding variables are set, because every later method reads
        // binding.
        binding = this
        viewModel = this@BottomSheetEditPlate.viewModel
        lifecycleOwner = viewLifecycleOwner
        root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the sheet puts focus back on the title field.
        binding.plateInput.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on binding from onCreateView. Listeners and observers come after the input has
        // been prefilled.
        bindRecommendation()
        setClickListeners()
        initObservers()
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel
}
