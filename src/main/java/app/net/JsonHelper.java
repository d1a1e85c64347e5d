/*
 * Static readers that give a fallback when a key is missing or holds JSON null, and otherwise call
 * the strict org.json getter. Each method checks has and isNull before the getter. So a key that
 * is present but holds the wrong type still throws JSONException instead of returning the
 * fallback. The forms without a fallback argument return null, false or zero.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper
{

	public static JSONArray optJsonArray(JSONObject json, String key) throws JSONException
	{
		// Missing keys and explicit nulls are handled alike here, so callers cannot tell them
		// apart from the result.
		if(!json.has(key)||json.isNull(key))
		{
			return null;
		}
		return json.getJSONArray(key);
	}

	public static boolean optBoolean(JSONObject json, String key) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return false;
		}
		return json.getBoolean(key);
	}
	/**
	 * Same check as above, but the caller picks the value returned for a missing or null key.
	 */
	public static boolean optBoolean(JSONObject json, String key, boolean default_) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return default_;
		}
		return json.getBoolean(key);
	}

	public static double optDouble(JSONObject json, String key) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return 0;
		}
		return json.getDouble(key);
	}
	public static double optDouble(JSONObject json, String key, double default_) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return default_;
		}
		return json.getDouble(key);
	}

	public static int optInt(JSONObject json, String key) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return 0;
		}
		return json.getInt(key);
	}
	public static int optInt(JSONObject json, String key, int default_) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return default_;
		}
		return json.getInt(key);
	}

	public static long optLong(JSONObject json, String key) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return 0;
		}
		return json.getLong(key);
	}
	public static long optLong(JSONObject json, String key, long default_) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return default_;
		}
		return json.getLong(key);
	}

	public static JSONObject optJsonObject(JSONObject json, String key) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return null;
		}
		return json.getJSONObject(key);
	}

	/**
	 * A null return means the key was missing or null, never an empty string produced by this
	 * check.
	 */
	public static String optString(JSONObject json, String key) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return null;
		}
		return json.getString(key);
	}
	public static String optString(JSONObject json, String key, String default_) throws JSONException
	{
		if(!json.has(key)||json.isNull(key))
		{
			return default_;
		}
		return json.getString(key);
	}

}
