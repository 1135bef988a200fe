/*
 * Pairs theme keys with their style resources through two parallel lists, where entries at the
 * same position belong together.
 */
package com.alrenex.fiveminutejournal

object ThemeHelper {
  val NORMAL_THEME: String = "normal_theme"
  val COLOR_THEME: String = "color_theme"
  val NOIR_THEME: String = "noir_theme"
  val PASTEL_THEME: String = "pastel_theme"

  /**
   * Positions match themeResIds, so index 2, noir_theme, pairs with R.style.NoirTheme. Reordering
   * only one list breaks this pairing.
   */
  val themeValues: List<String> = listOf(
      NORMAL_THEME,
      COLOR_THEME,
      NOIR_THEME,
      PASTEL_THEME
  )

  val normalThemeResId: Int = R.style.NormalTheme
  val colorThemeResId: Int = R.style.ColorTheme
  val noirThemeResId: Int = R.style.NoirTheme
  val pastelThemeResId: Int = R.style.PastelTheme

  val themeResIds: List<Int> = listOf(
      normalThemeResId,
      colorThemeResId,
      noirThemeResId,
      pastelThemeResId
  )
}
