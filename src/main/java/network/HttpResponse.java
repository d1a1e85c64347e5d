/*
 * Holds the status code, header map and body text of one HTTP response. The fields are public and
 * mutable, and getStatusCode returns the stored code.
 */
package network;

import java.util.List;
import java.util.Map;

public final class HttpResponse
{
    public String body;
    public Map<String, List<String>> headers;
    public int statusCode;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, String str)
    {
        this.body = str;
        this.headers = headers;
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return this.statusCode;
    }
}
