package okhttp;

import android.util.Log;

import b7.d0_2;
import b7.f0_2;
import b7.f_2;
import b7.g0_2;
import b7.g_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import g2.c_2;
import g2.k_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import image.option.e_2;

import s1.h_2;

/**
 * This Glide fetcher runs a request for url through client. As the g_2 callback, it gets the
 * outcome in c (failure) or d (response).
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, g_2 {

    public final f_2.a_2 client;
    public final h_2 url;

    public InputStream stream;
    public g0_2 responseBody;
    public DataFetcher.DataCallback<? super InputStream> callback;

    /**
     * The field is volatile because cancel() may read it on a different thread from the one
     * loadData ran on.
     */
    public volatile f_2 call;

    public OkHttpFetcher(f_2.a_2 client, h_2 url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // An IOException from the stream is swallowed so that the body is still closed and the
        // callback cleared.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void c(f_2 call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void cancel() {
        f_2 local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public void d(f_2 call, f0_2 response) {
        responseBody = response.n();
        // The stream and body are kept in fields so that cleanup() can close them after the
        // callback has consumed the stream.
        if (response.t()) {
            long contentLength = ((g0_2) k_2.d(responseBody)).A();
            stream = c_2.A(responseBody.n(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new e_2(response.O(), response.J()));
        }
    }

    @Override
    public m1.a_2 getDataSource() {
        return m1.a_2.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        d0_2.a_2 requestBuilder = new d0_2.a_2().i(url.h());
        // Every header entry of url is copied onto the request builder.
        for (Map.Entry headerEntry : (Set<Map.Entry>) url.e().entrySet()) {
            requestBuilder.a((String) headerEntry.getKey(), (String) headerEntry.getValue());
        }

        d0_2 request = requestBuilder.b();
        // The callback is set before the call is enqueued, so c or d see it when they run.
        this.callback = callback;

        call = client.a(request);
        call.A(this);
    }

}
