/*
 * Base dialog that holds a ViewBinding between onCreateView and onDestroyView, sizes its window on
 * every resume, and connects its view model's navigation events once the view exists. Subclasses
 * supply the binding through inflateBinding and the view model through getViewModel.
 */
package ui.base;

import app.ui.NavigationEventBinder;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBindingDialogFragment<VB extends ViewBinding> extends DialogFragment {
   /**
    * Null before onCreateView and after onDestroyView; during those periods getBinding throws
    * NullPointerException through Intrinsics.checkNotNull.
    */
   private ViewBinding binding;

   private final void bindViewModel() {
      try {
         // NavHostFragment.findNavController throws IllegalStateException when no NavController
         // hosts this dialog, so such a dialog just gets no navigation.
         NavigationEventBinder.bindNavigationEvents(this, this.getViewModel(), NavHostFragment.findNavController(this));
      } catch (Exception e) {
         // Binding failures are ignored.
      }
   }

   protected final VB getBinding() {
      ViewBinding binding = this.binding;
      Intrinsics.checkNotNull(binding);
      return (VB) binding;
   }

   public abstract ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container);

   public abstract NavigationViewModel getViewModel();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Assigned before getBinding reads it; the other order would hit the null check.
      this.binding = this.inflateBinding(inflater, container);
      return this.getBinding().getRoot();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping the binding lets the old view hierarchy be collected while the fragment lives on.
      this.binding = null;
   }

   @Override
   public void onResume() {
      // The window is sized only when both the dialog and its window exist.
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            // The dialog spans 91% of the screen width with a transparent background.
            Point wmSize = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(wmSize);
            // The width is truncated: on a 1080-pixel-wide display, 1080 × 0.91 = 982.8 becomes
            // 982.
            window.setLayout((int) (wmSize.x * 0.91), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
      }
      super.onResume();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.bindViewModel();
   }
}
