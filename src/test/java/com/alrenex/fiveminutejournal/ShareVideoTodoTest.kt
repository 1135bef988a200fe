/*
 * Covers the share selector dialog, the video-of-the-day card, and the to-do panel opened by a
 * long press on the app name. texts gathers the non-empty text of shown TextViews. back sends a
 * full back key press through a Window.Callback, so the dialog and the activity can each be sent
 * back in turn. The share test follows typed prompt text into a rendered PNG handed to a chooser.
 * The to-do test follows Firestore documents into two lists and checks that closing the panel
 * returns the listener count to what it was before.
 */
package com.alrenex.fiveminutejournal

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import com.alrenex.etils.InternalTodoFS
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.alrenex.etils.R as E

class ShareVideoTodoTest : AppTest() {

  private fun texts(v: View) = views(v, TextView::class.java).filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }

  /**
   * Sends key down then key up, then idles so whatever the press triggers can run.
   */
  private fun back(w: Window.Callback) {
    w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    idle()
  }

  @Test
  fun shareSelectorRowsPictureAndBackOrder() {
    val a = start(MainActivity::class.java)
    // Types into the first prompt field inside the day pager, which becomes the first morning
    // prompt row below.
    a.findViewById<View>(R.id.journal_day_view_pager).findViewById<EditText>(R.id.journal_prompt_edit_text).apply {
      requestFocus()
      setText("Slept well")
    }
    frames(null)
    val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)
    tap(a.findViewById(R.id.header_menu_button))
    frames(a)
    assertTrue(drawer.isDrawerOpen(Gravity.START))
    tap(a.findViewById(R.id.header_share_button))
    frames(null)

    val dialog = a.supportFragmentManager.findFragmentByTag(ShareSelectorDialog.TAG) as DialogFragment
    val rows = dialog.requireView().findViewById<ViewGroup>(R.id.views_container).let { c -> (0 until c.childCount).map { c.getChildAt(it) as ViewGroup } }
    // Nine rows in order: the app name header, the morning section and its three prompts, then the
    // evening section and its three prompts.
    val titles = listOf(R.string.app_name, R.string.morning_section_title, R.string.morning_title_1, R.string.morning_title_2,
        R.string.morning_title_3, R.string.evening_section_title, R.string.evening_title_1, R.string.evening_title_2, R.string.evening_title_3)
    assertEquals(titles.map { a.getString(it) }, rows.map { texts(it).first() })
    assertEquals("Slept well", texts(rows[2]).last())
    // Checked by default: the header, both section rows, and only the prompt that has text.
    // Unchecked rows are dimmed to alpha .7.
    assertEquals(listOf(true, true, true, false, false, true, false, false, false), rows.map { (it.getChildAt(0) as CheckBox).isChecked })
    assertEquals(listOf(1f, 1f, 1f, .7f, .7f, 1f, .7f, .7f, .7f), rows.map { it.getChildAt(1).alpha })
    tap(rows[2].getChildAt(0))
    assertEquals(.7f, rows[2].getChildAt(1).alpha)

    val share = dialog.requireView().findViewById<View>(R.id.share_button)
    tap(share)
    // The started activity is a chooser; the send intent sits inside it as EXTRA_INTENT.
    val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(listOf(Intent.ACTION_SEND, "image/png"), listOf(send.action, send.type))
    assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    assertEquals("content", uri.scheme)
    val picture = BitmapFactory.decodeStream(a.contentResolver.openInputStream(uri))
    // Row 2 was just unchecked, so the PNG is exactly as wide as a row and as tall as rows 0, 1
    // and 5 stacked.
    assertEquals(rows[0].width, picture.width)
    assertEquals(listOf(0, 1, 5).sumOf { rows[it].height }, picture.height)
    rows.map { it.getChildAt(0) as CheckBox }.filter { it.isChecked }.forEach { tap(it) }
    tap(share)
    // With every row unchecked, sharing starts nothing.
    assertNull(shadowOf(a).nextStartedActivity)

    // Back in the dialog closes only the dialog; the drawer behind it stays open.
    back(dialog.dialog!!)
    assertNull(a.supportFragmentManager.findFragmentByTag(ShareSelectorDialog.TAG))
    assertTrue(drawer.isDrawerOpen(Gravity.START))
    // The next back closes the drawer without finishing the activity; only the third back finishes
    // it.
    back(a)
    frames(a)
    assertFalse(drawer.isDrawerOpen(Gravity.START))
    assertFalse(a.isFinishing)
    back(a)
    assertTrue(a.isFinishing)
  }

  @Test
  fun shareSelectorSurvivesRecreation() {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    tap(controller.get().findViewById(R.id.header_share_button))
    frames(null)
    // After recreation the dialog fragment is restored by its tag, but with no rows in its
    // container.
    val restored = recreate(controller).supportFragmentManager.findFragmentByTag(ShareSelectorDialog.TAG) as DialogFragment
    assertEquals(0, restored.requireView().findViewById<ViewGroup>(R.id.views_container).childCount)
  }

  @Test
  fun videoOfTheDay() {
    val a = start(MainActivity::class.java)
    // The player fragment lives in the framework fragmentManager; here its view is a TextView
    // showing the video id.
    val player = a.fragmentManager.findFragmentById(R.id.youtube_player_fragment).view as TextView
    val id = player.text.toString()
    assertEquals(YouTubeMap.getTitle(id), a.findViewById<TextView>(R.id.youtube_title).text.toString())
    // Loading the video counts once in analytics, under a document named with the video id.
    assertEquals(1L, document("analytics", "z_youtube_load_$id")!!["count"])

    tap(a.findViewById(R.id.youtube_share_button))
    val chooser = shadowOf(a).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    // The shared text is the video's watch URL built from the same id.
    assertEquals("https://www.youtube.com/watch?v=$id", send.getStringExtra(Intent.EXTRA_TEXT))
    assertEquals(1L, document("analytics", "z_youtube_share_$id")!!["count"])

    // Tapping the player counts as a start.
    tap(player)
    assertEquals(1L, document("analytics", "z_youtube_started_$id")!!["count"])
  }

  @Test
  fun todoListSplitsCreatesAndCloses() {
    val owner = "todo.owner@mail.example"
    val todos = FirebaseFirestore.getInstance().collection("internal_todos")
    todos.document("1").set(InternalTodoFS("1", owner, "Open one"))
    todos.document("2").set(InternalTodoFS("2", owner, "Done one", true))
    todos.document("3").set(InternalTodoFS("3", "someone@mail.example", "Not mine"))
    val a = start(MainActivity::class.java)
    // Listener count before the panel opens; it must be the same after the panel closes.
    val listening = firestoreListenerCount()
    a.findViewById<View>(R.id.header_app_name).performLongClick()
    frames(null)

    val root = a.supportFragmentManager.findFragmentByTag("GodTodoPresenter")!!.requireView()
    val open = root.findViewById<View>(E.id.god_todos_recycler_view)
    val done = root.findViewById<View>(E.id.god_completed_todos_recycler_view)
    assertEquals(listOf("Open one"), texts(open))
    assertEquals(listOf("Done one"), texts(done))

    val field = root.findViewById<EditText>(E.id.new_todo_edit_text)
    val create = root.findViewById<TextView>(E.id.new_todo_create_button)
    // The create button's colour with an empty field. Typing turns it white; creating clears the
    // field and restores this colour.
    val inactive = create.currentTextColor
    field.setText("Buy milk")
    assertEquals(a.getColor(E.color.white), create.currentTextColor)
    tap(create)
    assertEquals("", field.text.toString())
    assertEquals(inactive, create.currentTextColor)
    field.setText("Walk")
    field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    frames(null)
    assertEquals("", field.text.toString())
    val stored = await(todos.whereEqualTo("userEmail", owner).get()).map { it.data!!["text"] }
    assertEquals(setOf("Open one", "Done one", "Buy milk", "Walk"), stored.toSet())
    assertEquals(setOf("Open one", "Buy milk", "Walk"), texts(open).toSet())
    assertEquals(listOf("Done one"), texts(done))
    // Changed and deleted todos show as they are now.
    todos.document("1").update("checked", true)
    todos.document("2").delete()
    frames(null)
    assertEquals(setOf("Buy milk", "Walk"), texts(open).toSet())
    assertEquals(listOf("Open one"), texts(done))

    tap(root.findViewById(E.id.black_underlay))
    frames(null)
    // Tapping the underlay removes the panel fragment and its Firestore listeners.
    assertNull(a.supportFragmentManager.findFragmentByTag("GodTodoPresenter"))
    assertEquals(listening, firestoreListenerCount())
  }
}
