package com.alrenex.fiveminutejournal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

class AnalyticsTest : AppTest() {

  @Test
  fun trackCreatesThenIncrementsTheCounter() {
    Analytics.track("test_event")
    // Runs the main looper so that work track posted there finishes before the read.
    idle()
    assertEquals(1L, document("analytics", "test_event")!!["count"])
    Analytics.track("test_event")
    idle()
    assertEquals(2L, document("analytics", "test_event")!!["count"])
  }

  @Test
  @Config(shadows = [DeniedUpdate::class])
  fun otherErrorsCreateNoCounter() {
    Analytics.track("test_event")
    idle()
    assertNull(document("analytics", "test_event"))
  }

  /**
   * A Robolectric shadow, used only where the Config annotation names it, that makes every update
   * return an already failed task.
   */
  @Implements(DocumentReference::class)
  class DeniedUpdate {
    @Implementation
    fun update(field: String, value: Any?, vararg more: Any?): Task<Void> =
        Tasks.forException(Exception("PERMISSION_DENIED: Missing or insufficient permissions."))
  }
}
