/*
 * Shows the sign-in screen: a slowly pulsing background photo, a create-account button and an
 * underlined login link, both of which start the same login flow. The sign-in work belongs to
 * AuthenticationControllerEtil. It receives the FirebaseAuth instance, shared preferences, the
 * MainActivity class, the web client id and the loading overlay. The activity forwards onStart,
 * onStop and onActivityResult to it. The controller is built in onCreate, so those forwards rely
 * on onCreate having run first.
 */
package com.alrenex.fiveminutejournal

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.animation.PathInterpolatorCompat

import com.bumptech.glide.Glide
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.ThemerEtil
import com.alrenex.etils.etil.AuthenticationControllerEtil
import com.alrenex.fiveminutejournal.Analytics.AUTHENTICATION_SCREEN
import com.alrenex.fiveminutejournal.Analytics.CREATE_ACCOUNT_BUTTON
import com.alrenex.fiveminutejournal.Analytics.LOGIN_BUTTON
import com.alrenex.fiveminutejournal.databinding.AuthenticationActivityBinding
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources
import com.google.firebase.auth.FirebaseAuth

import timber.log.Timber

class AuthenticationActivity : AppCompatActivity() {

  private lateinit var binding: AuthenticationActivityBinding
  private lateinit var authenticationActivityControllerEtil: AuthenticationControllerEtil

  override fun onCreate(savedInstanceState: Bundle?) {
    Timber.d("AuthenticationActivity.onCreate()")
    // The theme is applied before super.onCreate and before inflation, so the inflated views pick
    // it up.
    ThemerEtil.activityOnCreate(this, FiveMinuteJournalApplication.sharedPreferences, ThemeHelper.themeValues, ThemeHelper.themeResIds)

    super.onCreate(savedInstanceState)

    binding = AuthenticationActivityBinding.inflate(layoutInflater)

    Analytics.track(AUTHENTICATION_SCREEN)

    runInfinitePulsingAnimationToBackground()

    // Bitwise or adds the underline while keeping any paint flags already set on the text.
    binding.loginTextButton.paintFlags = binding.loginTextButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    // The loading overlay comes from the binding, so the binding must be inflated before this
    // line.
    authenticationActivityControllerEtil = AuthenticationControllerEtil(this, FirebaseAuth.getInstance(), FiveMinuteJournalApplication.sharedPreferences, MainActivity::class.java, getString(R.string.firebase_web_client_id), binding.loadingScreen)

    initBackground()
    setListeners()

    setContentView(binding.root)

    runEnterAnimation()
  }

  /**
   * Animates the root's alpha to 1 over 2000 ms on the morning colour. The fade is visible only if
   * the layout starts the root below full alpha.
   */
  private fun runEnterAnimation() {
    binding.root.apply {
      setBackgroundColor(JournalPromptResources.getMorningColor(context))
      animate().apply {
        duration = 2000
        alpha(1f)
      }
    }
  }

  /**
   * Each property holder has a single value, so the animation runs from the image's current scale
   * to 1.1 on both axes. It takes 8000 ms each way, forever. REVERSE plays every other repeat
   * backwards, so the pulse swells and shrinks without a jump.
   */
  private fun runInfinitePulsingAnimationToBackground() {
    val scaleXValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f)
    val scaleYValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f)
    val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.backgroundImage, scaleXValuesHolder, scaleYValuesHolder).apply {
      repeatCount = ValueAnimator.INFINITE
      repeatMode = ValueAnimator.REVERSE
      duration = 8000
    }
    objectAnimator.start()
  }

  override fun onStart() {
    super.onStart()
    authenticationActivityControllerEtil.onStart()
  }

  override fun onStop() {
    super.onStop()
    authenticationActivityControllerEtil.onStop()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)
    Timber.d("onActivityResult()")
    // Every activity result reaches the controller, whatever the request code, and the controller
    // decides how to handle it.
    authenticationActivityControllerEtil.onActivityResult(requestCode, resultCode, intent)
  }

  private fun initBackground() {
    // Glide.with(this) ties the remote image load to this activity's lifecycle, so the request
    // stops when the activity is destroyed.
    Glide.with(this)
        .load("https://images.unsplash.com/photo-1545945774-73922eb27813?ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&ixlib=rb-1.2.1&auto=format&fit=crop&w=2148&q=80")
        .into(binding.backgroundImage)
  }

  private fun setListeners() {
    // Each button logs its own event, but both call the same launchLogin.
    binding.createAccountButton.setBouncyClickListener {
      Analytics.track(CREATE_ACCOUNT_BUTTON)
      authenticationActivityControllerEtil.launchLogin()
    }
    binding.loginTextButton.setBouncyClickListener {
      Analytics.track(LOGIN_BUTTON)
      authenticationActivityControllerEtil.launchLogin()
    }
  }

  companion object {
    private val FADE_OUT_TEXT_INTERPOLATOR = PathInterpolatorCompat.create(0.42f, 0f, 1f, 1f)
    private val FADE_IN_TEXT_INTERPOLATOR = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
    private const val CYCLE_ANSWERS_DELAY = 3 * 1000
  }

}
