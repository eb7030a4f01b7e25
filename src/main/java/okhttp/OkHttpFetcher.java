/*
 * Loads an image URL asynchronously with OkHttp and hands Glide an InputStream. loadData builds a
 * request from the GlideUrl string and its headers, stores Glide's callback and enqueues the call
 * with this object as the OkHttp callback. OkHttp later calls onResponse or onFailure, and both
 * report through the stored callback. The body and stream opened in onResponse stay open until
 * Glide calls cleanup, and cancel has an effect only after loadData has created the call.
 */
package okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import image.option.HttpException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This Glide fetcher runs a request for url through client. As the OkHttp callback, it gets the
 * outcome in onFailure or onResponse.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

    public final Call.Factory client;
    public final GlideUrl url;

    public InputStream stream;
    public ResponseBody responseBody;
    public DataFetcher.DataCallback<? super InputStream> callback;

    /**
     * The field is volatile so that cancel sees the call assigned in loadData even when it runs on
     * a different thread.
     */
    public volatile Call call;

    public OkHttpFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        // The body is closed on its own because onResponse stores it even for a failed status,
        // where no stream is ever created.
        if (responseBody != null) {
            responseBody.close();
        }
        // Dropping the callback stops this fetcher from holding Glide's callback after the load is
        // finished.
        callback = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void cancel() {
        // The volatile field is read once into a local, so the null check and the cancel act on
        // the same reference.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is kept before the status check so that cleanup can close it on both branches.
        responseBody = response.body();
        if (response.isSuccessful()) {
            // checkNotNull throws if a successful response comes without a body.
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // A status outside 200–299, for example 404, is reported as an HttpException that
            // carries the status message and the code 404.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        // Every header stored on the GlideUrl is copied onto the request.
        for (Map.Entry headerEntry : (Set<Map.Entry>) (Set) url.getHeaders().entrySet()) {
            requestBuilder.addHeader((String) headerEntry.getKey(), (String) headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // The callback is set before the call is enqueued, so onFailure or onResponse see it when they run.
        this.callback = callback;

        // The call is stored before it is enqueued so that cancel can reach it while the request
        // is in flight.
        call = client.newCall(request);
        call.enqueue(this);
    }

}
