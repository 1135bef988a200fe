package com.alrenex.fiveminutejournal

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/** Base of the app's tests: the app as its manifest starts it, with the stand-ins emptied after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

  @Before
  fun pauseFrames() {
    // Frames follow the clock, so endless animations don't keep the looper busy for ever.
    ShadowChoreographer.setPaused(true)
    // FileProvider keeps each authority's roots for good, but every test has its own files folder.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
  }

  @After
  fun resetStandIns() {
    FirebaseAuth.getInstance().signOut()
    // Emptied in place: companions keep the instance they first got.
    (firestoreField("docs") as MutableMap<*, *>).clear()
    (firestoreField("listeners") as MutableList<*>).clear()
  }

  private fun firestoreField(name: String) =
      FirebaseFirestore::class.java.getDeclaredField(name).apply { isAccessible = true }.get(FirebaseFirestore.getInstance())

  /** The snapshot listeners that the Firestore stand-in holds. */
  fun firestoreListenerCount() = (firestoreField("listeners") as List<*>).size

  fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

  /** Time passes frame by frame, the activity's screen drawn at each, as the drawer's slide and the animations need. */
  fun frames(activity: Activity?, millis: Long = 1000) = repeat((millis / 16).toInt()) {
    idle(16)
    activity?.window?.decorView?.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
  }

  fun <T : Activity> start(activityClass: Class<T>): T = Robolectric.buildActivity(activityClass).setup().get().also { idle() }

  /** As after a rotation: the activity and its fragments built again from their saved state. */
  fun <T : Activity> recreate(controller: ActivityController<T>): T {
    val saved = Bundle()
    controller.pause().stop().saveInstanceState(saved).destroy()
    return Robolectric.buildActivity(controller.get().javaClass, controller.intent).setup(saved).get().also { idle() }
  }

  /** A finger's tap: down and up at the view's centre, as the bouncy listeners need. */
  fun tap(view: View) {
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
    idle()
  }

  /** The views of that type in the tree under root (root first, then depth first). */
  fun <T : View> views(root: View, type: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
    if (type.isInstance(root)) out += type.cast(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), type, out)
    return out
  }

  /** The document's stored fields, or null when it does not exist. */
  fun document(collection: String, id: String): Map<String, Any>? =
      await(FirebaseFirestore.getInstance().collection(collection).document(id).get()).data

  fun <T> await(task: Task<T>): T {
    idle(0)
    return task.result
  }
}
