/*
 * Binds one list item for a day that already has a gratitude selfie. It loads the thumbnail with
 * Glide, fills the short and long date labels through GratitudeSelfieHelper, and shows the caption
 * when there is one. The retake button appears only for today's entry and passes its day string to
 * the Listener. The caption button opens a themed input dialog, and text saved there goes to
 * GratitudeSelfieFS.updateCaptionText for that day. Each bind sets the click listeners again with
 * the current day and caption.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.etils.extensions.applyAlpha
import com.alrenex.etils.extensions.string
import com.alrenex.fiveminutejournal.Analytics
import com.alrenex.fiveminutejournal.R
import com.alrenex.fiveminutejournal.databinding.GratitudeSelfieExistingItemBinding
import com.alrenex.fiveminutejournal.model.GratitudeSelfieFS

class GratitudeSelfieExistingViewHolder(
    private val binding: GratitudeSelfieExistingItemBinding,
    private val listener: Listener,
): RecyclerView.ViewHolder(binding.root) {
  /**
   * Context of the item view, reused for Glide, string lookups, theme colours and dialogs.
   */
  private val context = itemView.context

  fun bind(existingData: GratitudeSelfieExistingData) {
    Glide.with(context).load(existingData.thumbnailUri).into(binding.gratitudeSelfieImageView)
    val ymd = existingData.ymd
    GratitudeSelfieHelper.initShortAndLongDate(context, ymd, binding.gratitudeSelfieShortDate, binding.gratitudeSelfieLongDate)
    // Retaking is offered only when the entry's day string equals today's, so older entries hide
    // the retake button.
    initRetakeButton(isCurrentDay = (existingData.ymd == DateEtil.getTodayYearMonthDay()))
    val captionText = existingData.captionText
    // A null caption and an empty caption are treated alike: the caption view is hidden and the
    // button reads as add rather than edit.
    val hasCaption = !captionText.isNullOrEmpty()
    binding.addCaptionButtonLabel.text = string(context, if (hasCaption) R.string.gratitude_selfie_edit_caption_button_label else R.string.gratitude_selfie_add_caption_button_label)
    binding.gratitudeSelfieCaptionText.visibility = if (hasCaption) View.VISIBLE else View.GONE
    binding.gratitudeSelfieCaptionText.text = existingData.captionText
    // The listeners capture this item's day and caption values, so they are set again on every
    // bind of a recycled holder.
    initListeners(existingData.ymd, existingData.captionText)
  }

  private fun initRetakeButton(isCurrentDay: Boolean) {
    binding.retakeButtonContainer.visibility = if (isCurrentDay) View.VISIBLE else View.GONE
  }

  private fun initListeners(ymd: String, captionText: String?) {
    binding.retakeButtonContainer.setBouncyClickListener { listener.onRetakeButtonPress(ymd) }
    binding.addTextButtonContainer.setBouncyClickListener {
      showEditCaptionDialog(ymd, captionText)
    }
    binding.gratitudeSelfieCaptionText.setBouncyClickListener { DialogEtil.showCustomDialog(context, "", captionText!!) }
  }

  /**
   * Records which dialog variant opened, edit or new, then shows an input dialog prefilled with
   * the current caption.
   */
  private fun showEditCaptionDialog(ymd: String, captionText: String?) {
    val hasCaption = !captionText.isNullOrEmpty()
    if (hasCaption) {
      Analytics.track(Analytics.GRATITUDE_SELFIE_CAPTION_EDIT_DIALOG)
    } else {
      Analytics.track(Analytics.GRATITUDE_SELFIE_CAPTION_NEW_DIALOG)
    }
    val title = string(context, if (hasCaption) R.string.gratitude_selfie_caption_edit_caption else R.string.gratitude_selfie_caption_new_caption)
    val placeholderText = string(context, R.string.gratitude_selfie_caption_hint_text)

    // Dialog colours come from the theme's morning attributes; the hint uses the primary colour at
    // half alpha and the input background uses it at 0.2 alpha.
    val backgroundColor = context.attributeColor(R.attr.morning_color)
    val foregroundColor = context.attributeColor(R.attr.morning_primary)
    val editTextColor = context.attributeColor(R.attr.morning_primary)
    val editHintTextColor = context.attributeColor(R.attr.morning_primary).applyAlpha(0.5f)
    val positiveButtonColor = context.attributeColor(R.attr.morning_primary)
    val cancelButtonColor = context.attributeColor(R.attr.morning_secondary)
    val roundedInputBackgroundColor = context.attributeColor(R.attr.morning_primary).applyAlpha(0.2f)
    // Background for the dialog with 12dp corners, converted to pixels.
    val backgroundDrawable = GradientDrawable().apply {
      setColor(context.attributeColor(R.attr.morning_color))
      cornerRadius = 12f.dpToPx
    }

    DialogEtil.showCustomDialogWithInput(
      context,
      title,
      captionText,
      placeholderText,
      DialogEtil.DialogWithInputTheme(
        backgroundColor,
        foregroundColor,
        editTextColor,
        editHintTextColor,
        positiveButtonColor,
        cancelButtonColor,
        roundedInputBackgroundColor,
        backgroundDrawable
      ),
      object : DialogEtil.DialogEtilListener {
        // Only the save callback is handled; the saved text is written for this day, and this
        // holder does not change its own views here.
        override fun onCustomDialogInputSaved(updatedText: String) {
          GratitudeSelfieFS.updateCaptionText(ymd, updatedText)
        }
      }
    )
  }

  /**
   * Implemented by the list's owner to start a retake for the given day string.
   */
  interface Listener {
    fun onRetakeButtonPress(ymd: String)
  }
}
