/*
 * Builds and shows AlertDialogs from two inflated layouts: a text-input dialog styled by a
 * DialogWithInputTheme, and a title-and-description dialog with an optional image. The input
 * dialog passes the typed text to a DialogEtilListener only when OK is tapped. The
 * getCustomDialogBuilder overloads turn string resources into strings and all lead to the
 * six-argument overload. That overload treats -1 as "keep the layout's text color" and a null
 * drawable as "leave the image as the layout has it". Button colors are always applied after the
 * dialog is shown, because AlertDialog has no buttons to return before then.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.alrenex.etils.R
import com.alrenex.etils.extensions.applyAlpha
import com.alrenex.etils.extensions.color

object DialogEtil {

  /**
   * Called only from the OK button of showCustomDialogWithInput, with the full text of the input
   * field. Cancel never calls it.
   */
  interface DialogEtilListener {
    fun onCustomDialogInputSaved(updatedText: String)
  }

  /**
   * Kotlin evaluates default arguments in order, so the later defaults use whatever
   * foregroundColor was passed. They are computed once, though: setting foregroundColor afterwards
   * does not update the other colors.
   */
  class DialogWithInputTheme(
    var backgroundColor: Int = Color.WHITE,
    var foregroundColor: Int = Color.BLACK,
    var editTextColor: Int = foregroundColor,
    var editHintTextColor: Int = foregroundColor,
    var positiveButtonColor: Int = foregroundColor,
    var cancelButtonColor: Int = foregroundColor.applyAlpha(0.4f),
    var roundedInputBackgroundColor: Int = foregroundColor.applyAlpha(0.2f),
    var backgroundDrawable: Drawable = GradientDrawable().apply {
      /**
       * backgroundColor is captured when the drawable is built. Changing backgroundColor later
       * recolors the inflated view but not this drawable.
       */
      setColor(backgroundColor)
      cornerRadius = getDpToPx(12f)
    }
  )

  /**
   * The title, input field and rounded container are styled before the dialog is created. Window
   * and button styling waits for the show listener.
   */
  fun showCustomDialogWithInput(
    context: Context,
    title: String?,
    prefillText: String?,
    hintText: String? = null,
    theme: DialogWithInputTheme = DialogWithInputTheme(),
    dialogEtilListener: DialogEtilListener
  ) {
    val builder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_input, null)
    view.setBackgroundColor(theme.backgroundColor)
    val titleTextView = view.findViewById<TextView>(R.id.title)
    titleTextView.text = title
    titleTextView.setTextColor(theme.foregroundColor)
    val descriptionEditText = view.findViewById<EditText>(R.id.input)
    // A null prefill keeps whatever text the layout gives the field. Non-null text, even empty,
    // replaces it.
    if (prefillText != null) descriptionEditText.setText(prefillText)
    descriptionEditText.hint = hintText
    descriptionEditText.setTextColor(theme.editTextColor)
    descriptionEditText.setHintTextColor(theme.editHintTextColor)
    val roundedInputContainer: View = view.findViewById(R.id.input_rounded_container)
    roundedInputContainer.setBackgroundColor(theme.roundedInputBackgroundColor)
    // The text is read at click time, so it reflects the user's edits. The listener runs before
    // the dialog is dismissed.
    builder.setPositiveButton("OK") { dialog: DialogInterface, which: Int ->
      dialogEtilListener.onCustomDialogInputSaved(descriptionEditText.text.toString())
      dialog.dismiss()
    }
    // The handler is empty because AlertDialog dismisses itself when a button is clicked. The
    // button only needs to exist so it can be colored.
    builder.setNeutralButton("Cancel") { dialog: DialogInterface, which: Int -> }
    builder.setView(view)
    val dialog = builder.create()
    // The window and buttons are only available once the dialog is showing, so their styling is
    // deferred to here.
    dialog.setOnShowListener {
      // Posting defers the focus request until the view has been attached and laid out, where a
      // direct call could be lost.
      descriptionEditText.post {
        descriptionEditText.requestFocus()
      }
      // Puts the cursor at the end of the prefill. For example, prefill "abc" gives selection 3,
      // and an empty field gives 0.
      descriptionEditText.setSelection(descriptionEditText.text.length)
      dialog.window?.setBackgroundDrawable(theme.backgroundDrawable)
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
          .setTextColor(theme.positiveButtonColor)
      dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
          .setTextColor(theme.cancelButtonColor)
    }
    dialog.show()
  }

  /**
   * Both color arguments are resource ids, resolved through context.color, not ARGB values.
   */
  fun showCustomDialog(
    context: Context,
    @StringRes titleResId: Int, @StringRes descriptionResId: Int,
    @StringRes positiveButtonTextResId: Int, @StringRes negativeButtonTextResId: Int,
    @ColorRes positiveButtonTextColor: Int, @ColorRes negativeButtonTextColor: Int,
    positiveButtonClickListener: DialogInterface.OnClickListener?, negativeButtonClickListener: DialogInterface.OnClickListener?
  ) {
    val builder = getCustomDialogBuilder(context, titleResId, descriptionResId)
    builder.setPositiveButton(positiveButtonTextResId, positiveButtonClickListener)
    builder.setNegativeButton(negativeButtonTextResId, negativeButtonClickListener)
    // builder.show() creates and shows the dialog in one step, so the getButton calls that follow
    // find real buttons.
    val dialog = builder.show()
    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    positiveButton.setTextColor(context.color(positiveButtonTextColor))
    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    negativeButton.setTextColor(context.color(negativeButtonTextColor))
  }

  fun getCustomDialogBuilder(
    context: Context,
    @StringRes titleId: Int, @StringRes descriptionId: Int
  ): AlertDialog.Builder {
    val title = context.getString(titleId)
    val description = context.getString(descriptionId)
    return getCustomDialogBuilder(context, title, description)
  }

  /**
   * -1 for both colors and a null drawable keep the layout's own colors and image visibility.
   */
  fun getCustomDialogBuilder(context: Context, title: String, description: String): AlertDialog.Builder {
    return getCustomDialogBuilder(context, title, description,
                                  -1, -1,
                                  null)
  }

  fun getCustomDialogBuilder(context: Context, title: String, description: String,
                             titleTextColor: Int, descriptionTextColor: Int, drawable: Drawable?): AlertDialog.Builder {
    val builder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null)

    val dialogImageView = view.findViewById<ImageView>(R.id.dialog_image)
    // With no drawable, the image keeps the visibility set in the layout.
    if (drawable != null) {
      dialogImageView.visibility = View.VISIBLE
      dialogImageView.setImageDrawable(drawable)
    }

    val titleTextView = view.findViewById<TextView>(R.id.title)
    if (titleTextColor != -1) {
      titleTextView.setTextColor(titleTextColor)
    }
    titleTextView.text = title

    val descriptionTextView = view.findViewById<TextView>(R.id.description)
    if (descriptionTextColor != -1) {
      descriptionTextView.setTextColor(descriptionTextColor)
    }
    descriptionTextView.text = description

    builder.setView(view)
    return builder
  }

  fun getCustomDialogBuilder(context: Context, @StringRes titleId: Int, @StringRes descriptionId: Int, drawable: Drawable): AlertDialog.Builder {
    val resources = context.resources
    val title = resources.getString(titleId)
    val description = resources.getString(descriptionId)
    return getCustomDialogBuilder(context,
                                  title, description,
                                  -1, -1,
                                  drawable)
  }

  fun showCustomDialog(context: Context, @StringRes titleId: Int, @StringRes descriptionId: Int) {
    val title = context.getString(titleId)
    val description = context.getString(descriptionId)

    showCustomDialog(context, title, description)
  }

  /**
   * No buttons are added here, so this dialog shows only a title and description.
   */
  fun showCustomDialog(context: Context, title: String, description: String) {
    val dialog = getCustomDialogBuilder(context, title, description).create()
    dialog.show()
  }

  /**
   * Call this only after the dialog is shown. Before that getButton returns null, and setTextColor
   * throws.
   */
  fun colorPositiveDialogButton(dialog: AlertDialog, @ColorInt color: Int) {
    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(color)
  }

  fun colorNegativeDialogButton(dialog: AlertDialog, @ColorInt color: Int) {
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        .setTextColor(color)
  }
}
