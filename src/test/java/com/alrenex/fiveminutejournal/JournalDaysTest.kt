/*
 * Robolectric tests of MainActivity's ten-day journal. They cover the title strip and the pager
 * staying in step, the six prompts on each page, answers saved a second after the last keystroke,
 * listeners released when the activity is destroyed, and confetti when a section reaches its third
 * answer. The test class registers itself on the default EventBus before each test and unregisters
 * after it, so events collects the forMorning flag of every SectionCompletedConfettiEvent posted
 * during that test. The private extensions reach into the pager's inner RecyclerView and the title
 * list by adapter position, so a position must be bound (scrolled into view) before its page or
 * title is read. LEGACY graphics mode lets dotColors read the circles back from the shadow canvas.
 */
package com.alrenex.fiveminutejournal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.fiveminutejournal.eventbus.SectionCompletedConfettiEvent
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.EVENING_1
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_1
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_2
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_3
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptViewModel
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import com.alrenex.fiveminutejournal.util.AuthUtil
import java.util.Calendar
import java.util.Locale
import nl.dionsegijn.konfetti.KonfettiView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@Config(qualifiers = "h1500dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class JournalDaysTest : AppTest() {

  /**
   * True entries are morning sections, false entries evening ones.
   */
  private val events = mutableListOf<Boolean>()

  @Subscribe fun onConfetti(event: SectionCompletedConfettiEvent) { events += event.forMorning }

  @Before fun listen() = EventBus.getDefault().register(this)

  @After fun stopListening() = EventBus.getDefault().unregister(this)

  private fun texts(root: View, vararg ids: Int) = views(root, TextView::class.java).filter { it.id in ids }.map { it.text.toString() }

  private val MainActivity.pager get() = findViewById<ViewPager2>(R.id.journal_day_view_pager)
  private val MainActivity.titles get() = findViewById<RecyclerView>(R.id.journal_day_title_recycler_view)
  /**
   * ViewPager2's only child is its internal RecyclerView; the !! fails if that day's page is not
   * bound.
   */
  private fun MainActivity.page(day: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(day)!!.itemView
  private fun MainActivity.edits(day: Int = 0) = views(page(day), EditText::class.java)
  private fun MainActivity.title(day: Int) = titles.findViewHolderForAdapterPosition(day)!!.itemView
  private fun MainActivity.titleBox(day: Int) = title(day).findViewById<View>(R.id.day_title_view_for_background)
  private fun MainActivity.titleBackground(day: Int) = titleBox(day).background

  private fun ymd(daysBack: Int) = DateEtil.getTodayYearMonthDay().addDays(-daysBack)
  /**
   * Prompt document id: the uuid, the date of the given day and the prompt type, joined with
   * dashes.
   */
  private fun key(type: JournalPromptType, daysBack: Int = 0) = "${AuthUtil.getUuid()}-${ymd(daysBack)}-$type"

  /** The colours of the round dots the title's indicator draws, or null when it has no height to show them in. */
  private fun MainActivity.dotColors(day: Int): List<Int>? {
    val dots = title(day).findViewById<DayTitleIndicatorDotsView>(R.id.journal_day_title_indicator)
    if (dots.height == 0) return null
    val canvas = Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888))
    dots.draw(canvas)
    // The shadow canvas keeps every drawCircle paint, so the list follows the order the dots were
    // drawn in.
    val drawn = shadowOf(canvas)
    return (0 until drawn.circlePaintHistoryCount).map { drawn.getDrawnCircle(it).paint.color }
  }

  /**
   * Returns the controller rather than the activity, so tests can later pause, stop and destroy
   * it.
   */
  private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

  private fun answer(edit: EditText, text: String) {
    edit.requestFocus()
    edit.setText(text)
    // 1100 ms is past the one-second save delay, so the text is stored before Done is pressed.
    idle(1100)
    edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
    idle()
  }

  @Test
  fun journalDaysShowTenDaysWithTitlesDotsAndPrompts() {
    val a = start(MainActivity::class.java)
    assertEquals(10, a.pager.adapter!!.itemCount)
    // Position 0 is today and position i is i days back.
    assertEquals(0, a.pager.currentItem)
    for (day in 0..9) {
      // Scrolling binds the title so title(day) finds its view holder.
      a.titles.scrollToPosition(day)
      idle(100)
      val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -day) }
      val weekday = when (day) {
        0 -> "Today"
        1 -> "Yesterday"
        else -> calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
      }
      assertEquals(listOf(weekday, "${calendar[Calendar.DAY_OF_MONTH]}"), texts(a.title(day), R.id.day_of_week, R.id.day_date))
      // Six dots per day, one for each of the six prompts.
      assertEquals(6, a.dotColors(day)?.size)
    }

    a.titles.scrollToPosition(0)
    idle()
    assertNotNull(a.titleBackground(0))
    tap(a.titleBox(2))
    assertEquals(2, a.pager.currentItem)
    // Only the selected title has a background: tapping title 2 clears title 0's background.
    assertNull(a.titleBackground(0))
    assertEquals(a.attributeColor(R.attr.day_title_active_background), (a.titleBackground(2) as GradientDrawable).color!!.defaultColor)
    val page = a.page(2)
    val res = a.resources
    val titles = JournalPromptResources.types.map { res.getString(JournalPromptResources.titles[it]!!) }
    // The page lists the morning header, the first three prompt titles, the evening header and
    // then the rest.
    assertEquals(listOf("Morning") + titles.take(3) + "Evening" + titles.drop(3), texts(page, R.id.morning_evening_title, R.id.journal_prompt_title))
    views(page, EditText::class.java).forEachIndexed { i, edit ->
      val type = JournalPromptResources.types[i]
      assertTrue(edit.hint.toString() in res.getStringArray(JournalPromptResources.hintTextArrayResIds[type]!!))
    }
    assertEquals(6, views(page, ImageView::class.java).count { it.id == R.id.journal_prompt_icon && it.drawable != null })
    // Moving the pager directly also moves the highlight in the title strip.
    a.pager.currentItem = 1
    idle()
    assertNotNull(a.titleBackground(1))
    assertNull(a.titleBackground(2))
    a.titles.scrollToPosition(9)
    idle()
    tap(a.titleBox(9))
    assertEquals(9, a.pager.currentItem)
    assertNotNull(a.titleBackground(9))
  }

  @Test
  fun answersAreStoredASecondAfterTheLastKeystrokeAndComeBack() {
    val controller = open()
    val a = controller.get()
    val inactive = a.dotColors(0)!!
    val edit = a.edits()[0]
    edit.requestFocus()
    edit.setText("Coffee")
    idle(600)
    edit.setText("Coffee on the porch")
    idle(600)
    assertNull(document("journal_prompt", key(MORNING_1)))
    idle(500)
    val created = document("journal_prompt", key(MORNING_1))!!
    assertEquals("Coffee on the porch", created["text"])
    assertEquals(listOf(ymd(0), "MORNING_1", AuthUtil.getUuid()), listOf(created["ymd"], created["type"], created["uuid"]))
    val dots = a.dotColors(0)!!
    assertEquals(a.attributeColor(R.attr.morning_primary), dots[0])
    assertNotEquals(inactive[0], dots[0])
    // Only the first dot, which belongs to MORNING_1, changes colour.
    assertEquals(inactive.drop(1), dots.drop(1))

    edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
    answer(edit, "Tea")
    val updated = document("journal_prompt", key(MORNING_1))!!
    assertEquals("Tea", updated["text"])
    // Updating an answer keeps its original createdAtMillis.
    assertEquals(created["createdAtMillis"], updated["createdAtMillis"])
    // Two prompts typed within a second are both stored.
    a.edits()[1].apply { requestFocus(); setText("Sun") }
    idle(300)
    // Focus moves to the third prompt only 300 ms after "Sun", yet the pending save for the second
    // prompt still happens.
    a.edits()[2].apply { requestFocus(); setText("Rain") }
    idle(1100)
    assertEquals(listOf("Sun", "Rain"), listOf(MORNING_2, MORNING_3).map { document("journal_prompt", key(it))!!["text"] })

    tap(a.titleBox(2))
    answer(a.edits(2)[3], "A long walk")
    // A prompt on the page two days back is stored under that day's date.
    assertEquals("A long walk", document("journal_prompt", key(EVENING_1, 2))!!["text"])

    val listening = firestoreListenerCount()
    controller.pause().stop().destroy()
    // The ten days' prompt listeners and the selfies' end with the activity.
    assertEquals(listening - 61, firestoreListenerCount())
    val again = open().get()
    // A new activity reads the stored text back into the first prompt.
    assertEquals("Tea", again.edits(0)[0].text.toString())
    answer(again.edits(0)[0], "Green tea")
    assertEquals(created["createdAtMillis"], document("journal_prompt", key(MORNING_1))!!["createdAtMillis"])
  }

  @Test
  fun confettiBurstsInTheSectionColoursWhenTheThirdAnswerIsDone() {
    val controller = open()
    // Two morning answers make no burst. The third answer is given after a restart, so the first
    // two come back from storage.
    controller.get().edits().take(2).forEach { answer(it, "yes") }
    assertEquals(emptyList<Boolean>(), events)

    controller.pause().stop().destroy()
    val a = open().get()
    val third = a.edits()[2]
    answer(third, "done")
    assertEquals(listOf(true), events)
    val system = a.findViewById<KonfettiView>(R.id.confetti_view).getActiveSystems().single()
    // The burst's colours sit in a private field, read here by reflection.
    val colors = system.javaClass.getDeclaredField("colors").apply { isAccessible = true }.get(system) as IntArray
    val expected = listOf(R.attr.morning_color, R.attr.morning_primary, R.attr.morning_container_background_color_active)
    assertArrayEquals(expected.map { a.attributeColor(it) }.toIntArray(), colors)

    answer(third, "done again")
    // Finishing an already full section again posts no second event.
    assertEquals(listOf(true), events)
  }

  private fun model(type: JournalPromptType, text: String = "", internal: String? = null, external: String? = null, thumbnail: String? = null) =
      JournalPromptViewModel(RuntimeEnvironment.getApplication(), type, "20240101", JournalPromptFS().also {
        it.id = "id"
        it.text = text
        it.internalUri = internal
        it.externalUri = external
        it.thumbnailUri = thumbnail
      })

  @Test
  fun anAnswerIsActiveWithTextOrAnyPicture() {
    assertFalse(model(MORNING_1).isActive)
    // Empty strings count the same as null, so this answer stays inactive.
    assertFalse(model(MORNING_1, internal = "", external = "", thumbnail = "").isActive)
    assertTrue(model(MORNING_1, "a").isActive)
    assertTrue(model(MORNING_1, internal = "file:/a").isActive)
    assertTrue(model(MORNING_1, external = "https://a").isActive)
    assertTrue(model(MORNING_1, thumbnail = "https://t").isActive)
  }

  @Test
  fun confettiOnlyWhenASectionGoesFromTwoToThreeAnswers() {
    val animator = CompletionConfettiAnimator()
    // answers(m, e) fills in the first m morning prompts and the first e evening prompts: i % 3 is
    // the index within a section, and i < 3 marks the morning section.
    fun answers(morning: Int, evening: Int) = JournalPromptResources.types.mapIndexed { i, type ->
      model(type, if (i % 3 < (if (i < 3) morning else evening)) "x" else "")
    }
    // Done without an earlier focus gain posts nothing.
    animator.onKeyboardDonePressed(answers(3, 3))
    animator.onFocusGained(answers(1, 2))
    // The morning count goes from 1 to 3, not from 2 to 3, so there is no event.
    animator.onKeyboardDonePressed(answers(3, 2))
    assertEquals(emptyList<Boolean>(), events)
    animator.onFocusGained(answers(2, 2))
    // The evening count goes from 2 to 3, which posts forMorning = false.
    animator.onKeyboardDonePressed(answers(2, 3))
    assertEquals(listOf(false), events)
    animator.onFocusGained(answers(3, 3))
    // No count changes here; the next pair takes morning from 2 to 3 and adds true.
    animator.onKeyboardDonePressed(answers(3, 3))
    animator.onFocusGained(answers(2, 3))
    animator.onKeyboardDonePressed(answers(3, 3))
    assertEquals(listOf(false, true), events)
  }
}
