// Stand-in for Gson's @SerializedName (obfuscated a.c.c.b0.c): the field's JSON name, read by a.c.c.j.
package a.c.c.b0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c {
    String value();
}
