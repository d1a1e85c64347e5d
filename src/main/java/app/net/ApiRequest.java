package app.net;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.home.Md5Util;

/**
 * One backend call: the API method name goes into the url, the parameters into params.
 * RequestTask adds "sign" and hands the request to ExtraInfoProvider.
 */
public class ApiRequest
{
	/** The system property that names the backend's base url, e.g. "http://127.0.0.1:8080/index.php/". */
	public static final String API_URL_PROPERTY = "ecstore.api.url";
	public static final String DEFAULT_API_URL = "https://www.shop.example/index.php/";

	/** Used by an ApiRequest built outside a RequestListener, e.g. for a cart add or an upload. */
	public interface ApiCallback
	{
		void task_response(String response);
	}

	public List<NameValuePair> params = new ArrayList<NameValuePair>();
	public String url;
	/** "GET" selects ExtraInfoProvider.doGet; anything else posts. */
	public String method = "POST";
	/** Set to send the request as multipart, every file under the same field name. */
	public File[] files;
	public String fileKey = "file";
	/** Another name for fileKey; when set it wins. */
	public String fileFieldName;

	public ApiRequest(String apiMethod)
	{
		url = getBaseUrl() + "api?method=" + apiMethod;
	}

	public static String getBaseUrl()
	{
		return System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
	}

	public ApiRequest addParam(String key, String value)
	{
		params.add(new BasicNameValuePair(key, value));
		return this;
	}

	public ApiRequest add(String key, String value)
	{
		return addParam(key, value);
	}

	public ApiRequest put(String key, String value)
	{
		return addParam(key, value);
	}

	public ApiRequest param(String key, String value)
	{
		return addParam(key, value);
	}

	public ApiRequest addParams(String key, String value)
	{
		return addParam(key, value);
	}

	public ApiRequest a(String key, String value)
	{
		return addParam(key, value);
	}

	/** The multipart field name the files go under. */
	public String getFileField()
	{
		return fileFieldName != null ? fileFieldName : fileKey;
	}

	/**
	 * Upper-case hex MD5 of the params sorted by name, then value, written as "a=1&b=2" (a null
	 * value counts as ""). Duplicate names each take part.
	 */
	public String sign()
	{
		List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
		Collections.sort(sorted, new Comparator<NameValuePair>()
		{
			@Override
			public int compare(NameValuePair a, NameValuePair b)
			{
				int byName = a.getName().compareTo(b.getName());
				return byName != 0 ? byName : valueOf(a).compareTo(valueOf(b));
			}
		});
		StringBuilder text = new StringBuilder();
		for(NameValuePair nv : sorted)
		{
			if(text.length() > 0)
			{
				text.append('&');
			}
			text.append(nv.getName()).append('=').append(valueOf(nv));
		}
		return Md5Util.md5(text.toString()).toUpperCase(Locale.ROOT);
	}

	static String valueOf(NameValuePair nv)
	{
		return nv.getValue() == null ? "" : nv.getValue();
	}
}
