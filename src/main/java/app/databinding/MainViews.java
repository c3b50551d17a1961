/*
 * Groups the main screen's root layout, loading progress bar and bottom navigation bar in final
 * fields, so callers can reach all three views through one object.
 */
package app.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainViews {
  public final ConstraintLayout layout;
  public final ContentLoadingProgressBar progressBar;
  public final BottomNavigationView navigationBar;

  public MainViews(ConstraintLayout layout, ConstraintLayout container,
      ContentLoadingProgressBar progressBar,
      BottomNavigationView navigationBar) {
    this.layout = layout;
    this.progressBar = progressBar;
    this.navigationBar = navigationBar;
  }
}
