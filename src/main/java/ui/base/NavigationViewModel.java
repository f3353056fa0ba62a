/*
 * Gives a screen two LiveData streams, snackbar messages and navigation commands, with each value
 * wrapped in ConsumableValue. showMessage and both navigate overloads publish with postValue, so
 * they may be called from any thread and observers receive the value on the main thread.
 */
package ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.media.ConsumableValue;

import app.message.SnackBarMessage;

import app.navigation.NavigationCommand;

import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import kotlin.Pair;

public abstract class NavigationViewModel extends ViewModel {
   /**
    * Exposed by getMessageEvents typed only as LiveData, so outside code can read it but not post
    * to it.
    */
   private final MutableLiveData messageEvents = new MutableLiveData();
   private final MutableLiveData navigationCommands = new MutableLiveData();
   /**
    * Same instance as navigationCommands. Only this LiveData-typed reference leaves the class.
    */
   private final LiveData navigationEvents = navigationCommands;

   // Applies the defaults of extras (bit 2) and navigateOptions (bit 4).
   public static void navigate$default(NavigationViewModel viewModel, int resId, Bundle extras, NavOptions navigateOptions, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigate");
      }
      // Bit 2 clears extras and bit 4 clears the options: mask 6 navigates to resId with both
      // null.
      viewModel.navigate(resId, (mask & 2) != 0 ? null : extras, (mask & 4) != 0 ? null : navigateOptions);
   }

   // Applies the default of navigateOptions (bit 2).
   public static void navigate$default(NavigationViewModel viewModel, NavDirections directions, NavOptions navigateOptions, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigate");
      }
      viewModel.navigate(directions, (mask & 2) != 0 ? null : navigateOptions);
   }

   public final LiveData getNavigationEvents() {
      return this.navigationEvents;
   }

   public final LiveData getMessageEvents() {
      return this.messageEvents;
   }

   public final void showMessage(Pair text) {
      // A null pair is ignored; otherwise the first element must be a String and the second a
      // non-null Boolean, or the cast or unboxing throws.
      if (text != null) {
         this.messageEvents.postValue(new ConsumableValue(new SnackBarMessage((String) text.getFirst(), null, ((Boolean) text.getSecond()).booleanValue())));
      }
   }

   public final void navigate(int resId, Bundle extras, NavOptions navigateOptions) {
      // postValue keeps only the latest value until the main thread runs, so when two commands are
      // posted in quick succession only the second is delivered.
      this.navigationCommands.postValue(new ConsumableValue(new NavigationCommand.ToDestination(resId, extras, navigateOptions)));
   }

   public final void navigate(NavDirections directions, NavOptions navigateOptions) {
      this.navigationCommands.postValue(new ConsumableValue(new NavigationCommand.ToDirections(directions, navigateOptions)));
   }
}
