// Stand-in helper for the carbon.widget stand-ins: replaces Carbon's rounded-corner clipping and shadow tint.
package carbon.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

final class RoundedOutline extends ViewOutlineProvider {
  float radius;

  @Override
  public void getOutline(View view, Outline outline) {
    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
  }

  /** Clips the view and its elevation shadow to corners of the given radius. */
  void apply(View view, float radius) {
    this.radius = radius;
    view.setOutlineProvider(this);
    view.setClipToOutline(true);
    view.invalidateOutline();
  }

  static void tintShadow(View view, int color) {
    view.setOutlineAmbientShadowColor(color);
    view.setOutlineSpotShadowColor(color);
  }
}
