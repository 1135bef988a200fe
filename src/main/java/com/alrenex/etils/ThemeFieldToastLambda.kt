/*
 * Shows a toast pairing the analytics field name at this index with the given integer.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.Etil

internal class ThemeFieldToastLambda(
    private val controller: SettingsThemeControllerEtil,
    private val index: Int
) : Function1<Int, Unit> {
  override fun invoke(value: Int) {
    Etil.showCustomToast(controller.context, controller.themeAnalyticFields[index] + ": " + value)
  }
}
