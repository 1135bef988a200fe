/*
 * Hosts a screen inflated from GodActivityBinding; the companion opens it from any
 * FragmentActivity.
 */
package com.alrenex.fiveminutejournal

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alrenex.fiveminutejournal.databinding.GodActivityBinding

class GodActivity : BaseActivity() {

  /**
   * Assigned in onCreate before setContentView, which the !! there relies on.
   */
  private var binding: GodActivityBinding? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = GodActivityBinding.inflate(layoutInflater)
    setContentView(binding!!.root)

    initUsersRecyclerView()
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onStop() {
    super.onStop()
  }

  private fun initUsersRecyclerView() {

  }

  companion object {
    /**
     * Uses an explicit intent with no extras, so callers pass nothing.
     */
    fun launchActivityFromActivity(activity: FragmentActivity) {
      val intent = Intent(activity, GodActivity::class.java)
      activity.startActivity(intent)
    }
  }

}
