package app.ui.dashboard;

import b.n.q;
import b.n.z;

/**
 * Holds one fixed string, given to text once at construction.
 */
public class DashboardViewModel extends z {

    public q<String> text;

    public DashboardViewModel() {
        text = new q<>();
        text.i("This is dashboard fragment");
    }
}
