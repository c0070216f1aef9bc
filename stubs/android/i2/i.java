// Stand-in for Material NavigationBarView.OnItemSelectedListener (obfuscated i2.i).
package i2;

import android.view.MenuItem;

public interface i {
    boolean onNavigationItemSelected(MenuItem item);
}
