// Stand-in for Carbon's carbon.widget.FrameLayout: a platform FrameLayout with rounded corners.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Children inflated here get platform FrameLayout.LayoutParams; Carbon's FrameLayout creates its
 * own LayoutParams.
 */
public class FrameLayout extends android.widget.FrameLayout {
  private final RoundedOutline outline = new RoundedOutline();

  public FrameLayout(Context context) {
    super(context);
  }

  public FrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCornerRadius(float radius) {
    outline.apply(this, radius);
  }

  public void setCornerRadius(int radius) {
    setCornerRadius((float) radius);
  }

  public static class LayoutParams extends android.widget.FrameLayout.LayoutParams {
    public LayoutParams(int width, int height) {
      super(width, height);
    }
  }
}
