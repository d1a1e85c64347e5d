/*
 * Sends an HttpRequest as a GET over HttpURLConnection. execute opens the URL and copies the
 * request's headers in insertion order. It then reads the status, drains the body through
 * readBytes and decodes it as UTF-8 into an HttpResponse. The connection is disconnected in every
 * case, including when reading throws.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs HttpRequests over HttpURLConnection.
 */
public final class HttpClient
{
    private HttpClient()
    {
    }

    /**
     * Sends the GET request and reads the whole answer, error bodies included.
     *
     * @param context unused, may be null
     */
    public static HttpResponse execute(Object context, HttpRequest request) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try
        {
            for (Map.Entry<String, String> header : request.headers.entrySet())
            {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            int statusCode = connection.getResponseCode();
            // Statuses of 400 and above have their body on the error stream; getInputStream would
            // throw for them instead, so the body of a 404 page would be lost.
            InputStream stream = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = "";
            // The error stream can be null when there is no body to read, and the body then stays
            // empty.
            if (stream != null)
            {
                try
                {
                    body = new String(readBytes(stream), "UTF-8");
                }
                finally
                {
                    stream.close();
                }
            }
            return new HttpResponse(statusCode, connection.getHeaderFields(), body);
        }
        finally
        {
            connection.disconnect();
        }
    }

    /** Reads the stream to its end. */
    public static byte[] readBytes(InputStream stream) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = stream.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
