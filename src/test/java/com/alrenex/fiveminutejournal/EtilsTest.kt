package com.alrenex.fiveminutejournal

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.AnalyticsFSEtil
import com.alrenex.etils.CustomScrollRecyclerViewEtil
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.eui.BaseFloatingDialogFragment
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.eui.FloatingMenuFragmentEtil
import com.alrenex.etils.eui.FloatingMenuFragmentEtil.FloatingMenuItem.ColorPickerRow
import com.alrenex.etils.eui.FloatingMenuFragmentEtil.FloatingMenuItem.TextRow
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.fiveminutejournal.model.TodoFS
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Locale
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class EtilsTest : AppTest() {

  @Test
  fun analyticsCountsOnceFetchHasCreatedTheEvent() {
    val got = mutableListOf<Int>()
    // Logging before the counter document exists creates nothing, so the next line finds no
    // document.
    AnalyticsFSEtil.log("opened"); idle()
    assertNull(document("analytics", "opened"))
    // A fetch of a missing counter creates it with count 0 and reports -1, which is the first
    // entry in got.
    AnalyticsFSEtil.fetch("opened") { got += it }; idle()
    assertEquals(mapOf("count" to 0L), document("analytics", "opened"))
    // The two logs made after the document exists raise count to 2, and the next fetch reports 2.
    AnalyticsFSEtil.log("opened"); AnalyticsFSEtil.log("opened"); idle()
    AnalyticsFSEtil.fetch("opened") { got += it }; idle()
    // This document exists but has no count field, so the fetch below reports -1 again.
    FirebaseFirestore.getInstance().collection("analytics").document("shared").set(mapOf("other" to 1L)); idle()
    AnalyticsFSEtil.fetch("shared") { got += it }; idle()
    assertEquals(listOf(-1, 2, -1), got)
  }

  @Test
  fun userHelpersReadAndWriteTheSignedInUsersDocument() {
    val a = start(GodActivity::class.java)
    // Must be set before getEmail: with nobody signed in, getEmail returns "" and starts this
    // activity class, as the next assertion checks.
    UserFSEtil.authenticationActivityClass = AuthenticationActivity::class.java
    assertEquals("", UserFSEtil.getEmail(a))
    assertEquals(AuthenticationActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    await(signIn("ann@mail.example"))
    val user = UserFSEtil(FirebaseAuth.getInstance().currentUser!!)
    // Writes the user's own document at its key, so the increments and saves below have a document
    // to update.
    await(user.getCollectionReference().document(user.getKey()).set(user))
    val live = mutableListOf<Int>()
    // The listener fires once for the initial snapshot (0) and once after each of the two
    // increments, which gives live = [0, 1, 2].
    val listening = UserFSEtil.getLiveUpdatesToCurrentUser { live += it.getNumSnippetsThroughClipboard() }!!
    repeat(2) { UserFSEtil.incrementNumSnippetsFromClipboard(a); idle() }
    // Removed before the share-intent increment, so that change does not add a fourth entry to
    // live.
    listening.remove()
    UserFSEtil.incrementNumSnippetsFromShareIntent(a)
    UserFSEtil.saveSnippetPrefix(">> ")
    user.saveNewTodo("call mom")
    // One idle lets the three writes above land together before the user is fetched.
    idle()
    var fetched: UserFSEtil? = null
    UserFSEtil.fetchUser(a, object : UserFSEtil.FetchUserCallback { override fun onUserFetched(user: UserFSEtil) { fetched = user } })
    idle()
    fetched!!.run {
      assertEquals(listOf(2, 1, ">> ", listOf("call mom"), "Ada Lovelace"),
        listOf(getNumSnippetsThroughClipboard(), getNumSnippetsThroughShareIntent(), getPrefix(), todosList, displayName))
    }
    assertEquals(listOf(0, 1, 2), live)
    assertEquals("1 minute", UserFSEtil.getTimeSavedForSnippetsSaved(a.resources, Locale.US, 12))
  }

  @Test
  fun todoHelpersKeepEachDaysListLive() {
    start(GodActivity::class.java)
    val day = mutableListOf<List<String>>()
    val others = mutableListOf<List<String>>()
    TodoFS.fetchTodosContinuouslyForYMD("20240305") { day += it.map { t -> t.text + if (t.isCompleted) "+" else "" } }
    val listening = TodoFS.fetchTodosContinuouslyNotYMD("20240305") { others += it.map { t -> t.text } }
    for (ymd in listOf("20240305", "20240306")) TodoFS.collectionReference.document("other$ymd").set(TodoFS(ymd, "not mine").apply { userEmail = "someone@mail.example" })
    TodoFS.saveNewTodoToFirestore("20240305", "walk"); idle(10)
    TodoFS.saveNewTodoToFirestore("20240306", "swim"); idle(10)
    TodoFS.saveNewTodoToFirestore("20240305", "read"); idle()
    val walk = await(TodoFS.collectionReference.whereEqualTo(TodoFS.FIELD_TEXT, "walk").get()).single()
    // The stored userEmail field holds the "user_id" preference value, not an address.
    assertEquals(FiveMinuteJournalApplication.getSharedPreferencesString("user_id"), walk.data!!["userEmail"])
    TodoFS.updateField(walk.id, TodoFS.FIELD_IS_COMPLETED, true); idle()
    assertEquals(listOf("walk+", "read"), day.last())
    TodoFS.deleteOnFirebase(walk.id); idle()
    // After the delete, the day list holds only "read", and the other-days list still holds only
    // this user's "swim".
    assertEquals(listOf(listOf("read"), listOf("swim")), listOf(day.last(), others.last()))
    listening.remove()
    // This save happens after the registration is removed, so others keeps its last value without
    // "run".
    TodoFS.saveNewTodoToFirestore("20240307", "run"); idle()
    assertEquals(listOf("swim"), others.last())
  }

  @Test
  fun sparklineLaysDaysOutInWeekRows() {
    val a = start(GodActivity::class.java)
    val v = DayOfMonthSparkline(a)
    v.setYMD("20240312")
    // AT_MOST 1000 leaves the width to the view (276), while EXACTLY fixes the height at 200.
    v.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
    assertEquals(276 to 200, v.measuredWidth to v.measuredHeight)
    v.layout(0, 0, 276, 200)
    val cells = mutableListOf<Pair<RectF, Int>>()
    // The recording canvas stores every rounded rect with its paint colour. One rect per day is
    // drawn in day order, so cells[d - 1] is day d.
    v.draw(object : Canvas() {
      override fun drawRoundRect(l: Float, t: Float, r: Float, b: Float, rx: Float, ry: Float, p: Paint) { cells += RectF(l, t, r, b) to p.color }
    })
    // March 2024 starts on a Friday; cells are 28 px with 10 px gaps; each Sunday starts a row.
    assertEquals(31, cells.size)
    // Cell at column col and row row: 28 px squares on a 38 px pitch. For example, day 12 is a
    // Tuesday in the third week, so at(2, 2) spans 76..104 on both axes.
    val at = { col: Int, row: Int -> RectF(38f * col, 38f * row, 38f * col + 28, 38f * row + 28) }
    assertEquals(listOf(at(5, 0), at(6, 0), at(0, 1), at(2, 2), at(0, 5)), listOf(1, 2, 3, 12, 31).map { cells[it - 1].first })
    // The set day (12) uses fgPrimaryT80, an earlier day (2) uses T25 and a later day (4) uses
    // T15.
    assertEquals(listOf(R.attr.fgPrimaryT80, R.attr.fgPrimaryT25, R.attr.fgPrimaryT15).map { a.attributeColor(it) },
      listOf(12, 2, 4).map { cells[it - 1].second })
  }

  @Test
  fun colourRowReportsTheTappedColourAndDialogsReturnInput() {
    val a = start(GodActivity::class.java)
    val picked = mutableListOf<Int>()
    // A text row and a colour row with green preselected; each colour tap is appended to picked.
    FloatingMenuFragmentEtil(a.window.decorView).setFloatingMenuItems(listOf(TextRow(R.string.take_picture_title, -1, clickListener = {}),
      ColorPickerRow(intArrayOf(Color.RED, Color.GREEN, Color.BLUE), Color.GREEN,
      object : FloatingMenuFragmentEtil.ColorSelectedListener { override fun onColorSelected(selectedColor: Int) { picked += selectedColor } })))
      .show(a.supportFragmentManager, "menu")
    idle()
    val menu = (a.supportFragmentManager.findFragmentByTag("menu") as FloatingMenuFragmentEtil).dialog!!.window!!.decorView
    // The default theme writes in the foreground colour on the card background.
    assertEquals(a.attributeColor(R.attr.fgPrimary), views(menu, FontTextView::class.java).single().currentTextColor)
    val chips = views(menu, RecyclerView::class.java).first()
    assertEquals(3, chips.childCount)
    // The chips list has one child per colour in array order, so child 2 is blue.
    chips.getChildAt(2).performClick(); idle()
    assertEquals(listOf(Color.BLUE), picked)
    assertEquals(a.getColor(R.color.fiveminutejournal_green), Colors.getColorForPosition(a, 3))

    var saved: String? = null
    // Opens a dialog with a title, initial text "old" and a hint; the listener receives the text
    // when the positive button is pressed.
    DialogEtil.showCustomDialogWithInput(a, "Caption", "old", "hint", dialogEtilListener = object : DialogEtil.DialogEtilListener {
      override fun onCustomDialogInputSaved(updatedText: String) { saved = updatedText }
    })
    idle()
    val d = ShadowDialog.getLatestDialog() as AlertDialog
    val input = d.findViewById<EditText>(R.id.input)!!
    assertEquals("Caption", d.findViewById<TextView>(R.id.title)!!.text.toString())
    // The cursor starts at the end of the initial text, at index 3 for "old".
    assertEquals("old" to 3, input.text.toString() to input.selectionStart)
    input.setText("new caption")
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
    assertEquals("new caption", saved)
    // Saving also dismisses the dialog.
    assertFalse(d.isShowing)
  }

  @Test
  fun touchRules() {
    val a = start(GodActivity::class.java)
    val v = View(a).also { a.findViewById<ViewGroup>(android.R.id.content).addView(it, 100, 100) }
    idle()
    val time = SystemClock.uptimeMillis()
    // Every event shares the down time `time`; `at` shifts only the event time, so the up event
    // can be placed 300 ms after the down.
    fun touch(view: View, action: Int, x: Float, y: Float, at: Long = 0) = view.dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, x, y, 0))
    var clicks = 0
    // A press that leaves the view before the release is no click.
    v.setBouncyClickListener { clicks++ }
    touch(v, MotionEvent.ACTION_DOWN, 10f, 10f)
    // The move and the release at (-50, -50) lie outside the 100 × 100 view, so the press is
    // cancelled.
    touch(v, MotionEvent.ACTION_MOVE, -50f, -50f, 20)
    touch(v, MotionEvent.ACTION_UP, -50f, -50f, 40)
    idle()
    assertEquals(0, clicks)
    // Without a long-click listener a long press still clicks.
    v.setBouncyClickListener({ clicks++ }, null)
    touch(v, MotionEvent.ACTION_DOWN, 10f, 10f)
    idle(300)
    // The press is held for 300 ms before release. With a null long-click listener it still counts
    // as a click, raising clicks from 0 to 1.
    touch(v, MotionEvent.ACTION_UP, 10f, 10f, 300)
    idle()
    assertEquals(1, clicks)

    // A drag that is vertical from where it went down is taken by the list.
    val list = CustomScrollRecyclerViewEtil(a).apply { layoutManager = LinearLayoutManager(a) }
    assertFalse(list.onInterceptTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200f, 0f, 0)))
    // Same x as the down, 100 px lower: a vertical drag, which the list intercepts.
    assertTrue(list.onInterceptTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 200f, 100f, 0)))
  }

  @Test
  fun floatingDialogSlidesInBelowItsAnchor() {
    val a = start(GodActivity::class.java)
    val anchor = View(a)
    a.findViewById<ViewGroup>(android.R.id.content).addView(anchor, 100, 50)
    idle()
    AnchoredDialog(anchor).show(a.supportFragmentManager, "anchored")
    // Runs frames so the slide-in animation reaches its final translation before it is read.
    frames(null)
    val container = (a.supportFragmentManager.findFragmentByTag("anchored") as AnchoredDialog).requireView().findViewById<View>(R.id.menu_container)
    val anchorTop = IntArray(2).also { anchor.getLocationOnScreen(it) }[1]
    // Expected translationY is the anchor's top on screen, plus its height of 50, plus 16, plus
    // the container's own top margin.
    assertEquals((anchorTop + 50 + 16 + (container.layoutParams as ViewGroup.MarginLayoutParams).topMargin).toFloat(), container.translationY)
  }
}

/** A floating dialog with a small empty view, placed at its anchor. */
class AnchoredDialog(private val anchor: View) : BaseFloatingDialogFragment() {
  override fun provideView(inflater: LayoutInflater) = View(inflater.context).apply { layoutParams = ViewGroup.LayoutParams(100, 50) }
  /**
   * The base fragment places its container relative to this view, which is the one given to the
   * constructor.
   */
  override fun provideAnchorView() = anchor
}
