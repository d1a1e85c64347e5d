/*
 * Builds a signature for a parameter map through SignatureBuilder; the method is static
 * synchronized, so only one call runs at a time.
 */
package app.security;

import android.content.Context;

import java.util.Map;

import app.sign.SignatureBuilder;

public class RequestEncoder {
	public static synchronized String encode(Context context,
			Map<String, String> params) {
		return new SignatureBuilder(context).build(params);
	}
}
