/*
 * Open base activity that passes shared preferences and the UUID preference key to
 * BaseActivityEtil, then applies the saved theme in onCreate.
 */
package com.alrenex.fiveminutejournal

import android.os.Bundle

import com.alrenex.etils.BaseActivityEtil
import com.alrenex.etils.ThemerEtil

open class BaseActivity : BaseActivityEtil(FiveMinuteJournalApplication.sharedPreferences, canCheckForUUID = object : BaseActivityEtil.CanCheckForUUID {
    override val prefKeyUUID = PreferenceConstants.UUID
}) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemerEtil.activityOnCreate(this, FiveMinuteJournalApplication.sharedPreferences, ThemeHelper.themeValues, ThemeHelper.themeResIds)
    }
}
