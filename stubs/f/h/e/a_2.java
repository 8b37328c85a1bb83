// Stand-in for androidx ContextCompat under its obfuscated name f.h.e.a_2: a() hands on to getColor, b() to the platform Context.getDrawable.
package f.h.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class a_2 extends ContextCompat {
    /** getColor. */
    public static int a(Context context, int id) {
        return getColor(context, id);
    }

    /** getDrawable. */
    public static Drawable b(Context context, int id) {
        return context.getDrawable(id);
    }
}
