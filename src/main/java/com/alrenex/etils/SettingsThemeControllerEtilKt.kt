package com.alrenex.etils

/**
 * Preference key holding one of the themeValues strings. Renaming it loses saved choices.
 */
const val CURRENT_THEME = "current_theme"
