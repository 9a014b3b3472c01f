/*
 * A result callback for single-value loads receives a success value, an error message, or a
 * no-network signal.
 */
package com.example.gzj.presenter;

public interface OnLoadListener<T> {
    void onSuccess(T success);

    void onError(String msg);

    void networkError();
}
