/*
 * Hosts the camera screen in a plain FragmentActivity, using transparent styles in place of the
 * usual theme resources.
 */
package com.alrenex.fiveminutejournal

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.alrenex.etils.ThemerEtil
import com.alrenex.fiveminutejournal.databinding.CameraActivityBinding

class CameraActivity : FragmentActivity() {

  private lateinit var binding: CameraActivityBinding

  override fun onCreate(savedInstanceState: Bundle?) {
      // The two lists are given in matching order, so each theme value sits beside its transparent
      // style. The theme is set before super.onCreate.
      ThemerEtil.activityOnCreate(this, FiveMinuteJournalApplication.sharedPreferences, themeValues = listOf(ThemeHelper.NORMAL_THEME, ThemeHelper.COLOR_THEME, ThemeHelper.NOIR_THEME, ThemeHelper.PASTEL_THEME), themeResIds = listOf(R.style.NormalThemeTransparent, R.style.ColorTheme_Transparent, R.style.NoirTheme_Transparent, R.style.PastelTheme_Transparent))
    super.onCreate(savedInstanceState)
    binding = CameraActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)
  }

}
