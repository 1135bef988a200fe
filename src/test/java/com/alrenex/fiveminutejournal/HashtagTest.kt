/*
 * Tests HashtagHelper: it pulls hashtags out of text, creates one Firestore document per tag not
 * yet stored, each with a start and end colour from the app's eight gradient pairs, and marks tags
 * that already have a document with HashtagSpan. The second half lays out and draws a TextView to
 * exercise the span.
 */
package com.alrenex.fiveminutejournal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.alrenex.fiveminutejournal.model.HashtagFS
import org.junit.Assert.*
import org.junit.Test

class HashtagTest : AppTest() {

  @Test
  fun newTagsGetGradientDocumentsAndKnownTagsAreDrawnAsSpans() {
    val a = start(GodActivity::class.java)
    // From this text, "#a" creates no document, "#eggs-2" stops at "!", "#x_y#zz" splits into two
    // tags and the repeated "#milk" creates one document. The second call adds only "#new".
    HashtagHelper.findHashtagsToCreate(a, "buy #milk, #a and #eggs-2! #milk #x_y#zz")
    idle()
    HashtagHelper.findHashtagsToCreate(a, "#milk #new")
    idle()
    val docs = await(HashtagFS.collectionReference.get()).map { it.data!! }
    assertEquals(listOf("#eggs-2", "#milk", "#new", "#x_y", "#zz"), docs.map { it["text"] }.sortedBy { it as String })
    val gradients = listOf("red", "orange", "yellow", "green", "light_blue", "blue", "purple", "pink").map {
      val id = { end: String -> a.getColor(a.resources.getIdentifier("fiveminutejournal_${it}_gradient_$end", "color", a.packageName)) }
      id("start") to id("end")
    }
    // Each document's colour pair must match one of the eight named start/end gradient colours.
    docs.forEach { assertTrue(gradients.contains((it["startColor"] as Number).toInt() to (it["endColor"] as Number).toInt())) }

    val tv = TextView(a).apply { layoutParams = ViewGroup.LayoutParams(-1, -2) }
    HashtagHelper.setTextWithSpannable(tv, "go #milk #ok")
    idle()
    val text = tv.text as Spanned
    val spans = text.getSpans(0, text.length, HashtagSpan::class.java)
    // "#milk" has a document and gets the span at 3..8; "#ok" has none and gets no span.
    assertEquals(listOf(3 to 8), spans.map { text.getSpanStart(it) to text.getSpanEnd(it) })
    tv.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    tv.layout(0, 0, 300, tv.measuredHeight)
    // Drawing runs the span's drawing code on a real bitmap.
    tv.draw(Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)))
    HashtagHelper.setTextWithSpannable(tv, "no tags")
    assertEquals("no tags", tv.text.toString())
  }
}
