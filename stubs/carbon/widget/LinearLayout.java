// Stand-in for Carbon's carbon.widget.LinearLayout: a platform LinearLayout with rounded corners, a tinted shadow and its own LayoutParams.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LinearLayout extends android.widget.LinearLayout {
  private final RoundedOutline outline = new RoundedOutline();

  public LinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public float getCornerRadius() {
    return outline.radius;
  }

  public void setCornerRadius(float radius) {
    outline.apply(this, radius);
  }

  public void setElevationShadowColor(int color) {
    RoundedOutline.tintShadow(this, color);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(super.generateDefaultLayoutParams());
  }

  @Override
  protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
    return new LayoutParams(params);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
    return params instanceof LayoutParams;
  }

  public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {
    public LayoutParams(int width, int height) {
      super(width, height);
    }

    /**
     * Reads only the platform LinearLayout attributes; Carbon's LayoutParams also read Carbon's
     * own layout attributes.
     */
    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}
