// Stand-in for AppCompat AlertController (obfuscated): holds the dialog's positive button in i.
package g;

import android.widget.Button;

public class d_2 {
    public Button i;
}
