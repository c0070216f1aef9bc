// Stand-in for AndroidX ActivityResultContracts: kind 2 is StartActivityForResult (an Intent in, an ActivityResult out).
package fragments;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) { this.kind = kind; }

    public Intent createIntent(Object input) { return (Intent) input; }

    public Object parseResult(int resultCode, Intent data) { return new ActivityResult(resultCode, data); }
}
