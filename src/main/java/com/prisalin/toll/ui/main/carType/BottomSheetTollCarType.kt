/*
 * Shows car types in a bottom-sheet list and closes itself when the view model scoped to the
 * navigation_main_toll graph asks it to. onCreateView inflates and binds the layout first;
 * onViewCreated then attaches a vertical list whose adapter gets that view model, and starts
 * watching closeCarTypeSheet.
 */
package com.prisalin.toll.ui.main.carType

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.mini_domain.model.Resource
import com.prisalin.toll.R
import com.prisalin.toll.databinding.BottomSheetTollCarTypeBinding
import com.prisalin.toll.ui.main.ViewModelMainToll
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BottomSheetTollCarType : BottomSheetDialogFragment() {

    // Shared with the other screens of the toll navigation graph
    private val viewModel: ViewModelMainToll by sharedViewModel(owner = { ViewModelOwner.from(findNavController().getViewModelStoreOwner(R.id.navigation_main_toll)) })

    lateinit var binding: BottomSheetTollCarTypeBinding

    private fun observeDismiss() {
        // Tied to the view lifecycle, so the observer is removed when the sheet's view is
        // destroyed.
        viewModel.closeCarTypeSheet.observe(viewLifecycleOwner, Observer<Resource<Boolean>> {
            it.data?.let {
                // Null data or false leaves the sheet open.
                if (it) dismiss()
            }
        })


    }

    private fun setupRecycler() {
        binding.recyclerViewTollCarType.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets the shared view model, so row actions reach the same instance the other
        // toll screens use.
        binding.recyclerViewTollCarType.adapter = CarTypeAdapter(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()
        observeDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetTollCarTypeBinding.inflate(inflater, container, false)
        // Lets LiveData-backed expressions in the layout refresh while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }
}
