/*
 * Builds one OkHttp client, with a 15 second connect and a 30 second read timeout, the first time
 * getInstance is called, and returns that same client afterwards.
 */
package http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttp client that downloads and image loads share.
 */
public class HttpClientManager {
    public static volatile HttpClientManager instance;

    public final OkHttpClient client;

    public HttpClientManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClientManager getInstance() {
        // Double-checked locking: the volatile read lets later calls skip the lock, and the second
        // check inside it keeps two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
