/*
 * Base fragment that holds a ViewBinding for its view's lifetime, connects its view model's
 * navigation events in onCreate, and hands the view model's message events to
 * PermissionSnackbarExtensions once the view is created. changeStatusBarColor colours the host
 * activity's status bar and sets the light-status-bar appearance. It uses WindowCompat's insets
 * controller from API 30 and the system UI flag on API 23 to 29. Subclasses provide the binding
 * and the view model.
 */
package ui.base;

import app.ui.NavigationEventBinder;

import app.ui.PermissionSnackbarExtensions;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {
   private VB binding;

   private final void bindViewModel() {
      try {
         // Runs from onCreate, before any view exists, so provideViewModel must already work then;
         // if findNavController fails, the fragment is left without navigation.
         NavigationEventBinder.bindNavigationEvents(this, this.provideViewModel(), NavHostFragment.findNavController(this));
      } catch (Exception e) {
         // Binding failures are ignored.
      }
   }

   // Applies the default value of defaultColor when bit 2 of the mask is set.
   public static void changeStatusBarColor$default(BaseBindingFragment fragment, Integer colorRes, Integer defaultColor, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: changeStatusBarColor");
      }
      // Only bit 2 is checked: mask 3 passes colorRes unchanged and replaces defaultColor with 0,
      // while mask 0 passes both as given.
      fragment.changeStatusBarColor(colorRes, (mask & 2) != 0 ? Integer.valueOf(0) : defaultColor);
   }

   public final void changeStatusBarColor(Integer colorRes, Integer defaultColor) {
      Window window = null;
      int color;
      // A colour resource wins over defaultColor; with both null the colour is 0, which as ARGB is
      // fully transparent.
      if (colorRes != null) {
         int colorResId = colorRes.intValue();
         color = ResourcesCompat.getColor(this.getResources(), colorResId, null);
      } else {
         color = defaultColor != null ? defaultColor.intValue() : 0;
      }

      int sdkInt = Build.VERSION.SDK_INT;
      // Below API 23 the method does nothing, not even setting the colour.
      if (sdkInt >= Build.VERSION_CODES.M) {
         if (sdkInt >= Build.VERSION_CODES.R) {
            Activity activity = this.getActivity();
            if (activity != null) {
               Window activityWindow = activity.getWindow();
               if (activityWindow != null) {
                  View decorView = activityWindow.getDecorView();
                  if (decorView != null) {
                     Activity currentActivity = this.getActivity();
                     if (currentActivity != null) {
                        window = currentActivity.getWindow();
                     }
                     Intrinsics.checkNotNull(window);
                     // The light appearance is set whatever the colour, so status bar icons turn
                     // dark even on a dark colour.
                     WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(true);
                  }
               }
            }
         } else {
            Activity activity = this.getActivity();
            if (activity != null) {
               Window activityWindow = activity.getWindow();
               if (activityWindow != null) {
                  View decorView = activityWindow.getDecorView();
                  if (decorView != null) {
                     // setSystemUiVisibility replaces the whole flag set, so any other system UI
                     // flags on the decor view are cleared.
                     decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                  }
               }
            }
         }

         Activity activity = this.getActivity();
         if (activity != null) {
            Window activityWindow = activity.getWindow();
            if (activityWindow != null) {
               // Applied on every branch from API 23; with no attached activity nothing changes.
               activityWindow.setStatusBarColor(color);
            }
         }
      }
   }

   protected final VB getBinding() {
      VB binding = this.binding;
      Intrinsics.checkNotNull(binding);
      return binding;
   }

   public abstract VB inflateBinding(LayoutInflater inflater, ViewGroup container);

   public abstract NavigationViewModel provideViewModel();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = this.inflateBinding(inflater, container);
      return this.getBinding().getRoot();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Navigation is connected here, once per onCreate, while message observation in
      // onViewCreated repeats for each new view.
      this.bindViewModel();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cleared after super so that getBinding fails fast if it is used once the view is gone.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      PermissionSnackbarExtensions.observeSnackBarEventsWithDefaults(this, this, this.provideViewModel().getMessageEvents(), -1, null, null, 24, null);
   }
}
