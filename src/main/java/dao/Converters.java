/*
 * Column conversions used by the DAO implementations: null maps to null in both directions, dates
 * travel as epoch milliseconds, and lists go through one shared Gson instance as JSON text.
 */
package dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

/** Column conversions: dates as epoch milliseconds, lists as JSON text. */
final class Converters {
    private static final Gson GSON = new Gson();

    private Converters() {
    }

    static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

    static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    static String toJson(Object list) {
        return list == null ? null : GSON.toJson(list);
    }

    /**
     * The TypeToken carries the list's element type, so Gson builds those model objects.
     */
    static <T> T fromJson(String json, TypeToken<T> type) {
        Type t = type.getType();
        return json == null ? null : GSON.fromJson(json, t);
    }
}
