/*
 * Lets callers show or hide a loading indicator without knowing which screen they are on.
 */
package com.elnonex.baselib.base;

public interface IView {

    void showLoadingView();

    void hiddenLoadingView();
}
