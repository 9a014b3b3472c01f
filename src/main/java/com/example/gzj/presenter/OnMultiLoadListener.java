/*
 * Like OnLoadListener, but success also carries an int, the last_page count in the teacher models.
 */
package com.example.gzj.presenter;

public interface OnMultiLoadListener<T> {
    void onSuccess(T success, int total);

    void onError(String msg);

    void networkError();
}
