/*
 * Binds one journal prompt card in a RecyclerView from a JournalPromptViewModel, styles it by
 * prompt type, and reports edits, focus changes, Done presses and photo-icon taps to a
 * JournalPromptListener. bind must run before any callback can fire, because it sets the lateinit
 * type and ymd that the text watcher, focus listener and photo click all read. bind first runs
 * initView to set colors, image, text and padding, then initListeners to wire touch and keyboard
 * handling. updateViewsOnTextChanged restyles the card as active or inactive whenever its text
 * turns empty or non-empty. Text changes reach the listener only while the edit text has focus, so
 * text set during binding is not sent back.
 */
package com.alrenex.fiveminutejournal.journal_prompt

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.AnimationEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.getDpToPx
import com.alrenex.etils.extensions.dimen
import com.alrenex.fiveminutejournal.R
import com.alrenex.fiveminutejournal.databinding.JournalPromptItemBinding

import timber.log.Timber

class JournalPromptViewHolder(val binding: JournalPromptItemBinding, private val listener: JournalPromptListener) :
        RecyclerView.ViewHolder(binding.root) {

  /**
   * Callbacks that carry a prompt pass the type and ymd of the most recent bind, not those from
   * when the listener was set.
   */
  interface JournalPromptListener {
    fun onFocusGained(type: JournalPromptType, ymd: String)
    fun onFocusLost()
    fun onTextChanged(type: JournalPromptType, ymd: String, newText: String)
    fun showPhotoFloatingMenu(anchorView: View, type: JournalPromptType, ymd: String)
    fun onKeyboardDonePressed()
  }

  /**
   * No-op listener for holders whose callbacks should have no effect.
   */
  class JournalPromptListenerStub : JournalPromptListener {
    override fun onFocusGained(type: JournalPromptType, ymd: String) {}
    override fun onFocusLost() {}
    override fun onTextChanged(type: JournalPromptType, ymd: String, newText: String) {}
    override fun showPhotoFloatingMenu(anchorView: View, type: JournalPromptType, ymd: String) {}
    override fun onKeyboardDonePressed() {}
  }

  private val context: Context = binding.root.context
  /**
   * Set in bind; reading type or ymd before the first bind throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var type: JournalPromptType
  private lateinit var ymd: String

  init {
    // Always lay out left to right, regardless of the locale's layout direction
    binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR

    // Sets autocorrect and sentence capitalisation through the raw input type, which leaves the
    // edit text's key listener and transformation unchanged.
    binding.journalPromptEditText.setRawInputType(InputType.TYPE_CLASS_TEXT or
        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
  }

  private val textWatcher = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      // Only report the change to the listener when the user is actually editing this field
      if (binding.journalPromptEditText.hasFocus()) {
        Timber.d("Has focus so calling text changed $type $ymd")
        listener.onTextChanged(type, ymd, s.toString())
      }
      // Runs on every change, focused or not, so the card turns active when the first character is
      // typed and inactive when the last one is deleted.
      updateViewsOnTextChanged(type, s.toString().isNotEmpty())
    }
  }

  fun bind(viewModel: JournalPromptViewModel) {
    type = viewModel.type
    ymd = viewModel.ymd

    initView(viewModel)
    initListeners(viewModel)
  }

  /**
   * Hides the photo icon; bind does not change its visibility.
   */
  fun prepareForShareSelector() {
    binding.journalPromptPhotoIcon.visibility = View.GONE
  }

  private fun initView(viewModel: JournalPromptViewModel) {
    val type = viewModel.type

    binding.root.apply {
      setBackgroundColor(JournalPromptResources.getBackgroundColor(context, type))
    }

    // The textCursorDrawable setter needs API 29, so older devices keep the default cursor; here
    // it is a 2dp-wide rectangle in the type's foreground color.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
      binding.journalPromptEditText.apply {
        val shape = ShapeDrawable(RectShape())
        shape.intrinsicWidth = 2.getDpToPx()
        shape.paint.color = JournalPromptResources.getForeground(context, type)
        textCursorDrawable = shape
      }
    }

    binding.journalPromptDate.text = viewModel.getDateText()

    binding.journalPromptContainer.apply {
      setElevationShadowColor(JournalPromptResources.getContainerShadow(context, type))
    }

    binding.journalPromptIcon.apply {
      setImageDrawable(JournalPromptResources.getIcon(context, type))
    }

    binding.journalPromptTitle.text = JournalPromptResources.getTitle(context, type)

    binding.journalPromptEditText.apply {
      setHintTextColor(JournalPromptResources.getHintTextColor(context, type))
      hint = JournalPromptResources.getHintText(context, type)
    }

    // The image view is shown if either uri is non-empty; which image actually appears is decided
    // by loadImage below.
    var showImage = false
    if (!viewModel.internalUri.isNullOrEmpty()) {
      showImage = true
    } else if (!viewModel.thumbnailUri.isNullOrEmpty()) {
      showImage = true
    }
    binding.journalPromptImage.apply {
      visibility = if (showImage) View.VISIBLE else View.GONE
    }

    // Fall back to the thumbnail if the full image can't be loaded
    loadImage(viewModel.internalUri) {
      // Posting queues the thumbnail request on the view's message queue instead of starting it
      // inside the failure callback. If internalUri is null the thumbnail is requested at once,
      // and a null thumbnail starts nothing.
      binding.journalPromptImage.post { loadImage(viewModel.thumbnailUri) }
    }

    // The starting style comes from viewModel.isActive; later changes come from the text watcher.
    updateViewsOnTextChanged(type, viewModel.isActive)

    val text = viewModel.text ?: ""
    // Don't overwrite the text while the user is editing this field
    if (binding.journalPromptEditText.hasFocus().not()) {
      val editText = binding.journalPromptEditText.text
      if (TextUtils.equals(editText, text).not()) {
        Timber.d("Setting new text $text")
        binding.journalPromptEditText.setText(text)
        // Puts the caret at the end; for "abc" the selection is 3.
        binding.journalPromptEditText.setSelection(text.length)
      }
    }

    applyPadding(type)
  }

  /**
   * Both callbacks return false, so Glide still delivers the result or the failure to the image
   * view; onError only adds work on failure.
   */
  private fun loadImage(uri: String?, onError: (() -> Unit)? = null) {
    // A null uri starts no request and goes straight to onError.
    if (uri != null) {
      Timber.d("Trying to load uri: $uri")
      Glide.with(context)
          .load(uri)
          .addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<Drawable>?,
                                      isFirstResource: Boolean): Boolean {
              Timber.d("Failed to load uri: $uri")
              onError?.invoke()
              return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
          })
          .into(binding.journalPromptImage)
    } else {
      onError?.invoke()
    }
  }

  /**
   * Each set call replaces the handler from the previous bind, so rebinding leaves one handler per
   * view.
   */
  private fun initListeners(viewModel: JournalPromptViewModel) {
    // Tapping the card background hides the keyboard.
    binding.root.setOnClickListener {
      KeyboardEtil.hideKeyboardWithRequestFocus(binding.root)
    }
    binding.journalPromptTitle.setBouncyClickListener(
        clickListener = {
          if (binding.journalPromptEditText.hasFocus()) {
            KeyboardEtil.hideKeyboard(binding.journalPromptEditText)
          } else {
            binding.journalPromptEditText.requestFocus()
            KeyboardEtil.showKeyboard(context)
          }
        },
        longClickListener = {

        }
    )

    // Tapping the container toggles editing: a focused field loses focus and the keyboard hides,
    // otherwise the field takes focus and the keyboard opens.
    binding.journalPromptContainer.setOnClickListener {
      if (binding.journalPromptEditText.hasFocus()) {
        binding.journalPromptEditText.clearFocus()
        KeyboardEtil.hideKeyboard(binding.journalPromptEditText)
      } else {
        binding.journalPromptEditText.requestFocus()
        KeyboardEtil.showKeyboard(context)
      }
    }

    // The field shrinks to 0.99 when it gains focus and grows to 1.01 when it loses it. The
    // listener then hears about the change.
    binding.journalPromptEditText.setOnFocusChangeListener { v, hasFocus ->
      if (hasFocus) {
        AnimationEtil.runTouchFeedbackAnimation(binding.journalPromptEditText, .99f)
      } else {
        AnimationEtil.runTouchFeedbackAnimation(binding.journalPromptEditText, 1.01f)
      }

      if (hasFocus) {
        listener.onFocusGained(type, ymd)
      } else {
        listener.onFocusLost()
      }
    }

    binding.journalPromptEditText.apply {
      // Remove first so the same watcher isn't added twice when the ViewHolder is rebound
      removeTextChangedListener(textWatcher)
      addTextChangedListener(textWatcher)
    }

    // Clearing focus here fires the focus listener's onFocusLost before onKeyboardDonePressed is
    // called.
    binding.journalPromptEditText.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        binding.journalPromptEditText.clearFocus()
        KeyboardEtil.hideKeyboard(binding.journalPromptEditText)
        listener.onKeyboardDonePressed()
      }
      false // don't consume the event
    }

    binding.journalPromptPhotoIcon.setBouncyClickListener(
        clickListener = {
          listener.showPhotoFloatingMenu(binding.journalPromptPhotoIcon, type, ymd)
        }
    )
  }

  /**
   * isActive chooses between two looks: active gives a 6dp elevation, 12dp top and 2dp bottom
   * inner padding and 12dp side margins; inactive gives no elevation, no vertical padding and 5dp
   * margins. The title, icons, text and date all take the type's foreground color.
   */
  private fun updateViewsOnTextChanged(type: JournalPromptType, isActive: Boolean) {
    Timber.d("updateViewsOnTextChanged() type=$type isMorning=${JournalPromptResources.isMorning(type)} adapterPosition=$adapterPosition")

    val containerBackgroundColor = if (isActive) {
      JournalPromptResources.getContainerBackgroundActive(context, type)
    } else {
      JournalPromptResources.getContainerBackgroundInactive(context, type)
    }

    // A new GradientDrawable is built on every call, so a card never shares its background
    // drawable with another card.
    val roundedContainerBackgroundDrawable = GradientDrawable().apply {
      setColor(containerBackgroundColor)
    }

    val foreground = JournalPromptResources.getForeground(context, type)

    binding.journalPromptRoundedContainer.apply {
      background = roundedContainerBackgroundDrawable
      elevation = if (isActive) 6f.getDpToPx() else 0f
      setElevationShadowColor(foreground)
      cornerRadius = 16f.getDpToPx()
      setPadding(
          14.getDpToPx(),
          if (isActive) 12.getDpToPx() else 0,
          12.getDpToPx(),
          if (isActive) 2.getDpToPx() else 0
      )
    }

    binding.journalPromptContainer.apply {
      // Changes only the bottom padding, to 6dp, and keeps the other three sides as they are.
      setPadding(paddingLeft, paddingTop, paddingRight, 6.getDpToPx())
    }

    // Wider margins when active, narrower when not
    (binding.journalPromptRoundedContainer.layoutParams as LinearLayout.LayoutParams).apply {
      marginStart = if (isActive) 12.getDpToPx() else 5.getDpToPx()
      marginEnd = if (isActive) 12.getDpToPx() else 5.getDpToPx()
    }

    binding.journalPromptTitle.setTextColor(foreground)
    binding.journalPromptPhotoIcon.setCustomColor(foreground)
    binding.journalPromptIcon.setCustomColor(foreground)
    binding.journalPromptEditText.setTextColor(foreground)
    binding.journalPromptDate.setTextColor(foreground)
  }

  /**
   * The first type of the morning or evening group gets the full spacing on top, and the last type
   * of each group gets it on the bottom; every other edge gets half. With a spacing of 24px, a
   * middle prompt gets 12 on top and 12 below, while the group's first prompt gets 24 on top.
   */
  private fun applyPadding(type: JournalPromptType) {
    val showExtraTopPadding = type == JournalPromptResources.morningTypes.first() || type == JournalPromptResources.eveningTypes.first()
    val showExtraBottomPadding = type == JournalPromptResources.morningTypes.last() || type == JournalPromptResources.eveningTypes.last()
    val extraPaddingAmount = context.dimen(R.dimen.journal_prompt_spacing)
    val baseline = extraPaddingAmount / 2

    binding.root.apply {
      setPadding(
          8.getDpToPx(),
          if (showExtraTopPadding) extraPaddingAmount else baseline,
          8.getDpToPx(),
          if (showExtraBottomPadding) extraPaddingAmount else baseline
      )
    }
  }

  /**
   * Sets the smallest height the card's root may take; the layout can still make it taller.
   */
  fun updateMinimumHeight(height: Int) {
    binding.root.minimumHeight = height
  }
}
