/*
 * Stand-in for OkHttp Profiler (com.itkacher.okhttpprofiler.OkHttpProfilerInterceptor), a small
 * replacement written for this project. It records nothing and passes every call on unchanged.
 */
package com.itkacher.okhttpprofiler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpProfilerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
