/*
 * Contract for presenters: each must provide a start method.
 */
package com.example.gzj.base;

public interface BasePresenter {

    void start();

}
