/*
 * Builds the NavDirections the splash screen uses to reach the web-view and force-update
 * destinations. Callers go through the two companion factory methods, because the class cannot be
 * instantiated and both action classes are private. Each action pairs a graph action id with a
 * Bundle holding its single argument.
 */
package com.prisalin.splash.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.prisalin.navigation.model.update.NavModelForceUpdate
import com.prisalin.navigation.model.webview.NavModelWebView
import java.io.Serializable
import splashgraph.R

public class ViewModelSplashDirections private constructor() {
  private data class ActionSplashToWebView(
    private val navModelWebView: NavModelWebView?,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.actionSplashToWebView

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on the declared class at runtime, and Parcelable wins over Serializable.
        // A class that is neither throws UnsupportedOperationException when the arguments are
        // read, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(NavModelWebView::class.java)) {
          // The nullable cast lets a null model be stored, so the destination can receive null
          // under this key.
          result.putParcelable("navModelWebView", this.navModelWebView as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NavModelWebView::class.java)) {
          result.putSerializable("navModelWebView", this.navModelWebView as Serializable?)
        } else {
          throw UnsupportedOperationException(NavModelWebView::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    /**
     * Equality and hash use only the wrapped model, so two actions with equal models compare
     * equal.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionSplashToWebView) return false
      if (navModelWebView != other.navModelWebView) return false
      return true
    }

    public override fun hashCode(): Int = navModelWebView?.hashCode() ?: 0

    public override fun toString(): String =
        "ActionFragmentSplashToFragmentWebView(navModelWebView=${navModelWebView})"
  }

  private data class ActionSplashToForceUpdate(
    private val param: NavModelForceUpdate,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.actionSplashToForceUpdate

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NavModelForceUpdate::class.java)) {
          // Unlike the web-view action, the model here is non-null, so the cast drops the nullable
          // type.
          result.putParcelable("param", this.param as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NavModelForceUpdate::class.java)) {
          result.putSerializable("param", this.param as Serializable)
        } else {
          throw UnsupportedOperationException(NavModelForceUpdate::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionSplashToForceUpdate) return false
      if (param != other.param) return false
      return true
    }

    public override fun hashCode(): Int = param.hashCode()

    public override fun toString(): String = "ActionSplashToForceUpdate(param=${param})"
  }

  public companion object ActionFactory {
    public fun toWebView(view: NavModelWebView?): NavDirections = ActionSplashToWebView(view)

    public fun toForceUpdate(param: NavModelForceUpdate): NavDirections =
        ActionSplashToForceUpdate(param)
  }
}
