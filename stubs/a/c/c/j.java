// Stand-in for Gson (obfuscated a.c.c.j): wraps the served com.google.gson.Gson, naming each field by its @a.c.c.b0.c.
package a.c.c;

import a.c.c.b0.c;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class j {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        c name = field.getAnnotation(c.class);
        return name != null ? name.value() : field.getName();
    }).create();

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
