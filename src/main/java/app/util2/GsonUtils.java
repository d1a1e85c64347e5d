package app.util2;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text to beans and back with one shared Gson. A malformed text throws Gson's
 * JsonSyntaxException; an empty text gives null.
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T fromJson2(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	/**
	 * For generic types, e.g. new TypeToken&lt;List&lt;String&gt;&gt;(){}.getType().
	 */
	public static <T> T fromJsonWithType(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String toJson2(Object object) {
		return gson.toJson(object);
	}
}
