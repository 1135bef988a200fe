/*
 * Shows a floating dialog that lists share candidates as rows with checkboxes. When the share
 * button is pressed, it draws the ticked rows into one image and sends it to the system share
 * sheet. onCreateView builds one row per model and appends each row's checkbox to checkboxes in
 * the same order as models. It also darkens the system bars, and onDestroy puts them back.
 * shareSelectedRows depends on that matching order to pair each tick with its model.
 */
package com.alrenex.fiveminutejournal

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.core.view.updateMarginsRelative
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.IntentEtil
import com.alrenex.etils.etil.getDpToPx
import com.alrenex.etils.eui.FloatingBaseFragment
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.fiveminutejournal.databinding.ShareSelectorDialogBinding
import java.io.File
import java.io.FileOutputStream

/**
 * Each model becomes one row holding a checkbox and the model's view, in list order. The rows are
 * built from the constructor list, not from saved state, so the dialog that the system recreates
 * after a rotation or a process restart has no rows.
 */
class ShareSelectorDialog(
    private val models: List<ShareSelectorViewModel> = emptyList()
) : FloatingBaseFragment() {

  private lateinit var binding: ShareSelectorDialogBinding

  /**
   * Filled by generateRow alongside models, so the checkbox at index i belongs to models[i];
   * shareSelectedRows zips the two lists on that basis.
   */
  private val checkboxes: MutableList<CheckBox> = mutableListOf()

  override fun getMainDialogContainer(): View { return binding.mainContainer }
  override fun getBlackScrim(): View { return binding.blackScrim }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = ShareSelectorDialogBinding.inflate(requireContext().layoutInflater)

    models.forEach {
      binding.viewsContainer.addView(generateRow(it))
    }
    binding.shareButton.setBouncyClickListener { shareSelectedRows() }

    // Darkens the status and navigation bars while the dialog is up; onDestroy passes false to
    // restore the plain colours.
    StatusNavigationBarHelper.updateBars(requireActivity(), true)

    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    StatusNavigationBarHelper.updateBars(requireActivity(), false)
  }

  fun generateRow(
    model: ShareSelectorViewModel
  ): View {
    val linearLayout = LinearLayout(context).apply {
      setBackgroundColor(model.backgroundColor)
      orientation = LinearLayout.HORIZONTAL
      gravity = Gravity.CENTER_VERTICAL
    }
    val checkboxView = createCheckBoxView(linearLayout, model)
    checkboxes.add(checkboxView)

    val checkboxParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // An 18dp start margin and none at the end, so the model's view starts right after the
    // checkbox.
    checkboxParams.updateMarginsRelative(
      start = 18.getDpToPx(),
      end = 0.getDpToPx()
    )
    linearLayout.addView(checkboxView, checkboxParams)

    // Zero width with weight 1 gives the model's view all the width left after the checkbox, which
    // puts view.left past the checkbox; shareSelectedRows uses that offset when drawing.
    linearLayout.addView(
      model.view,
      LinearLayout.LayoutParams(
        0,
        LinearLayout.LayoutParams.WRAP_CONTENT,
        1f
      )
    )

    return linearLayout
  }

  /**
   * Draws the ticked rows' views, each on its row's colour and in list order, into one PNG in the
   * files folder and sends it through the share chooser. With no row ticked nothing is sent.
   */
  private fun shareSelectedRows() {
    // Pairs models and checkboxes by position and keeps the ticked ones; zip stops at the shorter
    // of the two lists.
    val selected = models.zip(checkboxes).filter { it.second.isChecked }.map { it.first }
    if (selected.isEmpty()) return
    val width = binding.viewsContainer.width
    // The height is the sum of the ticked rows' heights, read from each view's parent row, so rows
    // of 120 and 80 px give a bitmap 200 px tall at the container's full width.
    val bitmap = Bitmap.createBitmap(width, selected.sumOf { (it.view.parent as View).height }, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    selected.forEach {
      val rowHeight = (it.view.parent as View).height
      canvas.save()
      // Clips to this row's band so neither the fill nor the view paints into the next row;
      // restore removes the clip and the inner translate, so only the row offset carries on.
      canvas.clipRect(0, 0, width, rowHeight)
      canvas.drawColor(it.backgroundColor)
      // Shifts by the view's place inside its row, so the checkbox area on the left stays plain
      // row colour and no checkbox appears in the image.
      canvas.translate(it.view.left.toFloat(), it.view.top.toFloat())
      it.view.draw(canvas)
      canvas.restore()
      // Moves down one row, so after a 120 px row the next one starts at y = 120.
      canvas.translate(0f, rowHeight.toFloat())
    }
    val file = File(requireContext().filesDir, "share_selection.png")
    // PNG is lossless, so the quality value has no effect; the fixed name means each share
    // overwrites the previous file.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val uri = FileProvider.getUriForFile(requireContext(), BuildConfig.APPLICATION_ID + ".fileprovider", file)
    startActivity(IntentEtil.getShareImageIntent(uri, getString(R.string.share_button_label)))
  }

  private fun createCheckBoxView(
    linearLayout: LinearLayout,
    model: ShareSelectorViewModel
  ): CheckBox {
    return CheckBox(linearLayout.context).apply {
      // Starts ticked according to model.isActive; the tint is the row colour with saturation
      // scaled by 1.3 and value by 0.7.
      isChecked = model.isActive
      buttonTintList = ColorStateList.valueOf(
        ColorEtil.applySaturationValueMultiplier(
          model.backgroundColor,
          saturationMultiplier = 1.3f,
          valueMultiplier = 0.7f
        )
      )
      setOnCheckedChangeListener { buttonView, isChecked ->
        updateAlphaBasedOnCheckbox(model, isChecked)
      }
      // isChecked was set before the listener existed, so the starting alpha is applied here
      // directly.
      updateAlphaBasedOnCheckbox(model, isChecked)
    }
  }

  private fun updateAlphaBasedOnCheckbox(
    model: ShareSelectorViewModel,
    isChecked: Boolean
  ) {
    // Unticked views fade to 70% opacity; only ticked rows are drawn for sharing, and those are at
    // full opacity.
    model.view.alpha = when (isChecked) {
      true -> 1f
      false -> .7f
    }
  }

  companion object {
    val TAG = "ShareSelectorDialog"
  }
}
