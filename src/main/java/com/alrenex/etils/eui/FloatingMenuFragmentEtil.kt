/*
 * Builds a floating menu anchored to a view. Each row is either an icon-and-title entry or a
 * horizontal color picker, and all colors come from a theme object. The caller must pass the rows
 * through setFloatingMenuItems before the view is created, because onCreateView reads that list at
 * once to fill the menu container. Rows are stacked at a fixed height from a dimension resource,
 * with a thin divider between neighbours. Tapping a text row runs its listener and then calls
 * dismissWithExitAnimation; the scrim and container given to the base class both come from the
 * same inflated binding.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import androidx.core.view.setPadding
import androidx.recyclerview.widget.LinearLayoutManager
import carbon.widget.FrameLayout
import carbon.widget.LinearLayout
import carbon.widget.RecyclerView
import com.alrenex.etils.R
import com.alrenex.etils.databinding.FloatingMenuFragmentBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DrawableEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setOnVibrateClickListener
import com.alrenex.etils.etil.setPaddingStart
import com.alrenex.etils.extensions.attributeColor

/**
 * The theme defaults to one built from the anchor view's context, so its colors come from that
 * context's theme attributes; the two offsets go to the base class unchanged.
 */
class FloatingMenuFragmentEtil(
    anchorView: View,
    anchorOffsetX: Float = 0f,
    anchorOffsetY: Float = 0f,
    private val theme: FloatingMenuTheme = FloatingMenuTheme(anchorView.context)
) : FloatingBaseFragment(anchorView = anchorView, anchorOffsetX = anchorOffsetX, anchorOffsetY = anchorOffsetY) {

  companion object {
    val TAG = "FloatingMenuFragmentEtil"
  }

  private lateinit var binding: FloatingMenuFragmentBinding
  /**
   * Reading this before setFloatingMenuItems has run throws UninitializedPropertyAccessException,
   * which happens in onCreateView if the caller skipped it.
   */
  private lateinit var floatingMenuItems: List<FloatingMenuItem>
  /**
   * Only the adapter of the last color-picker row built is kept, so with two ColorPickerRow
   * entries the first adapter is overwritten here.
   */
  private lateinit var menuColorPickerAdapter: MenuColorPickerAdapter

  /**
   * A subclass other than these two is still accepted but renders as an empty LinearLayout in
   * generateMenuItem.
   */
  abstract class FloatingMenuItem {
    /**
     * A titleResId or drawableResId of -1 leaves the title or icon out; iconPadding is applied to
     * all four sides of the icon.
     */
    class TextRow(
      val titleResId: Int,
      val drawableResId: Int,
      val iconPadding: Int = 0,
      val clickListener: View.OnClickListener,
    ) : FloatingMenuItem()

    class ColorPickerRow(
      val customColors: IntArray,
      val initialSelectedColor: Int,
      val colorSelectedListener: ColorSelectedListener
    ) : FloatingMenuItem()
  }

  /**
   * Returns this so it chains after construction, as in
   * newFloatingMenuFragmentEtil(anchor).setFloatingMenuItems(items).
   */
  fun setFloatingMenuItems(floatingMenuItems: List<FloatingMenuItem>): FloatingMenuFragmentEtil {
    this.floatingMenuItems = floatingMenuItems
    return this
  }

  /** Obtain references to all the views for later manipulation */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?, // can be null
    savedInstanceState: Bundle?
  ): View? {
    binding = FloatingMenuFragmentBinding.inflate(inflater, container, false)
    // The background is set before any rows are added, so each row's own background is drawn over
    // it.
    binding.menuContainer.setBackgroundColor(theme.menuBackground)
    initFloatingMenuItems()
    return binding.root
  }

  override fun getBlackScrim(): View {
    return binding.blackCurtainBackground
  }

  override fun getMainDialogContainer(): View {
    return binding.menuContainer
  }

  override fun onResume() {
    super.onResume()
    // While the menu is resumed, the window pans for the soft keyboard instead of resizing;
    // onPause switches it back.
    requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    attachListeners()
  }

  override fun onPause() {
    super.onPause()
    // This always sets ADJUST_RESIZE, whatever mode the window had before onResume.
    requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    detachListeners()
  }

  private fun initFloatingMenuItems() {
    // With three items the container gets row, divider, row, divider, row, which is five children
    // in total.
    for (i in floatingMenuItems.indices) {
      binding.menuContainer.addView(generateMenuItem(floatingMenuItems[i]), LinearLayout.LayoutParams(
          MATCH_PARENT,
          resources.getDimensionPixelSize(R.dimen.normal_menu_fragment_row_height)
      ))
      // If we're at the last index then there isn't a next menu item so don't add a divider
      if (i != floatingMenuItems.size - 1) addDividerView()
    }
  }

  private fun generateMenuItem(floatingMenuItem: FloatingMenuItem): View {
    return when (floatingMenuItem) {
      is FloatingMenuItem.TextRow -> generateTextMenuItem(floatingMenuItem)
      is FloatingMenuItem.ColorPickerRow -> generateColorPickerMenuItem(floatingMenuItem)
      else -> android.widget.LinearLayout(context)
    }
  }

  private fun generateTextMenuItem(textMenuItem: FloatingMenuItem.TextRow): View {
    // Each row takes its layout attributes from the MenuFragmentRowContainer style, and its
    // background changes to rowBackgroundPressed while the row is pressed.
    val floatingMenuItemRow = android.widget.LinearLayout(context, null, 0, R.style.MenuFragmentRowContainer).apply {
      this.background = DrawableEtil.getPressStateBackgroundDrawable(theme.menuBackground, theme.rowBackgroundPressed)
      orientation = android.widget.LinearLayout.HORIZONTAL
    }

    // The item's listener runs first and the menu is dismissed after it, so the listener still
    // sees the menu open.
    floatingMenuItemRow.setOnVibrateClickListener { view ->
      textMenuItem.clickListener.onClick(view)
      dismissWithExitAnimation()
    }

    addIconView(textMenuItem, floatingMenuItemRow)
    addTitleView(textMenuItem, floatingMenuItemRow)

    return floatingMenuItemRow
  }

  private fun generateColorPickerMenuItem(colorPickerMenuItem: FloatingMenuItem.ColorPickerRow): View {
    val colorPickerMenuItemFrame = FrameLayout(context)

    val recyclerView = RecyclerView(colorPickerMenuItemFrame.context).apply {
      // Some start padding before the first color choice
      setPaddingStart(6.dpToPx)
      // Turning off clipping lets the first color swatch scroll into the 6dp start padding instead
      // of being cut at it.
      clipToPadding = false
      // The adapter also receives the RecyclerView it is attached to, together with the row's
      // colors and listener.
      menuColorPickerAdapter = MenuColorPickerAdapter(
          recyclerView = this,
          initialSelectedColor = colorPickerMenuItem.initialSelectedColor,
          customColors = colorPickerMenuItem.customColors,
          colorSelectedListener = colorPickerMenuItem.colorSelectedListener)

      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
      adapter = menuColorPickerAdapter
    }
    // The picker wraps its own height and is centered vertically inside the frame, which fills the
    // fixed row height.
    colorPickerMenuItemFrame.addView(recyclerView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply{
      gravity = Gravity.CENTER_VERTICAL
    })
    return colorPickerMenuItemFrame
  }

  private fun addDividerView() {
    val dividerView = View(requireContext(), null).apply{
      setBackgroundColor(theme.dividerLine)
    }
    // Dividers are 1dp tall and inset 12dp from both edges, so they stop short of the menu's
    // sides.
    binding.menuContainer.addView(dividerView, LinearLayout.LayoutParams(MATCH_PARENT, 1.dpToPx).apply {
      marginStart = 12.dpToPx
      marginEnd = 12.dpToPx
    })
  }

  private fun addIconView(floatingMenuItem: FloatingMenuItem.TextRow, floatingMenuItemRow: android.widget.LinearLayout) {
    // The icon is 12dp from the title and square, with both sides set by
    // menu_fragment_row_icon_size.
    if (floatingMenuItem.drawableResId != -1) {
      val iconView = ColorImageView(requireContext()).apply{
        setImageDrawable(resources.getDrawable(floatingMenuItem.drawableResId))
      }
      val params = ViewGroup.MarginLayoutParams(
          resources.getDimensionPixelSize(R.dimen.menu_fragment_row_icon_size),
          resources.getDimensionPixelSize(R.dimen.menu_fragment_row_icon_size))
        .apply {
          rightMargin = 12.dpToPx
        }

      iconView.setPadding(floatingMenuItem.iconPadding)
      iconView.setCustomColor(theme.iconColor)
      floatingMenuItemRow.addView(iconView, params)
    }
  }

  private fun addTitleView(floatingMenuItem: FloatingMenuItem.TextRow, floatingMenuItemRow: android.widget.LinearLayout) {
    // When the title is left out, a row with an icon shows the icon alone.
    if (floatingMenuItem.titleResId != -1) {
      val titleView = FontTextView(requireContext()).apply {
        setTextColor(theme.titleTextColor)
        textSize = 16f
        text = resources.getString(floatingMenuItem.titleResId)
      }
      floatingMenuItemRow.addView(titleView, android.widget.LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }
  }

  private fun attachListeners() {
  }

  private fun detachListeners() {
  }

  /**
   * Defaults are evaluated once at construction, so assigning foregroundPrimary afterwards does
   * not update rowBackgroundPressed, iconColor or titleTextColor. Of these, rowBackgroundPressed
   * is foregroundPrimary at 0.1 alpha, and the other two copy foregroundPrimary.
   */
  data class FloatingMenuTheme(
    val context: Context,
    var foregroundPrimary: Int = context.attributeColor(R.attr.fgPrimary),
    var menuBackground: Int = context.attributeColor(R.attr.cardBackground),
    var rowBackgroundPressed: Int = ColorEtil.applyAlpha(foregroundPrimary, 0.1f),
    var dividerLine: Int = context.attributeColor(R.attr.cardBackgroundDividerLine),
    var iconColor: Int = foregroundPrimary,
    var titleTextColor: Int = foregroundPrimary
  )

  /**
   * Receives the chosen color as an Int color value.
   */
  interface ColorSelectedListener { fun onColorSelected(selectedColor: Int) }
}

/**
 * A top-level factory with the same defaults as the constructor.
 */
fun newFloatingMenuFragmentEtil(anchorView: View, anchorOffsetX: Float = 0f, anchorOffsetY: Float = 0f, theme: FloatingMenuFragmentEtil.FloatingMenuTheme = FloatingMenuFragmentEtil.FloatingMenuTheme(anchorView.context)) : FloatingMenuFragmentEtil {
  return FloatingMenuFragmentEtil(anchorView, anchorOffsetX, anchorOffsetY, theme)
}
