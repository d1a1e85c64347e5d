package network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP GET request: the URL and the headers to send.
 */
public final class HttpRequest
{
    public final String url;
    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    public HttpRequest(String url)
    {
        this.url = url;
    }

    public void addHeader(String name, String value)
    {
        this.headers.put(name, value);
    }
}
