/*
 * Wires the settings section of the main screen to a view binding and its activity. init runs the
 * steps in order: it shows the signed-in user's email and photo or the sign-in button, builds the
 * theme picker, locks themes by account age, toggles the logout button, then attaches the logout,
 * bug report and review click handlers. Sign-in is requested by posting an event on the default
 * EventBus rather than started here. Auth state is read from AuthUtil and FirebaseAuth when init
 * runs, so the views show the state at that moment.
 */
package com.alrenex.fiveminutejournal

import android.app.Activity
import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.alrenex.etils.etil.ActivityEtil
import com.alrenex.etils.etil.AuthenticationControllerEtil
import com.alrenex.etils.SettingsThemeControllerEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.IntentEtil
import com.alrenex.etils.extensions.applyAlpha
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.etils.extensions.pluralsString
import com.alrenex.etils.extensions.string
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.fiveminutejournal.databinding.MainActivityBinding
import com.alrenex.fiveminutejournal.god.GoogleSignInEvent
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.firebase.auth.FirebaseAuth
import com.instabug.bug.BugReporting
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class SettingsHelper(private val binding: MainActivityBinding, private val activity: Activity) {

  private val context: Context = activity

  fun init() {
    initUserDetails()
    maybeInitAuthToBackup()

    // The lists below share one order (0 normal, 1 color, 2 noir, 3 pastel), and the themeIndex
    // passed to the listener is matched against this list in that order.
    val themeLabels = listOf(
        binding.normalThemeLabel,
        binding.colorThemeLabel,
        binding.noirThemeLabel,
        binding.pastelThemeLabel)
    SettingsThemeControllerEtil(
        activity,
        FiveMinuteJournalApplication.sharedPreferences,
        ThemeHelper.themeValues,
        listOf(
            binding.normalThemeThumbnail,
            binding.colorThemeThumbnail,
            binding.noirThemeThumbnail,
            binding.pastelThemeThumbnail),
        binding.settingsThemeCheckmark,
        listOf(
            binding.normalThemeLabel,
            binding.colorThemeLabel,
            binding.noirThemeLabel,
            binding.pastelThemeLabel),
        listOf(
            R.color.normal_theme_checkmark,
            R.color.color_theme_checkmark,
            R.color.noir_theme_checkmark,
            R.color.pastel_theme_checkmark),
        listOf(
            { Analytics.track(Analytics.NORMAL_THEME_CLICK) },
            { Analytics.track(Analytics.COLOR_THEME_CLICK) },
            { Analytics.track(Analytics.NOIR_THEME_CLICK) },
            { Analytics.track(Analytics.PASTEL_THEME_CLICK) }
        ),
        listOf(
            Analytics.NORMAL_THEME_CLICK,
            Analytics.COLOR_THEME_CLICK,
            Analytics.NOIR_THEME_CLICK,
            Analytics.PASTEL_THEME_CLICK
        ),
        object : SettingsThemeControllerEtil.Listener {
          override fun onThemeOptionClick(themeIndex: Int) {
            updateThemeLabel(themeIndex)
          }

          override fun onThemeUpdate(themeIndex: Int) {
            updateThemeLabel(themeIndex)
          }

          // The selected label gets the full morning_primary color; every other label gets the
          // same color at alpha 0.5.
          private fun updateThemeLabel(themeIndex: Int) {
            for ((i, themeLabel) in themeLabels.withIndex()) {
              if (i == themeIndex) {
                themeLabel.setTextColor(context.attributeColor(R.attr.morning_primary))
              } else {
                themeLabel.setTextColor(context.attributeColor(R.attr.morning_primary).applyAlpha(0.5f))
              }
            }
          }
        }
    )
    initLockedThemes()

    binding.logoutButton.visibility = if (AuthUtil.isLoggedOut()) View.GONE else View.VISIBLE
    initListeners()
  }

  /**
   * Only color, noir and pastel can be locked; index i of the thresholds goes with index i of both
   * view lists, so these three lists must stay the same length and order.
   */
  private fun initLockedThemes() {
    val unlockDayThresholds = listOf(1, 2, 3)
    val lockedThemeLabels = listOf(
        binding.colorThemeLockText,
        binding.noirThemeLockText,
        binding.pastelThemeLockText)
    val lockedThemeLayouts = listOf<View>(
        binding.colorThemeLockComponent,
        binding.noirThemeLockComponent,
        binding.pastelThemeLockComponent)
    for (themeIndex in unlockDayThresholds.indices) {
      // Age is measured from the FIRST_LOGIN_MILLIS preference and recomputed on each pass, so the
      // three themes can see slightly different clock readings.
      val firstLoginMillis = FiveMinuteJournalApplication.getSharedPreferencesLong(AuthenticationControllerEtil.FIRST_LOGIN_MILLIS)
      val millisSinceFirstLogin = System.currentTimeMillis() - firstLoginMillis
      val numDaysOld = TimeUnit.MILLISECONDS.toDays(millisSinceFirstLogin).toInt()
      val numHoursOld = TimeUnit.MILLISECONDS.toHours(millisSinceFirstLogin).toInt()
      val numMinutesOld = TimeUnit.MILLISECONDS.toMinutes(millisSinceFirstLogin).toInt()
      Timber.d("initLockedThemes() numDaysOld=$numDaysOld numHoursOld=$numHoursOld numMinutesOld=$numMinutesOld")

      // A theme unlocks once the account is older than its day threshold
      val unlockDaysThreshold = unlockDayThresholds[themeIndex]
      val unlockHoursThreshold = TimeUnit.DAYS.toHours(unlockDaysThreshold.toLong())
      val unlockMinutesThreshold = TimeUnit.DAYS.toMinutes(unlockDaysThreshold.toLong())
      // Each difference is in whole units truncated by TimeUnit. For example, an account 30 hours
      // old against a 2-day threshold has numDaysOld 1 and daysLeftToUnlock 1. Against a 1-day
      // threshold, days left is 0, hours left is 24-30=-6 and minutes left is 1440-1800=-360.
      val daysLeftToUnlock = (unlockDaysThreshold - numDaysOld).toDouble().roundToInt()
      val hoursLeftToUnlock = (unlockHoursThreshold - numHoursOld).toDouble().roundToInt()
      val minutesLeftToUnlock = (unlockMinutesThreshold - numMinutesOld).toDouble().roundToInt()

      // The lock overlay is hidden only once the minute count runs out; otherwise its visibility
      // is left as the layout set it.
      if (minutesLeftToUnlock <= 0) {
        lockedThemeLayouts[themeIndex].visibility = View.GONE
      }

      // If no unit is still positive, the label and the dialog text stay empty.
      var lockedLabelText = ""
      var lockedDialogText = ""
      if (daysLeftToUnlock > 0) {
        lockedLabelText = context.pluralsString(R.plurals.locked_theme_until_days, daysLeftToUnlock)
        lockedDialogText = context.pluralsString(R.plurals.locked_theme_dialog_text_days, daysLeftToUnlock)
      } else if (hoursLeftToUnlock > 0) {
        lockedLabelText = context.pluralsString(R.plurals.locked_theme_until_hours, hoursLeftToUnlock)
        lockedDialogText = context.pluralsString(R.plurals.locked_theme_dialog_text_hours, hoursLeftToUnlock)
      } else if (minutesLeftToUnlock > 0) {
        lockedLabelText = context.pluralsString(R.plurals.locked_theme_until_minutes, minutesLeftToUnlock)
        lockedDialogText = context.pluralsString(R.plurals.locked_theme_dialog_text_minutes, minutesLeftToUnlock)
      }
      lockedThemeLabels[themeIndex].text = lockedLabelText
      // Each iteration has its own lockedDialogText, so each lock's click dialog shows its own
      // theme's remaining time.
      lockedThemeLayouts[themeIndex].setOnClickListener {
        DialogEtil.showCustomDialog(
            context,
            context.string(R.string.locked_theme_title),
            lockedDialogText)
      }
    }
  }

  private fun initListeners() {
    // Logout asks for confirmation first; Cancel only dismisses the dialog.
    binding.logoutButton.setBouncyClickListener {
      Analytics.track(Analytics.LOGOUT_BUTTON)
      DialogEtil.getCustomDialogBuilder(
          context,
          R.string.logout_dialog_title,
          R.string.logout_dialog_description)
          .setNegativeButton(R.string.cancel_button_label) { dialog, _ -> dialog.dismiss() }
          .setPositiveButton(R.string.logout_button_label) { _, _ ->
            Analytics.track(Analytics.LOGOUT_BUTTON_CONFIRMED)
            // Signing out before the launch means the authentication screen starts with no current
            // user, and this activity is finished so back navigation cannot return to it.
            FirebaseAuth.getInstance().signOut()
            ActivityEtil.launchActivityAndFinish(activity, AuthenticationActivity::class.java)
          }
          .show()
    }
    binding.reportAProblem.setBouncyClickListener {
      Analytics.track(Analytics.REPORT_PROBLEM_BUTTON)
      // Opens the Instabug bug-report flow directly, with the report type preset to a bug.
      BugReporting.show(BugReporting.ReportType.BUG)
    }
    binding.reviewTheApp.setBouncyClickListener {
      Analytics.track(Analytics.REVIEW_BUTTON)
      // Uses this app's own package name, so the store listing opened is always this app's.
      val packageName = activity.packageName
      IntentEtil.launchPlayStoreListing(activity, packageName)
    }
  }

  private fun initUserDetails() {
    // The sign-in container and the user section are shown exclusively: exactly one is visible.
    binding.signInContainer.visibility = if (AuthUtil.isLoggedIn()) View.GONE else View.VISIBLE
    binding.loggedInUserSection.visibility = if (AuthUtil.isLoggedIn()) View.VISIBLE else View.GONE
    if (AuthUtil.isLoggedIn()) {
      val firebaseAuth = FirebaseAuth.getInstance()
      // The non-null assertion throws if FirebaseAuth has no current user even though AuthUtil
      // reports a login.
      val firebaseUser = firebaseAuth.currentUser!!
      binding.userEmail.text = firebaseUser.email
      val userProfileImageUri = firebaseUser.photoUrl
      Glide.with(activity).load(userProfileImageUri).centerCrop().into(binding.userProfilePicture)
    }
  }

  /**
   * The listener is attached whatever the login state; when the user is logged in, its container
   * is simply hidden.
   */
  private fun maybeInitAuthToBackup() {
    // The SignInButton's inner button takes the touches, so only its click listener hears them.
    binding.signInButton.setOnClickListener {
      launchLogin()
      Analytics.track(Analytics.SETTINGS_AUTHENTICATION_BUTTON)
    }
  }

  /**
   * Sign-in is handled by whichever subscriber is registered for GoogleSignInEvent on the default
   * bus; if none is registered, the click does nothing.
   */
  private fun launchLogin() {
    EventBus.getDefault().post(GoogleSignInEvent())
  }

}
