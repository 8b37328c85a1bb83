// Stand-in for androidx SwitchCompat under its obfuscated name f.b.q.t0: the platform Switch.
package f.b.q;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class t0 extends Switch {
    public t0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
