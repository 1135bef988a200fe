package com.alrenex.etils

import android.view.View

/**
 * A null listener still gives the bounce, just with no action on release.
 */
fun View.setBouncyClickListener(clickListener: ((view: View) -> Unit)?) {
  // Replaces any earlier touch listener; clicks are raised from onTouch, not through
  // View.OnClickListener.
  setOnTouchListener(BouncyClickListenerEtil(context, clickListener = object : BouncyClickListenerEtil.ClickListener {
    override fun onClick(v: View) {
      clickListener?.invoke(v)
    }
  }))
}

fun View.setBouncyClickListener(clickListener: View.OnClickListener) {
  setBouncyClickListener { view -> clickListener.onClick(view) }
}

fun View.setBouncyClickListener(clickListener: ((view: View) -> Unit)?, longClickListener: ((view: View) -> Unit)?) {
  // Without a longClickListener no long-press timer runs, so a long tap still clicks.
  setOnTouchListener(BouncyClickListenerEtil(context, clickListener = object : BouncyClickListenerEtil.ClickListener {
    override fun onClick(v: View) {
      clickListener?.invoke(v)
    }
  }, longClickListener = if (longClickListener == null) null else object : BouncyClickListenerEtil.LongClickListener {
    override fun onLongClick(v: View) {
      longClickListener?.invoke(v)
    }
  }))
}

fun View.setBouncyLongClickListener(longClickListener: ((view: View) -> Unit)) {
  // With no click listener, a short tap bounces but triggers nothing.
  setOnTouchListener(BouncyClickListenerEtil(context, clickListener = null, longClickListener = object : BouncyClickListenerEtil.LongClickListener {
    override fun onLongClick(v: View) {
      longClickListener.invoke(v)
    }
  }))
}
