/*
 * Drives NPSSurvey on a fresh GodActivity: a survey created with a three-second delay, a database,
 * an id, colours, a text size and a question. survey() checks that no dialog exists before the
 * delay has passed and that one exists just after. It then sends touches along the number row,
 * records the highlight circle's centre after each touch, taps submit and waits until the dialog
 * is gone. The tests then read what submit stored under survey_results, keyed by the sanitized id.
 */
package com.alrenex.fiveminutejournal

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alrenex.etils.NPSSurvey
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class NpsSurveyTest : AppTest() {

  /** Animations advance one frame per clock step. */

  private fun survey(id: String, touches: List<Float>, db: FirebaseDatabase = FirebaseDatabase.getInstance(), recreate: Boolean = false): List<Float> {
    val controller = Robolectric.buildActivity(GodActivity::class.java).setup()
    NPSSurvey.create(controller.get().supportFragmentManager, db, id, Color.BLACK, Color.WHITE, 24, "How likely?").delaySeconds(3).show()
    // At 2900 ms the dialog does not exist yet; 200 ms later it does.
    idle(2900)
    assertNull(controller.get().supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment"))
    idle(200)
    // A rotation builds the activity and the survey again.
    val fm = (if (recreate) recreate(controller) else controller.get()).supportFragmentManager
    val dialog = (fm.findFragmentByTag("NPSSurveyDialogFragment") as DialogFragment).dialog!!
    val root = dialog.window!!.decorView
    val numbers = root.findViewById<ViewGroup>(R.id.nps_numbers_container)
    val circle = root.findViewById<View>(R.id.highlight_circle)
    val circleCenters = touches.mapIndexed { i, x ->
      val time = SystemClock.uptimeMillis()
      // The first touch is a down and the rest are moves, all at y = 10.
      numbers.dispatchTouchEvent(MotionEvent.obtain(time, time, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, 10f, 0))
      frames(null, 300)
      // The circle's centre after 300 ms of animation frames.
      circle.translationX + circle.width / 2
    }
    tap(root.findViewById(R.id.submit_button))
    frames(null, 600)
    assertFalse(dialog.isShowing)
    return circleCenters
  }

  @Test
  fun touchHighlightsTheNearestNumberAndSubmitStoresIt() {
    val db = FirebaseDatabase.getInstance()
    // Number i sits at [29i, 29i + 29) on this 320 px screen (the last one is 30 wide).
    val centers = survey("ann.lee@mail.example", listOf(2f, 305f, 96f, 222f), db)
    // Tracing x = 96: it falls in [87, 116), which is number 3, so the centre is 101.5. Likewise 2
    // gives number 0 (14.5), 305 gives number 10 (305) and 222 gives number 7 (217.5).
    assertEquals(listOf(14f, 305f, 101f, 217f), centers.map { it.toInt().toFloat() })
    // The last touch chose 7, and the dots in the id became underscores in the key.
    assertEquals(7L, db.getReference("survey_results/ann_lee@mail_example").get().result.value)
  }

  @Test
  fun keysAreSanitizedNoTouchStoresMinusOneAndARotationKeepsTheSurvey() {
    survey("a/b.c#d\$e[f]g", emptyList(), recreate = true)
    val stored = FirebaseDatabase.getInstance().getReference("survey_results").get().result.value as Map<*, *>
    // With no touch the stored score is -1, and each of / . # $ [ ] in the id became "_".
    assertEquals(-1L, stored["a_b_c_d_e_f_g"])
  }
}
