/*
 * Sends an ApiRequest and returns its body. doGet appends the url-encoded params to the url, while
 * doPost sends them as a form body or, when request.files is set, as multipart. Both build the
 * connection in open, which sets timeouts and attaches stored cookies, and read it in
 * readResponse, which saves response cookies before checking the status. Every connection is
 * disconnected in a finally block, whether the call succeeds or fails.
 */
package app.net;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends an ApiRequest over HttpURLConnection and returns the response body. The backend's session
 * cookie is kept for the process, so the member stays logged in between requests. On a network
 * error or a status other than 200 the body is "", which the listeners' JSON parsing rejects.
 */
public class ExtraInfoProvider
{
	/**
	 * These are in milliseconds: 15 s to connect and 30 s for each read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static final CookieManager cookies = new CookieManager();

	public static String doGet(ApiRequest request)
	{
		String url = request.url;
		String query = encodeParams(request.params);
		if(query.length() > 0)
		{
			// The API url already holds "?method=x", so params join with '&', as in
			// "...api?method=x&a=1&b=2".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = null;
		try
		{
			conn = open(url);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		}
		catch(IOException e)
		{
			// This covers timeouts and bad urls too, since MalformedURLException is an
			// IOException.
			return "";
		}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
	}

	public static String doPost(ApiRequest request)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = open(request.url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if(request.files != null)
			{
				// writeMultipart sets its own Content-Type and streaming mode.
				writeMultipart(conn, request);
			}
			else
			{
				byte[] body = encodeParams(request.params).getBytes(StandardCharsets.UTF_8);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The exact length is known here, so the body streams with a Content-Length
				// instead of being buffered.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			return readResponse(conn);
		}
		catch(IOException e)
		{
			return "";
		}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		// This asks the cookie store for the Cookie headers that match this url and adds each
		// value.
		Map<String, List<String>> sent = cookies.get(toUri(conn.getURL()), conn.getRequestProperties());
		for(Map.Entry<String, List<String>> header : sent.entrySet())
		{
			for(String value : header.getValue())
			{
				conn.addRequestProperty(header.getKey(), value);
			}
		}
		return conn;
	}

	private static String readResponse(HttpURLConnection conn) throws IOException
	{
		int status = conn.getResponseCode();
		// Cookies are stored before the status check, so a session cookie sent with a non-200
		// reply is still kept.
		cookies.put(toUri(conn.getURL()), conn.getHeaderFields());
		if(status != RequestTask.HTTP_OK)
		{
			// The body of any non-200 reply is not read.
			return "";
		}
		InputStream in = conn.getInputStream();
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while((n = in.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the reply declares.
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}
		finally
		{
			in.close();
		}
	}

	private static URI toUri(URL url) throws IOException
	{
		try
		{
			return url.toURI();
		}
		catch(java.net.URISyntaxException e)
		{
			// Wrapping keeps the error inside the callers' IOException handling, so they return
			// "".
			throw new IOException(e);
		}
	}

	private static String encodeParams(List<NameValuePair> params)
	{
		StringBuilder query = new StringBuilder();
		try
		{
			for(NameValuePair nv : params)
			{
				if(query.length() > 0)
				{
					query.append('&');
				}
				// This uses form encoding, so "a b&c" becomes "a+b%26c". A null value is sent as
				// "".
				query.append(URLEncoder.encode(nv.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(ApiRequest.valueOf(nv), "UTF-8"));
			}
		}
		catch(java.io.UnsupportedEncodingException e)
		{
			// UTF-8 is a charset every Java runtime must support.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	/** Every param as a form field, then every file under request.getFileField(). */
	private static void writeMultipart(HttpURLConnection conn, ApiRequest request) throws IOException
	{
		// The boundary is "----" followed by the 32 hex digits of a random UUID without its
		// dashes.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Passing 0 selects the default chunk size, because the multipart length is not computed
		// in advance.
		conn.setChunkedStreamingMode(0);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for(NameValuePair nv : request.params)
		{
			// Param values are written raw, without escaping, as UTF-8 text.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nv.getName()
					+ "\"\r\n\r\n" + ApiRequest.valueOf(nv) + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for(File file : request.files)
		{
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + request.getFileField()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			FileInputStream in = new FileInputStream(file);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while((n = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, n);
				}
			}
			finally
			{
				in.close();
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The final boundary ends in "--", which marks the end of the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		out.close();
	}
}
