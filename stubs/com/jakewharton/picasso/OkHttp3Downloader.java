// Stand-in for com.jakewharton.picasso.OkHttp3Downloader, written for this project: the served 1.1.0 is built for
// Picasso 2.5 and fails with Picasso 2.8, which ships the same downloader; this one hands each call on to it.
package com.jakewharton.picasso;

import com.squareup.picasso.Downloader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttp3Downloader implements Downloader {

    private final Downloader picasso;

    public OkHttp3Downloader(OkHttpClient client) {
        picasso = new com.squareup.picasso.OkHttp3Downloader(client);
    }

    @Override
    public Response load(Request request) throws java.io.IOException {
        return picasso.load(request);
    }

    @Override
    public void shutdown() {
        picasso.shutdown();
    }
}
