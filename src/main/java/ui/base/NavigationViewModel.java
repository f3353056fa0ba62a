package ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.x_2;
import androidx.lifecycle.z_2;

import app.media.ConsumableValue;

import app.message.SnackBarMessage;

import app.navigation.NavigationCommand;

import app.flags.k_2;
import app.flags.n_2;

import kotlin.Pair;

/**
 * Messages and navigation commands are wrapped in ConsumableValue before they are posted.
 */
public abstract class NavigationViewModel extends ViewModel {
   private final z_2 messageEvents = new z_2();
   private final z_2 navigationCommands = new z_2();
   /**
    * Same instance as navigationCommands. Only this x_2-typed reference leaves the class.
    */
   private final x_2 navigationEvents = navigationCommands;

   // Applies the defaults of extras (bit 2) and navigateOptions (bit 4).
   public static void navigate$default(NavigationViewModel viewModel, int resId, Bundle extras, n_2 navigateOptions, int mask, Object handler) {
      // A non-null handler marks a super call with defaults, which this form rejects.
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigate");
      }
      // A mask of 6 sets both bits, so navigate(resId, null, null) runs whatever extras and
      // options were passed.
      viewModel.navigate(resId, (mask & 2) != 0 ? null : extras, (mask & 4) != 0 ? null : navigateOptions);
   }

   // Applies the default of navigateOptions (bit 2).
   public static void navigate$default(NavigationViewModel viewModel, k_2 directions, n_2 navigateOptions, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigate");
      }
      viewModel.navigate(directions, (mask & 2) != 0 ? null : navigateOptions);
   }

   public final x_2 getNavigationEvents() {
      return this.navigationEvents;
   }

   public final x_2 getMessageEvents() {
      return this.messageEvents;
   }

   /**
    * A null pair posts nothing. A null second element fails on unboxing, and a non-String first
    * element fails on the cast.
    */
   public final void showMessage(Pair text) {
      if (text != null) {
         this.messageEvents.k(new ConsumableValue(new SnackBarMessage((String) text.getFirst(), null, ((Boolean) text.getSecond()).booleanValue(), 2, null)));
      }
   }

   public final void navigate(int resId, Bundle extras, n_2 navigateOptions) {
      this.navigationCommands.k(new ConsumableValue(new NavigationCommand.ToDestination(resId, extras, navigateOptions)));
   }

   public final void navigate(k_2 directions, n_2 navigateOptions) {
      this.navigationCommands.k(new ConsumableValue(new NavigationCommand.ToDirections(directions, navigateOptions, false, 4, null)));
   }
}
