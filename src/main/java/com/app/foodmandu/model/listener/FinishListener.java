/*
 * No result and no error is passed; the callback only marks that the work ended.
 */
package com.app.foodmandu.model.listener;

/** Called once a piece of work is done. */
public interface FinishListener {
    void onFinish();
}
