package http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs plain GET requests on the shared client; the caller closes the response.
 */
public class HttpRequester {
    public static final HttpRequester instance = new HttpRequester();

    public static HttpRequester getInstance() {
        return instance;
    }

    public Response get(String url) throws IOException {
        Request request = new Request.Builder().get().url(url).build();
        // execute blocks the calling thread until headers arrive. Non-2xx codes still return a
        // Response; only I/O failures throw.
        return HttpClientManager.getInstance().getClient().newCall(request).execute();
    }
}
