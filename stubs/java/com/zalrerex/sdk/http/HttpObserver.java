// Stand-in for the zalrerex SDK's HttpObserver: receives one HTTP result or error.
package com.zalrerex.sdk.http;

public abstract class HttpObserver<T> {
    public abstract void onNext(T t);

    public abstract void onError(Throwable e);
}
