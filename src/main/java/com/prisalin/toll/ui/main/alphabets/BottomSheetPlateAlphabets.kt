/*
 * Bottom sheet that lists plate alphabets in a RecyclerView. It shares ViewModelMainToll with the
 * rest of the main toll navigation graph, so the list adapter and the close signal work through
 * one view model instance. onCreateView creates the binding first, and onViewCreated then sets up
 * the list and the dismiss subscription that depend on it.
 */
package com.prisalin.toll.ui.main.alphabets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseBottomSheetDialogFragment
import com.prisalin.toll.R
import com.prisalin.toll.ui.main.ViewModelMainToll
import adapter.PlateAlphabetsAdapter
import databinding.BottomSheetPlateAlphabetsBinding
import org.koin.androidx.scope.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class BottomSheetPlateAlphabets : BaseBottomSheetDialogFragment() {


    // View model shared across the main toll navigation graph, owned by its back stack entry
    private val mainViewModel: ViewModelMainToll by run {
        // Resolved lazily because findNavController works only once the fragment is attached.
        // getBackStackEntry throws if navigation_main_toll is not on the back stack.
        val backStackEntry by lazy {
            findNavController().getBackStackEntry(R.id.navigation_main_toll)
        }
        // The view model store comes from the graph's back stack entry rather than this fragment,
        // so the instance outlives the sheet. The Koin factory receives the fragment's scope and
        // no qualifier or parameters.
        lazy(LazyThreadSafetyMode.NONE) {
            val ownerProducer: () -> ViewModelStoreOwner = { backStackEntry }
            val scope = getKoinScope()
            createViewModelLazy(
                ViewModelMainToll::class,
                { ownerProducer().viewModelStore },
                { getViewModelFactory(ownerProducer(), ViewModelMainToll::class, null, null, null, scope) }
            ).value
        }
    }

    private fun subscribeDismissEvents() {
        mainViewModel.closePlateAlphabets().observe(viewLifecycleOwner) {
            val result = it.getIfNotHandled()
            // Only a result equal to true dismisses the sheet; null or false leaves it open.
            if (result == true)
                dismiss()
        }
    }

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetPlateAlphabetsBinding

    private fun setupViews() {
        // The !! throws if the fragment is detached. It is called from onViewCreated, where a
        // context is present.
        binding.recyclerView.layoutManager = LinearLayoutManager(context!!)
        binding.recyclerView.adapter = PlateAlphabetsAdapter(mainViewModel)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetPlateAlphabetsBinding.inflate(inflater, container, false)
        // Lets layout binding expressions read the shared view model.
        binding.viewModel = mainViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeDismissEvents()
    }

}
