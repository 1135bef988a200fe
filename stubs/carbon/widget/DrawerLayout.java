// Stand-in for Carbon's carbon.widget.DrawerLayout: the androidx DrawerLayout.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
  public DrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
