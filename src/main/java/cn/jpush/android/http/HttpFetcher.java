/*
 * Fetches a URL over HTTP with bounded retries, either as a response object through the network
 * client or as raw bytes through HttpURLConnection. fetchResponse retries at a fixed interval
 * until a 200 arrives. fetchBytes wraps downloadBytes in up to four rounds, and each round retries
 * only on exceptions, with a growing delay. Both paths send the same two request headers and set a
 * system property on old platform levels before connecting. Log tags, messages and header names
 * come from the strings table, which the static initializer builds once.
 */
package cn.jpush.android.http;

import network.HttpRequest;
import network.HttpResponse;
import network.HttpClient;

import android.os.Build;

import app.home.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpFetcher
{
	public static HttpResponse fetchResponse(String url, int retries, long interval)
	{
		Logger.info(strings[5], strings[3] + url);
		// An interval outside 200 to 60000 ms falls back to 2000 ms, so 100 becomes 2000 while
		// 60000 stays.
		if (interval < 200L || interval > 60000L)
			interval = 2000L;
		// Kept across attempts: if a later attempt throws, the previous non-200 response stays in
		// place and is returned once attempts run out.
		HttpResponse response = null;
		int attempt = 0;
		while (true)
		{
			try
			{
				HttpRequest request = new HttpRequest(url);
				request.addHeader(strings[7], strings[0]);
				request.addHeader(strings[8], strings[10]);
				// Build.VERSION.SDK is a string, so it is parsed before the comparison; below
				// level 8 the property is set before each request.
				if (Integer.parseInt(Build.VERSION.SDK) < 8)
				{
					System.setProperty(strings[4], strings[6]);
				}
				response = HttpClient.execute(null, request);
				int statusCode = response.getStatusCode();
				Logger.debug(strings[5], strings[1] + statusCode);
				if (statusCode == 200)
					return response;
			}
			catch (Exception e)
			{
				Logger.debug(strings[5], strings[2], e);
			}
			catch (AssertionError e)
			{
				// AssertionError is not an Exception, so it needs its own catch to be logged and
				// retried instead of escaping the loop.
				Logger.error(strings[5], strings[9] + e.toString());
			}
			// The attempt count runs from 0 to 5, so there are at most six requests with five
			// sleeps between them; the result is null if every attempt threw.
			if (attempt >= 5)
				return response;
			attempt++;
			try
			{
				// An interrupted sleep is ignored and the loop simply tries again.
				Thread.sleep(interval);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public static byte[] fetchBytes(String url, int retries, long interval, int maxAttempts)
	{
		byte[] data = null;
		// Each round calls downloadBytes with 5 retries and 5000 ms; error statuses also yield
		// null, so they are requested again in the next round.
		for (int i = 0; i < 4; i++)
		{
			data = downloadBytes(url, 5, 5000L);
			if (data != null)
				break;
		}
		return data;
	}

	private static byte[] downloadBytes(String url, int retries, long interval)
	{
		// Retries outside 1 to 10 become 1, so 0 or 11 gives two tries in all.
		int maxRetries = retries > 0 && retries <= 10 ? retries : 1;
		long retryInterval = interval >= 200L && interval <= 60000L ? interval : 2000L;
		Logger.info(strings[5], strings[19] + url);

		int attempt = 0;
		InputStream stream = null;
		HttpURLConnection connection = null;
		while (true) {
			boolean received = false;
			int responseCode = 0;
			int contentLength = 0;
			byte[] data = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestProperty(strings[8], strings[10]);
				connection.addRequestProperty(strings[7], strings[0]);
				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty(strings[4], strings[6]);
				}
				responseCode = connection.getResponseCode();
				Logger.debug(strings[5], strings[1] + responseCode);
				if (200 == responseCode) {
					contentLength = connection.getContentLength();
					stream = connection.getInputStream();
					if (stream != null)
						data = HttpClient.readBytes(stream);
				}
				// Set only once a status code was read, so any status ends the loop below; only
				// exceptions lead to another attempt.
				received = true;
			} catch (SSLPeerUnverifiedException e) {
				Logger.warn(strings[5], strings[15]);
			} catch (Exception e) {
				Logger.debug(strings[5], strings[2], e);
			} finally {
				// the stream and connection may still be left over from an earlier attempt
				if (stream != null)
					try {
						stream.close();
					} catch (IOException e) {
					}
				if (connection != null)
					connection.disconnect();
			}
			if (received) {
				if (200 == responseCode) {
					try {
						// getContentLength returns -1 when the length is unknown, which passes the
						// check and returns the data; a zero length returns null, as does a body
						// shorter than the declared length.
						if (0 != contentLength) {
							if (data.length >= contentLength)
								return data;
							Logger.info(strings[5], strings[16]);
							return null;
						}
						Logger.info(strings[5], strings[12]);
						return null;
					} catch (Exception e) {
						// A null stream leaves data null, and the resulting exception from the
						// length check arrives here and yields null.
						Logger.debug(strings[5], strings[18], e);
						return null;
					}
				}
				if (400 == responseCode) {
					Logger.info(strings[5], strings[14] + url);
					return null;
				}
				if (404 == responseCode) {
					Logger.info(strings[5], strings[17] + url);
					return null;
				}
				Logger.info(strings[5], strings[11] + responseCode + strings[13] + url);
				return null;
			}
			if (attempt >= maxRetries)
				return null;
			attempt++;
			// The delay grows linearly: with 5000 ms the waits are 5000, 10000, 15000, 20000 and
			// 25000 ms, and null follows the sixth failed try.
			long delay = attempt * retryInterval;
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Holds twenty decoded entries shared by every method: index 5 is the tag of each Logger call,
	 * and indexes 7 and 8 are header names paired with values 0 and 10.
	 */
	private static final String[] strings;

	static
	{
		String encoded = "";
		String[] decoded = new String[20];

		// State -1 fills slot 0 through the default branch, states 0 to 17 fill slots 1 to 18, and
		// state 18 fills slot 19 and leaves the outer loop.
		int state = -1;
		decoding:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			// strings of at most one character are decoded before the length is checked
			boolean decode = length <= 1;
			while (true) {
				if (decode) {
					// each character is XORed with a five-byte repeating key
					char c = chars[pos];
					switch (pos % 5) {
					case 1:
						chars[pos] = ((char) (c ^ 0x39));
						break;
					case 0:
						chars[pos] = ((char) (c ^ 0x67));
						break;
					case 2:
						chars[pos] = ((char) (c ^ 0x20));
						break;
					case 3:
						chars[pos] = ((char) (c ^ 0x6f));
						break;
					default:
						chars[pos] = ((char) (c ^ 0x74));
					}
					pos++;
					decode = false;
					continue;
				}
				// After each decoded character the flag is cleared and pos is compared with the
				// length, so each later position is decoded once before the loop exits.
				if (length <= pos)
					break;
				decode = true;
			}
			// Decoded values are interned, so equal strings share one instance.
			String value = new String(chars).intern();
			switch (state) {
			case 0:
				decoded[1] = value;
				encoded = "";
				state = 1;
				break;
			case 1:
				decoded[2] = value;
				encoded = "";
				state = 2;
				break;
			case 2:
				decoded[3] = value;
				encoded = "";
				state = 3;
				break;
			case 3:
				decoded[4] = value;
				encoded = "";
				state = 4;
				break;
			case 4:
				decoded[5] = value;
				encoded = "";
				state = 5;
				break;
			case 5:
				decoded[6] = value;
				encoded = "";
				state = 6;
				break;
			case 6:
				decoded[7] = value;
				encoded = "";
				state = 7;
				break;
			case 7:
				decoded[8] = value;
				encoded = "";
				state = 8;
				break;
			case 8:
				decoded[9] = value;
				encoded = "";
				state = 9;
				break;
			case 9:
				decoded[10] = value;
				encoded = "";
				state = 10;
				break;
			case 10:
				decoded[11] = value;
				encoded = "";
				state = 11;
				break;
			case 11:
				decoded[12] = value;
				encoded = "";
				state = 12;
				break;
			case 12:
				decoded[13] = value;
				encoded = "";
				state = 13;
				break;
			case 13:
				decoded[14] = value;
				encoded = "";
				state = 14;
				break;
			case 14:
				decoded[15] = value;
				encoded = "";
				state = 15;
				break;
			case 15:
				decoded[16] = value;
				encoded = "";
				state = 16;
				break;
			case 16:
				decoded[17] = value;
				encoded = "";
				state = 17;
				break;
			case 17:
				decoded[18] = value;
				state = 18;
				encoded = "";
				break;
			case 18:
				decoded[19] = value;
				break decoding;
			default:
				decoded[0] = value;
				encoded = "";
				state = 0;
				break;
			}
		}
		strings = decoded;
	}
}
