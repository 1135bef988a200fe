/*
 * Drives MainActivity under Robolectric through the photo features: attaching a picture to a
 * journal prompt from the gallery or the camera, taking and captioning a gratitude selfie, and the
 * rotation and date-label rules behind them. The helpers shoot and pick play the outside apps.
 * Each reads the activity's next request for a result, writes a test JPEG built by jpeg, answers
 * RESULT_OK and idles so the follow-up work can run. The results are then read back through
 * document from the journal_prompt and gratitude_selfie collections, keyed by the date held in
 * ymd. Prompt views are found by the title of the prompt they sit under.
 */
package com.alrenex.fiveminutejournal

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_1
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_2
import com.alrenex.fiveminutejournal.model.GratitudeSelfieFS
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import com.google.firebase.firestore.FirebaseFirestore
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import javax.imageio.ImageIO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLegacyBitmap

class PhotosTest : AppTest() {

  private val app = RuntimeEnvironment.getApplication()
  /**
   * Read once when the test instance is built; every prompt and selfie key in this class is made
   * from this value.
   */
  private val ymd = DateEtil.getTodayYearMonthDay()

  /** A 4x2 JPEG whose EXIF says "rotate 90" (orientation 6), as a phone held upright writes it. */
  private fun jpeg(): ByteArray {
    val o = ByteArrayOutputStream()
    // ImageIO writes a plain JPEG with no EXIF data, so the bytes below splice an EXIF payload in
    // by hand.
    ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", o)
    val b = o.toByteArray()
    val exif = "Exif".toByteArray() + byteArrayOf(0, 0, 77, 77, 0, 42, 0, 0, 0, 8, 0, 1, 1, 18, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0)
    // Keeps the JPEG's first two bytes, inserts a four-byte header whose last byte is the payload
    // size plus two, then the payload and the rest of the image. Because only one length byte is
    // set, the payload must stay at or under 253 bytes.
    return b.copyOf(2) + byteArrayOf(-1, -31, 0, (exif.size + 2).toByte()) + exif + b.copyOfRange(2, b.size)
  }

  /**
   * isShown is true only when the view and all its ancestors are visible and it is attached. Views
   * with this id that are hidden, or that sit in a hidden parent, are therefore left out.
   */
  private fun shown(v: View, id: Int) = views(v, View::class.java).filter { it.id == id && it.isShown }

  /**
   * Turns a uri string stored in a Firestore document back into a local File. The cast fails if
   * the field is missing or is not a string.
   */
  private fun file(uri: Any?) = File(Uri.parse(uri as String).path!!)

  /** The camera app: writes its picture to the file behind the output uri and answers OK. */
  private fun shoot(a: Activity): Uri {
    val intent = shadowOf(a).nextStartedActivityForResult.intent
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.action)
    assertTrue(intent.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false))
    val out = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    // Writes the picture into filesDir under the uri's last path segment, so the output uri must
    // map to a file directly in filesDir.
    File(app.filesDir, out.lastPathSegment!!).writeBytes(jpeg())
    // The capture answer carries no data Intent; the picture reaches the app only through the
    // output file.
    shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null)
    // Three idle passes let work queued by the result handler, and work queued by that work,
    // finish before the caller asserts.
    repeat(3) { idle() }
    return out
  }

  /** The gallery picker: answers with a file the test made. */
  private fun pick(a: Activity): Uri {
    val intent = shadowOf(a).nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_GET_CONTENT, intent.action)
    // The gallery picture is the same rotate-90 JPEG, so the gallery path is held to the same
    // upright-thumbnail check.
    val picked = Uri.fromFile(File(app.filesDir, "picked.jpg").apply { writeBytes(jpeg()) })
    // Unlike the camera, the gallery reports the chosen file as the answer's Intent data.
    shadowOf(a).receiveResult(intent, Activity.RESULT_OK, Intent().setData(picked))
    repeat(3) { idle() }
    return picked
  }

  /**
   * Today's stored prompt document for this type, or null when none was written; the tests use
   * this null for cancelled attempts.
   */
  private fun prompt(type: JournalPromptType) = document("journal_prompt", JournalPromptFS.constructKey(type, ymd))

  private fun selfie(ymd: String) = document("gratitude_selfie", GratitudeSelfieFS.constructKey(ymd))

  /** The uploaded thumbnail is upright: the 4x2 picture turned by its EXIF orientation. */
  private fun assertUploaded(doc: Map<String, Any>) {
    assertTrue(file(doc["externalUri"]).exists())
    val thumbnail = ImageIO.read(file(doc["thumbnailUri"]))
    // A 4x2 picture turned a quarter becomes 2 wide and 4 tall. A thumbnail made without applying
    // the EXIF orientation would stay 4x2 and fail here.
    assertEquals(listOf(2, 4), listOf(thumbnail.width, thumbnail.height))
    // Ties the thumbnail file to the document: its uri must end with the stored thumbnailId.
    assertTrue(doc["thumbnailUri"].toString().endsWith(doc["thumbnailId"] as String))
  }

  /** The titles of the prompts a shown view of this id belongs to. */
  private fun titles(a: Activity, id: Int) = shown(a.window.decorView, id).map {
    var v = it
    // Climbs to the enclosing journal_prompt_container. A view with no such ancestor ends in a
    // cast failure once the parent is no longer a View.
    while (v.id != R.id.journal_prompt_container) v = v.parent as View
    v.findViewById<TextView>(R.id.journal_prompt_title).text.toString()
  }

  /**
   * Pairs shown views and titles by position. If the prompt is not shown, indexOf gives -1 and the
   * list lookup throws.
   */
  private fun icon(a: Activity, type: JournalPromptType) =
    shown(a.window.decorView, R.id.journal_prompt_photo_icon)[titles(a, R.id.journal_prompt_photo_icon).indexOf(JournalPromptResources.getTitle(a, type))]

  /** Taps the prompt's photo icon: the floating menu's rows, dividers between them. */
  private fun menu(a: MainActivity, type: JournalPromptType): ViewGroup {
    tap(icon(a, type))
    // The tap opens a DialogFragment found by its tag. Its menu_container holds the take-picture
    // row at 0, a divider at 1 and the gallery row at 2.
    val f = a.supportFragmentManager.findFragmentByTag("PHOTO_FLOATING_FRAGMENT") as DialogFragment
    return f.requireView().findViewById(com.alrenex.etils.R.id.menu_container)
  }

  @Test
  fun promptPhotoFromGalleryAndCamera() {
    // Gallery access is granted up front, so the gallery row goes straight to the picker. CAMERA
    // is left ungranted so the permission request can be walked through below.
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
    val a = start(MainActivity::class.java)
    // Recomputed on each call: the titles of the prompts that currently show an image view.
    val images = { titles(a, R.id.journal_prompt_image).toSet() }

    val m = menu(a, MORNING_2)
    // Twenty idle(100) steps let the menu finish placing itself before its offset is measured.
    repeat(20) { idle(100) }
    // Index 1 of getLocationOnScreen's output is the y of the icon's top edge.
    val iconTop = IntArray(2).also { icon(a, MORNING_2).getLocationOnScreen(it) }[1]
    // The menu ends just above the icon. An icon top of 500 and a menu height of 120 expect a
    // translationY of 500 - 36 - 120 = 344, within 3.
    assertEquals(iconTop - 36f - m.height, m.translationY, 3f)
    assertEquals(3, m.childCount)
    val foreground = JournalPromptResources.getForeground(a, MORNING_2)
    // Both rows hold a ColorImageView followed by a label. The label's text is the row's string
    // and its colour is the prompt type's foreground colour.
    listOf(R.string.take_picture_title to 0, R.string.choose_from_gallery_title to 2).forEach { (title, i) ->
      val row = m.getChildAt(i) as ViewGroup
      assertTrue(row.getChildAt(0) is ColorImageView)
      val label = row.getChildAt(1) as TextView
      assertEquals(a.getString(title), label.text.toString())
      assertEquals(foreground, label.currentTextColor)
    }
    // The first gallery attempt is cancelled, and no prompt document may be written for it.
    m.getChildAt(2).performClick()
    idle()
    shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
    idle()
    assertNull(prompt(MORNING_2))

    menu(a, MORNING_2).getChildAt(2).performClick()
    idle()
    val picked = pick(a)
    val fromGallery = prompt(MORNING_2)!!
    // The stored internalUri is exactly the uri the picker answered with.
    assertEquals(picked.toString(), fromGallery["internalUri"])
    assertUploaded(fromGallery)
    // Only MORNING_2 shows an image so far.
    assertEquals(setOf(JournalPromptResources.getTitle(a, MORNING_2)), images())

    // With CAMERA not yet granted, the camera row asks for the permission first. The grant is fed
    // back through onRequestPermissionsResult, and only then does the capture request start.
    menu(a, MORNING_1).getChildAt(0).performClick()
    idle()
    val asked = shadowOf(a).lastRequestedPermission
    assertArrayEquals(arrayOf(CAMERA), asked.requestedPermissions)
    shadowOf(app).grantPermissions(CAMERA)
    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    idle()
    val capture = shadowOf(a).nextStartedActivityForResult.intent
    shadowOf(a).receiveResult(capture, Activity.RESULT_CANCELED, null)
    idle()
    assertNull(prompt(MORNING_1))

    menu(a, MORNING_1).getChildAt(0).performClick()
    idle()
    // A second camera attempt, this time answered with a picture.
    val out = shoot(a)
    // The output uri is served by the app's FileProvider authority rather than being a file uri.
    assertEquals("com.alrenex.fiveminutejournal.fileprovider", out.authority)
    val fromCamera = prompt(MORNING_1)!!
    assertEquals(out.toString(), fromCamera["internalUri"])
    assertUploaded(fromCamera)
    // A camera shot is also inserted into MediaStore's external images collection.
    assertTrue(shadowOf(a.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
    // Both morning prompts now show an image.
    assertEquals(setOf(MORNING_1, MORNING_2).map { JournalPromptResources.getTitle(a, it) }.toSet(), images())
  }

  /**
   * Scrolls to each adapter position and idles so its holder is bound. The !! fails if a position
   * still has no holder after one idle.
   */
  private fun strip(a: Activity): List<View> {
    val rv = a.findViewById<RecyclerView>(R.id.gratitude_selfie_recycler_view)
    return (0 until rv.adapter!!.itemCount).map {
      rv.scrollToPosition(it)
      idle()
      rv.findViewHolderForAdapterPosition(it)!!.itemView
    }
  }

  /** Glide decodes off the main thread; waits a little for the picture to arrive. */
  private fun loaded(v: ImageView) = (0..40).any { v.drawable != null || run { Thread.sleep(50); idle(0); false } }

  private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

  @Test
  fun gratitudeSelfie() {
    // CAMERA is granted so tapping the new-selfie card goes straight to the capture request.
    shadowOf(app).grantPermissions(CAMERA)
    val a = start(MainActivity::class.java)
    tap(a.findViewById(R.id.header_menu_button))
    // With no selfies stored, the strip holds one card for today. It is labelled Today and shows
    // one of the new_selfie_descriptions strings.
    val new = strip(a).single()
    assertEquals("Today", new.text(R.id.gratitude_selfie_short_date))
    assertTrue(new.text(R.id.gratitude_selfie_new_selfie_description) in a.resources.getStringArray(R.array.new_selfie_descriptions))
    tap(new)
    shoot(a)
    val stored = selfie(ymd)!!
    assertUploaded(stored)

    // The single card is rebound to the stored selfie, and its image appears once Glide has
    // decoded it.
    var card = strip(a).single()
    assertTrue(loaded(card.findViewById(R.id.gratitude_selfie_image_view)))
    assertEquals("Add caption", card.text(R.id.add_caption_button_label))
    tap(card.findViewById(R.id.add_text_button_container))
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.findViewById<EditText>(com.alrenex.etils.R.id.input)!!.setText("Sunny walk")
    // The positive button stores the entered text as the selfie's captionText.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    repeat(3) { idle() }
    assertEquals("Sunny walk", selfie(ymd)!!["captionText"])
    card = strip(a).single()
    assertEquals("Sunny walk", card.text(R.id.gratitude_selfie_caption_text))
    // Once a caption exists, the button label switches from "Add caption" to "Edit caption".
    assertEquals("Edit caption", card.text(R.id.add_caption_button_label))

    tap(card.findViewById(R.id.retake_button_container))
    shoot(a)
    // Retaking writes a new picture, so the stored externalUri changes.
    assertTrue(selfie(ymd)!!["externalUri"] != stored["externalUri"])
  }

  @Test
  fun rules() {
    val b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
    // For normal and undefined orientation, rotateBitmap hands back the same instance instead of a
    // copy.
    assertSame(b, BitmapEtil.rotateBitmap(b, ExifInterface.ORIENTATION_NORMAL))
    assertSame(b, BitmapEtil.rotateBitmap(b, ExifInterface.ORIENTATION_UNDEFINED))
    // Index i is EXIF orientation i + 2. Orientations 2 to 4 mirror or turn by 180 and keep 4x2;
    // orientations 5 to 8 turn a quarter and come out 2x4. The strings are the tails of the matrix
    // descriptions the bitmap shadow records.
    listOf("scale=-1.0 1.0}, post=[]", "rotate=180.0}, post=[]", "rotate=180.0}, post=[scale -1.0 1.0]",
      "rotate=90.0}, post=[scale -1.0 1.0]", "rotate=90.0}, post=[]", "rotate=-90.0}, post=[scale -1.0 1.0]", "rotate=-90.0}, post=[]"
    ).forEachIndexed { i, matrix ->
      val r = BitmapEtil.rotateBitmap(b, i + 2)
      assertEquals(if (i < 3) listOf(4, 2) else listOf(2, 4), listOf(r.width, r.height))
      assertTrue((shadowOf(r) as ShadowLegacyBitmap).description.endsWith("set={$matrix] with filter"))
    }

    shadowOf(app).grantPermissions(CAMERA)
    val a = start(MainActivity::class.java)
    val db = FirebaseFirestore.getInstance()
    // Selfies 8, 1 and 7 days old are written out of order, to show that the strip sorts newest
    // first.
    for (days in listOf(-8, -1, -7)) ymd.addDays(days).let { db.collection("gratitude_selfie").document(GratitudeSelfieFS.constructKey(it)).set(GratitudeSelfieFS(it)) }
    JournalPromptFS.createNewFirebase(MORNING_1, ymd, "Rain on the roof")
    // A prompt with a thumbnail but no picture of its own shows the thumbnail.
    JournalPromptFS.createNewFirebase(MORNING_2, ymd, "")
    // Only the thumbnail field is set; the prompt has no picture of its own.
    JournalPromptFS.updateFirebase(MORNING_2, ymd, JournalPromptFS.FIELD_THUMBNAIL_URI, Uri.fromFile(File(app.filesDir, "thumb.jpg").apply { writeBytes(jpeg()) }).toString())
    repeat(3) { idle() }
    val thumbnailOnly = shown(a.window.decorView, R.id.journal_prompt_image)[titles(a, R.id.journal_prompt_image).indexOf(JournalPromptResources.getTitle(a, MORNING_2))]
    assertTrue(loaded(thumbnailOnly as ImageView))
    tap(a.findViewById(R.id.header_menu_button))
    // Formats the date shifted by the given days with the default locale, to match the labels the
    // strip shows.
    fun date(days: Int, pattern: String) = SimpleDateFormat(pattern).format(DateEtil.getCalendar(ymd.addDays(days)).time)
    // Pairs of short and long labels: today shows Today over month and day; 1 and 7 days ago show
    // the weekday over month and day; 8 days ago shows month and day over the year. A new-selfie
    // card for today leads the list.
    assertEquals(
      listOf("Today" to date(0, "MMM d"), date(-1, "EEE") to date(-1, "MMM d"), date(-7, "EEE") to date(-7, "MMM d"), date(-8, "MMM d") to date(-8, "yyyy")),
      strip(a).map { it.text(R.id.gratitude_selfie_short_date) to it.text(R.id.gratitude_selfie_long_date) })
    assertNotNull(strip(a)[0].findViewById(R.id.gratitude_selfie_new_selfie_description))
    // Once a selfie exists for today, it takes the place of the new-selfie card. The strip stays
    // at 4 cards, with an image card first.
    db.collection("gratitude_selfie").document(GratitudeSelfieFS.constructKey(ymd)).set(GratitudeSelfieFS(ymd))
    repeat(3) { idle() }
    assertEquals(4, strip(a).size)
    assertNotNull(strip(a)[0].findViewById(R.id.gratitude_selfie_image_view))

    menu(a, MORNING_1).getChildAt(0).performClick()
    idle()
    val out = shoot(a)
    // Compares only text and internalUri. Adding a photo must keep the prompt's existing text and
    // must set the new uri.
    val kept = { uri: Any -> assertEquals(mapOf("text" to "Rain on the roof", "internalUri" to uri.toString()), prompt(MORNING_1)!!.filterKeys { it == "text" || it == "internalUri" }) }
    kept(out)
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
    menu(a, MORNING_1).getChildAt(2).performClick()
    idle()
    // A later gallery pick replaces the camera uri and still keeps the text.
    kept(pick(a))
  }
}
