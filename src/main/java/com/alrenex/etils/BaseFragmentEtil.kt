package com.alrenex.etils

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The intention behind this base fragment is to be able to have a Fragment communicate with a
 * heavy-lifting Activity. For example, receiving permission requests from an Activity lifecycle
 * and reacting appropriately. Another example is when wanting Activity lifecycle listening
 * considered within the Fragment but you don't necessarily want to couple the lifecycle dependency
 * to be in the Activity itself. For example observing location and pausing location request while
 * the App is backgrounded.
 */
open class BaseFragmentEtil : Fragment() {

  /**
   * Registers only when the host implements CanSetActivityListener and the subclass returns a
   * non-null listener; otherwise attaching does nothing extra.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    (context as? CanSetActivityListener)?.let { activityListener ->
      getLifecycleActivityListener()?.let { activityLifecycleListener ->
        activityListener.provideActivityLifecycleListener(activityLifecycleListener)
      }
    }
  }

  /**
   * Subclasses override this to receive the host activity's onDestroy and permission results.
   */
  open fun getLifecycleActivityListener(): LifecycleActivityListener? = null

  /**
   * Make sure to use a map & weakReference if there's ever going to be more than one activity
   * listening for a particular fragment's lifecycle.
   */
  interface CanSetActivityListener {
    fun provideActivityLifecycleListener(lifecycleActivityListener: LifecycleActivityListener)
  }

  interface LifecycleActivityListener {
    fun onDestroy()
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
  }

}
