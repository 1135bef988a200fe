// Stand-in for Carbon's carbon.widget.RecyclerView: the androidx RecyclerView.
package carbon.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
  public RecyclerView(Context context) {
    super(context);
  }
}
