/*
 * Shows a full-screen progress dialog with an optional message, built from progress_dialog_layout
 * with no title and a transparent window. The dialog is held in a static field shared by all
 * wrappers of this class, and getInstance keeps one wrapper per context, replacing it when the
 * context changes. The constructor reuses the dialog while the same activity owns it, and
 * dismissDialog clears both static fields so the next call starts over.
 */
package com.app.foodmandu.util.progresswheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.foodmandu.R;

public class ProgressDialog {
    private static ProgressDialog sInstance;
    private static Dialog mDialog;
    private final Context mContext;
    private TextView mMessageTextView;
    private boolean cancelable;

    public ProgressDialog(Context mContext) {
        this.mContext = mContext;

        if(mContext != null && !((Activity) mContext).isFinishing()){
            // A dialog owned by another activity is replaced, which binds the new dialog to this
            // activity's window.
            if (mDialog == null || mDialog.getOwnerActivity() != mContext) {
                mDialog = new Dialog(mContext, R.style.NewDialog);
                mDialog.setOwnerActivity((Activity) mContext);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.progress_dialog_layout);
                if(mDialog.getWindow() != null)
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));

                if(cancelable){
                    mDialog.setCancelable(true);
                }
                else{
                    mDialog.setCancelable(false);
                }

            }
            // The message view is looked up whether the dialog was just built or reused, so
            // setMessage works for every wrapper made while the activity is alive.
            mMessageTextView  = mDialog.findViewById(R.id.messageTextView);
        }
    }

    public static ProgressDialog getInstance(Context mContext) {
        // Example: a first call from activity A builds a wrapper, and a second call from A returns
        // the same one. A call from B then builds a new wrapper, and its constructor builds a new
        // dialog.
        if (sInstance == null || sInstance.mContext != mContext) {
            sInstance = new ProgressDialog(mContext);
        }
        return sInstance;
    }

    public void showProgress() {
        if(!((Activity) mContext).isFinishing()){
            try {
                mDialog.show();
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }

    public void showProgresss() {
        if(mDialog != null){
            try {
                mDialog.show();
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }

    public boolean isShowing(){
        if(mDialog != null){
            return mDialog.isShowing();
        }
        else{
            return false;
        }
    }

    public void setCancelable(boolean isCancelable){
        this.cancelable = isCancelable;

    }

    public void setMessage(String message){
        if(mMessageTextView != null) {
            mMessageTextView.setVisibility(View.VISIBLE);
            mMessageTextView.setText(message);
        }
    }

    public void dismissDialog() {
        if(mDialog != null && isShowing()){
            try{
                mDialog.dismiss();

            }catch (IllegalArgumentException err){
                mDialog = null;
                sInstance = null;
            }catch (Exception ex){
                ex.printStackTrace();
            }
            mDialog = null;
            sInstance = null;
        }

    }
}
