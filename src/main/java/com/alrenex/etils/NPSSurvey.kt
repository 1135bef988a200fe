/*
 * Shows a full-screen dialog that asks the user to pick a score from 0 to 10 and writes it to
 * Firebase Realtime Database under the user's id. NPSSurvey holds the settings and, on show,
 * either opens NPSSurveyDialogFragment at once or schedules it after a delay set by delaySeconds.
 * The fragment keeps its settings in its arguments and tracks the nearest number under the finger
 * in mCurrentNumber. Submit saves that number, then fades the dialog out before dismissing it.
 */
package com.alrenex.etils

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.alrenex.etils.databinding.NpsSurveyLayoutBinding
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.ViewEtil
import com.google.firebase.database.FirebaseDatabase

import timber.log.Timber

class NPSSurvey(
  private val mFragmentManager: FragmentManager?,
  private val mFirebaseDatabase: FirebaseDatabase,
  private val mUniqueFirebaseUserId: String,
  private val mForegroundColor: Int,
  private val mBackgroundColor: Int,
  private val mDialogCornerRadius: Int,
  private val mHowLikelyText: String
) {
  /**
   * Null unless delaySeconds was called; show uses it to choose between a delayed and an immediate
   * launch.
   */
  private var mDelayRunnable: Runnable? = null

  companion object {
    fun create(
      fragmentManager: FragmentManager?,
      firebaseDatabase: FirebaseDatabase,
      uniqueFirebaseUserId: String,
      @ColorInt foregroundColor: Int,
      @ColorInt backgroundColor: Int,
      @Px dialogCornerRadius: Int,
      howLikelyText: String
    ): NPSSurvey {
      return NPSSurvey(fragmentManager, firebaseDatabase, uniqueFirebaseUserId, foregroundColor, backgroundColor, dialogCornerRadius, howLikelyText)
    }
  }

  /**
   * Only stores the delay; nothing is scheduled until show runs the runnable. For example, 3
   * becomes a 3000 ms post on a Handler built on the thread that calls show.
   */
  fun delaySeconds(seconds: Int): NPSSurvey {
    mDelayRunnable = Runnable {
      Handler().postDelayed(
          {
            launchSurvey()
          }, (seconds * 1000).toLong()
      )
    }
    return this
  }

  private fun launchSurvey() {
    val npsSurveyDialogFragment = NPSSurveyDialogFragment(
      mFirebaseDatabase, mUniqueFirebaseUserId, mForegroundColor, mBackgroundColor, mDialogCornerRadius, mHowLikelyText
    )
    // Requires a non-null fragment manager; a null one throws NullPointerException here.
    npsSurveyDialogFragment.show(mFragmentManager!!, "NPSSurveyDialogFragment")
  }

  fun show() {
    // run() returns Unit, which is never null, so the elvis branch runs only when no delay was
    // set.
    mDelayRunnable?.run() ?: launchSurvey()
  }

  /**
   * The values live in the arguments, so the fragment that the system recreates after a rotation
   * or a process restart gets them back; it then saves through the default database.
   */
  class NPSSurveyDialogFragment() : DialogFragment() {

    constructor(firebaseDatabase: FirebaseDatabase,
                uniqueFirebaseUserId: String,
                @ColorInt foregroundColor: Int,
                @ColorInt backgroundColor: Int,
                @Px dialogCornerRadius: Int,
                howLikelyText: String) : this() {
      mFirebaseDatabase = firebaseDatabase
      arguments = bundleOf("uniqueFirebaseUserId" to uniqueFirebaseUserId, "foregroundColor" to foregroundColor,
          "backgroundColor" to backgroundColor, "dialogCornerRadius" to dialogCornerRadius, "howLikelyText" to howLikelyText)
    }

    private var mFirebaseDatabase = FirebaseDatabase.getInstance()
    /**
     * Each getter reads the arguments on every access; requireArguments throws if the fragment has
     * none, and `!!` throws if a string is missing.
     */
    private val mUniqueFirebaseUserId get() = requireArguments().getString("uniqueFirebaseUserId")!!
    private val mForegroundColor get() = requireArguments().getInt("foregroundColor")
    private val mBackgroundColor get() = requireArguments().getInt("backgroundColor")
    private val mDialogCornerRadius get() = requireArguments().getInt("dialogCornerRadius")
    private val mHowLikelyText get() = requireArguments().getString("howLikelyText")!!

    private lateinit var binding: NpsSurveyLayoutBinding

    // Index of the currently highlighted number, -1 if none yet
    private var mCurrentNumber = -1

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The dialog style has to be set here, before the dialog is created, or it has no effect.
      this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)
    }

    override fun onStart() {
      super.onStart()
      // Stretch dialog to fill the screen
      dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
      binding = NpsSurveyLayoutBinding.inflate(inflater, container, false)

      binding.highlightCircle.visibility = View.GONE
      binding.menuContainer.setCornerRadius(mDialogCornerRadius)
      binding.howLikelyText.text = mHowLikelyText

      val circleGradientDrawable = GradientDrawable()
      circleGradientDrawable.colors = intArrayOf(
          resources.getColor(R.color.blue_start_color),
          resources.getColor(R.color.blue_end_color))
      binding.highlightCircle.setBackgroundDrawable(circleGradientDrawable)
      // A radius far larger than the view turns the gradient background into a circle.
      binding.highlightCircle.setCornerRadius(Etil.dpToPx(999))

      // One slot per number 0–10; the container must hold at most 11 children. Slot [0] is the
      // number's centre x within the container, as the touch's x and the circle's translation are,
      // and slot [1] is its raw screen x.
      val numbersCenterX = Array(11) { FloatArray(2) }
      binding.npsNumbersContainer.setOnTouchListener { view, event ->
        val isMoveOrDown = event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE
        // For actions other than down, move and up, such as cancel, x stays 0, so the leftmost
        // number is chosen.
        val x = if (isMoveOrDown) event.x else 0f
        Timber.d("\n\nrawX: %s x: %s", event.rawX, event.x)
        // Release events are ignored
        if (event.action == MotionEvent.ACTION_UP) return@setOnTouchListener true

        // For each number, see which one is the closest to the touch event to see which one to highlight
        var debugString = ""

        for (i in 0 until binding.npsNumbersContainer.childCount) {
          val numberTextView = binding.npsNumbersContainer.getChildAt(i)
          val textViewCoordOnScreenX = ViewEtil.getViewCoordOnScreen(numberTextView)[0]
          val textViewCenterX = (numberTextView.left + numberTextView.width / 2).toFloat()
          debugString += " $textViewCenterX"
          // Centres are read again on each event, so the current layout is always used.
          numbersCenterX[i] = floatArrayOf(textViewCenterX, textViewCoordOnScreenX.toFloat())
        }

        Timber.d(debugString)

        /**
         * Measure distance between hovered x and each number's x to find the nearest number.
         */
        var minDiff = Float.MAX_VALUE
        var minNumber = -1
        // Picks the smallest distance, and strict < keeps the lower index on a tie. For example,
        // with centres 20, 60 and 100 and x = 75, the distances are 55, 15 and 25, so index 1
        // wins.
        for (i in numbersCenterX.indices) {
          val centerX = numbersCenterX[i][0]
          val diff = Math.abs(centerX - x)
          if (diff < minDiff) {
            minDiff = diff
            minNumber = i
          }
        }

        // Vibration and animation happen only when the chosen number changes, not on every move.
        val changedHighlight = minNumber != mCurrentNumber
        mCurrentNumber = minNumber

        Timber.d("mCurrentNumber: $mCurrentNumber")

        if (changedHighlight) {
          VibrationEtil.vibrate(binding.npsNumbersContainer)
          binding.highlightCircle.visibility = View.VISIBLE
          // Posting defers the work until the circle is laid out, so its width is known.
          // Subtracting half that width centres the circle on the number.
          binding.highlightCircle.post {
            binding.highlightCircle.animate().translationX((numbersCenterX[mCurrentNumber][0] - binding.highlightCircle.width / 2)).setDuration(200)
          }
        }
        // Returning true consumes the down event, so the container keeps receiving the move events
        // that follow it.
        true
      }

      for (i in 0 until binding.npsNumbersContainer.childCount) {
        // The cast requires every child of the container to be a TextView, or it throws
        // ClassCastException.
        val numberTextView = binding.npsNumbersContainer.getChildAt(i) as TextView
        numberTextView.setTextColor(mForegroundColor)
      }

      val submitButton = binding.submitButton
      submitButton.setBouncyClickListener {
        // If nothing was touched, mCurrentNumber is still -1, and that value is what gets saved.
        saveSurveyResultsToFirebase(mUniqueFirebaseUserId, mCurrentNumber)
        dismissWithAnimation()
      }

      binding.menuContainer.setBackgroundColor(mBackgroundColor)
      binding.howLikelyText.setTextColor(mForegroundColor)
      binding.submitButtonText.setTextColor(mForegroundColor)
      binding.submitButton.setBackgroundColor(mBackgroundColor)

      return binding.root
    }

    private fun saveSurveyResultsToFirebase(uniqueFirebaseUserId: String, selectedNumber: Int) {
      val map = HashMap<String, Any>()
      // The value is stored as a Long; the key is the sanitized id, so each user has one entry.
      map[sanitize(uniqueFirebaseUserId)] = selectedNumber.toLong()
      mFirebaseDatabase
          .getReference("survey_results")
          .updateChildren(map, { databaseError, _ ->
            if (databaseError != null) Timber.e("Firebase error %s while trying to save NPS survey results", databaseError.toString())
            else Timber.d("Successfully saved NPS survey result")
          })
    }

    private fun dismissWithAnimation() {
      // Dismissal waits for the 500 ms curtain fade. The menu's 350 ms fade and 80 dp upward slide
      // finish before that.
      binding.blackCurtainBackground.animate().alpha(0f).setDuration(500).withEndAction {
        dismiss()
      }
      binding.menuContainer.animate()
          .alpha(0f)
          .translationY(Etil.dpToPx(-80).toFloat())
          .setDuration(350)
    }

    /**
     * Realtime Database keys cannot contain '.', '#', '$', '[' or ']', and '/' splits paths, so
     * each of these becomes '_'. For example, "a.b#c" becomes "a_b_c". Ids that differ only in
     * these characters map to the same key.
     */
    private fun sanitize(email: String): String {
      var newEmail = email.replace("/", "_")
      newEmail = newEmail.replace(".", "_")
      newEmail = newEmail.replace("#", "_")
      newEmail = newEmail.replace("$", "_")
      newEmail = newEmail.replace("[", "_")
      newEmail = newEmail.replace("]", "_")
      return newEmail
    }
  }
}
