/*
 * Shows a first-run landing screen whose text fades through random answers from a string array
 * every three seconds, or forwards straight on. In onCreate, when remote config requires login it
 * opens AuthenticationActivity and finishes; otherwise a set seen-landing preference sends it to
 * MainActivity, and an unset one starts the cycling. Tapping the start button stores that
 * preference and goes to MainActivity, and onDestroy stops the self-reposting runnable.
 */
package com.alrenex.fiveminutejournal

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.animation.PathInterpolatorCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.alrenex.etils.ThemerEtil
import com.alrenex.etils.setBouncyClickListener
import timber.log.Timber

class LandingActivity : AppCompatActivity() {

  private lateinit var wantToAnswers: Array<String>
  @BindView(R.id.get_started_button) @JvmField var mGetStartedButton: View? = null
  @BindView(R.id.want_to_text) @JvmField var mWantToText: TextView? = null

  /**
   * Starts at -1, which no index equals, so the first draw is always accepted; afterwards it keeps
   * the same answer from showing twice in a row.
   */
  var lastRandomIndex = -1

  private inner class CycleWantAnswersRunnable : Runnable {
    override fun run() {
      var randomIndex: Int
      do  {
        // With 5 answers, Math.random() * 4 lies in [0, 4) and rounds to an index from 0 to 4; the
        // loop draws again while that equals the last index.
        randomIndex = Math.round(Math.random() * (wantToAnswers.size - 1)).toInt()
      } while (randomIndex == lastRandomIndex)
      lastRandomIndex = randomIndex
      val nextText = wantToAnswers[randomIndex]

      mWantToText!!.animate()
          .alpha(0f)
          .setDuration(1500)
          .setInterpolator(FADE_OUT_TEXT_INTERPOLATOR)
          .withEndAction {
            mWantToText!!.setText(nextText)
            mWantToText!!.animate()
                .alpha(1f)
                .setDuration(1500)
                .setInterpolator(FADE_IN_TEXT_INTERPOLATOR)
          }

      // Re-posted as soon as the fade-out starts, so each 3000 ms period holds the 1500 ms
      // fade-out followed by the 1500 ms fade-in.
      handler!!.postDelayed(this, CYCLE_ANSWERS_DELAY.toLong())
    }
  }

  private val mCycleWantAnswersRunnable = CycleWantAnswersRunnable()

  private var handler: Handler? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    Timber.d("LandingActivity.onCreate()")
    ThemerEtil.activityOnCreate(this,
        FiveMinuteJournalApplication.sharedPreferences,
        ThemeHelper.themeValues,
        ThemeHelper.themeResIds)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.landing_activity)
    ButterKnife.bind(this)

    // Created before the login branch can return early, so onDestroy can always remove callbacks
    // from it.
    handler = Handler(Looper.getMainLooper())

    if (RemoteConfigUtil.shouldRequireLogin()) {
      val intent = Intent(this, AuthenticationActivity::class.java)
      startActivity(intent)
      finish()
      Analytics.track(Analytics.AUTH_EXPERIMENT_YES_LOGIN)
      return
    } else {
      Analytics.track(Analytics.AUTH_EXPERIMENT_NO_LOGIN)
    }

    if (FiveMinuteJournalApplication.getSharedPreferencesBoolean(PreferenceConstants.SEEN_LANDING_ACTIVITY)) {
      gotoMainActivity()
    } else {
      initRotatingAnswers()
      Analytics.track(Analytics.AUTHENTICATION_SCREEN)
    }
  }

  private fun initRotatingAnswers() {
    wantToAnswers = resources.getStringArray(R.array.iwantto_answers)

    // Kickoff the runnable to start cycling
    handler!!.post(mCycleWantAnswersRunnable)
  }

  override fun onResume() {
    super.onResume()
    // Set in onResume and cleared in onPause, so taps only count while the screen is in front.
    mGetStartedButton!!.setBouncyClickListener { view ->
      FiveMinuteJournalApplication.setSharedPreferencesBoolean(PreferenceConstants.SEEN_LANDING_ACTIVITY, true)
      gotoMainActivity()
    }
  }

  private fun gotoMainActivity() {
    val intent = Intent(this, MainActivity::class.java)
    startActivity(intent)
    finish()
  }

  override fun onPause() {
    super.onPause()
    mGetStartedButton!!.setBouncyClickListener(null)
  }

  override fun onDestroy() {
    super.onDestroy()
    // The runnable re-posts itself, so it only stops here.
    handler!!.removeCallbacks(mCycleWantAnswersRunnable)
  }

  companion object {
    private const val CYCLE_ANSWERS_DELAY = 3000 // in milliseconds

    val FADE_OUT_TEXT_INTERPOLATOR = PathInterpolatorCompat.create(0.42f, 0.0f, 1.0f, 1.0f)
    val FADE_IN_TEXT_INTERPOLATOR = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
  }

}
