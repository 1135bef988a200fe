/*
 * Starts the app's entry points under Robolectric and checks what each shows or posts. It covers
 * the daily notification receiver, the camera activity's theme, the GodActivity layout, and the
 * CameraXEtil screen from the permission request through binding to a failed capture. The tests
 * lean on AppTest to start activities, run the looper and tap views.
 */
package com.alrenex.fiveminutejournal

import android.Manifest.permission.CAMERA
import android.app.NotificationManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import android.util.Size
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.NotificationCompat
import com.alrenex.etils.CURRENT_THEME
import com.alrenex.etils.etil.CameraXEtil
import com.alrenex.etils.etil.CameraXEtilActivity
import com.alrenex.etils.extensions.attributeColor
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder

class EntryPointsTest : AppTest() {
  /**
   * A getter, so each use fetches the current test's application.
   */
  private val app get() = RuntimeEnvironment.getApplication()

  @Test
  fun dailyNotificationPostsUnderItsId() {
    val n = NotificationCompat.Builder(app, "daily").setContentTitle("Journal").setSmallIcon(R.mipmap.ic_launcher).build()
    val intent = Intent(app, DailyNotificationPublisher::class.java).putExtra(DailyNotificationPublisher.EXTRA_NOTIFICATION, n)
    // A copy carries ID 7, leaving intent without an ID for the second broadcast.
    app.sendBroadcast(Intent(intent).putExtra(DailyNotificationPublisher.EXTRA_NOTIFICATION_ID, 7))
    idle()
    val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
    assertEquals("daily", nm.getNotificationChannels().single().let { (it as android.app.NotificationChannel).name })
    assertEquals(n, nm.getNotification(7))
    // Only ID 7 has been posted so far, so ID 1 is still empty.
    assertNull(nm.getNotification(1))
    app.sendBroadcast(intent)
    idle()
    // The broadcast without an ID extra landed under 1, so the receiver falls back to 1.
    assertEquals(n, nm.getNotification(1))
  }

  @Test
  fun cameraActivityShowsItsLayoutInTheStoredThemesTransparentStyle() {
    // Stores the theme name that the activity is expected to read when it picks its style.
    FiveMinuteJournalApplication.sharedPreferences.edit().putString(CURRENT_THEME, ThemeHelper.COLOR_THEME).commit()
    val a = start(CameraActivity::class.java)
    assertNotNull(a.findViewById<PreviewView>(R.id.camera_viewfinder))
    // The activity's bgPrimary must match ColorTheme's, which shows the stored theme was applied.
    assertEquals(ContextThemeWrapper(app, R.style.ColorTheme).attributeColor(R.attr.bgPrimary), a.attributeColor(R.attr.bgPrimary))
    val v = TypedValue()
    a.theme.resolveAttribute(android.R.attr.windowIsTranslucent, v, true)
    // A non-zero windowIsTranslucent shows that the transparent variant of the style is in effect.
    assertTrue(v.data != 0)
  }

  @Test
  fun godScreenOpensWithItsLayout() {
    val a = start(GodActivity::class.java)
    val root = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    // The root's background must be a plain colour drawable in the theme's bgPrimary.
    assertEquals(a.attributeColor(R.attr.bgPrimary), (root.background as ColorDrawable).color)
  }

  @Test
  fun cameraXScreenAsksForTheCameraAndBindsIt() {
    // Describes one back-facing camera at LIMITED hardware level, which CameraX reads when it
    // lists devices.
    val cc = ShadowCameraCharacteristics.newCameraCharacteristics()
    shadowOf(cc).apply {
      set(CC.LENS_FACING, CC.LENS_FACING_BACK)
      set(CC.INFO_SUPPORTED_HARDWARE_LEVEL, CC.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
      set(CC.SENSOR_ORIENTATION, 90)
      set(CC.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(0))
      // Internal formats: BLOB (JPEG), PRIVATE, YUV.
      set(CC.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
        // 0x21 to 0x23 covers the three formats named above, and each gets two sizes, so there are
        // six output entries.
        for (f in 0x21..0x23) for (s in listOf(Size(640, 480), Size(320, 240))) addOutputSize(f, s)
      }.build())
    }
    val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
    cameras.addCamera("0", cc)
    val host = start(GodActivity::class.java)
    // The CameraXEtil callback sets this to the activity class it wants started; the test then
    // starts it itself.
    var launched: Class<CameraXEtilActivity>? = null
    // Each call inflates a fresh camera layout, binds a new CameraXEtil to it and shows it,
    // returning the root.
    val show = { LayoutInflater.from(host).inflate(R.layout.camera_activity, null).also {
      CameraXEtil("Journal") { c -> launched = c }.apply {
        bindView(it)
        bindCameraView(it.findViewById(R.id.camera_viewfinder), it.findViewById(R.id.camera_capture_button))
        show()
      }
    } }
    val root = show()
    val a = start(launched!!)
    // The content's first child is the root bound before launch, so the activity shows those views
    // instead of inflating its own.
    assertSame(root, a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    assertEquals(listOf(CAMERA), shadowOf(a).lastRequestedPermission.requestedPermissions.toList())
    shadowOf(app).grantPermissions(CAMERA)
    // The result is delivered by hand after the grant, as Robolectric shows no permission dialog.
    a.onRequestPermissionsResult(10, arrayOf(CAMERA), intArrayOf(0))
    val provider = ProcessCameraProvider.getInstance(a)
    val state = { if (provider.isDone) provider.get().availableCameraInfos.singleOrNull()?.cameraState?.value?.type else null }
    // Polls up to 100 times, idling 100 ms and sleeping 30 ms of real time, so work off the main
    // looper can open the camera.
    repeat(100) { if (state() != CameraState.Type.OPEN) { idle(100); Thread.sleep(30) } }
    assertEquals(CameraState.Type.OPEN, state())
    // No frames reach the capture here; without a camera the capture fails and says so.
    provider.get().shutdownAsync().get()
    // Removed after shutdown so that the next CameraXEtil binds with no camera present.
    cameras.removeCamera("0")
    val root2 = show()
    // A rotation recreates the screen on the same bound views.
    val b = recreate(Robolectric.buildActivity(launched!!).setup())
    // Waits for the recreated activity's provider in the same way, without asking for an open
    // camera.
    val p2 = ProcessCameraProvider.getInstance(b)
    repeat(100) { if (!p2.isDone) { idle(100); Thread.sleep(30) } }
    idle()
    // Tapping the capture button on the rebound views drives the recreated activity's capture
    // path.
    tap(root2.findViewById(R.id.camera_capture_button))
    // Only the opening words of the toast are checked, not its whole text.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to capture photo"))
    p2.get().shutdownAsync().get()
  }
}
