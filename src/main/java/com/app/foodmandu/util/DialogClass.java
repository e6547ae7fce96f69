/*
 * Shows notice popups as transparent AlertDialogs built from custom layouts, records notice ids in
 * Prefs, and routes button taps either to an OnNoticeClickListener or to this class's own click
 * handler. The most recently built notice popup is kept in the dialog field, which dismissDialog
 * closes. showLottieDialog shows its notice and then, after a short delay, stacks a
 * self-dismissing animation dialog on top.
 */
package com.app.foodmandu.util;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.foodmandu.Notice;
import com.app.foodmandu.R;
import com.app.foodmandu.model.listener.OnItemClickListener;
import com.app.foodmandu.model.listener.OnNoticeClickListener;
import com.app.foodmandu.util.prefs.Prefs;
import com.squareup.picasso.Picasso;

public class DialogClass implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Event names are matched with equals against the event argument of the string-based
     * showDialog. They decide the layout and whether the notice id is saved.
     */
    public static String Festival = "FoodFest2019";
    public static String Melderel = "Melderel";
    public static String Daraz = "Daraz";
    public static String Mega = "Mega";
    public static String Game_Info = "Game_Info";
    public static String Game_UnSuccess = "Game_UnSuccess";
    public static String Game_Success = "Game_Success";
    public static String Game_Win = "Game_Win";
    public static String Game_Loose = "Game_Loose";
    private final Context context;
    private final OnItemClickListener listener;
    /**
     * This is replaced each time a show method builds a popup, so dismissDialog closes only the
     * newest one.
     */
    private AlertDialog dialog;
    private View dialogView;
    private LayoutInflater factory;
    private String event = "";
    OnShareClickListener onShareClickListener;

    public DialogClass(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * The id is saved under noticeKey before the checks, so a notice that is skipped is still
     * recorded. Nothing is shown if the text is empty or the id is empty or "0".
     */
    public void showDialog(Notice notice, OnNoticeClickListener listener, String noticeKey) {
        Prefs.putString(noticeKey, notice.getNoticeId());
        if (!notice.getNoticeString().isEmpty() && !notice.getNoticeId().equalsIgnoreCase("0") && !notice.getNoticeId().isEmpty()) {
            dialog = new AlertDialog.Builder(context).create();
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.animationDialog;
            }
            factory = LayoutInflater.from(context);
            dialogView = factory.inflate(R.layout.home_festival_notice_dialog_layout, null);
            dialog.setView(dialogView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView imgOverlap = dialogView.findViewById(R.id.overlapImage);
            RelativeLayout layoutTop = dialogView.findViewById(R.id.layoutTop);

            ImageView imgNoticeBanner = dialogView.findViewById(R.id.imgNoticeBanner);
            Button btnGotito = dialogView.findViewById(R.id.goto_button);
            final Button btnclose = dialogView.findViewById(R.id.close_button);
            TextView txvClose = dialogView.findViewById(R.id.txvClose);

            // With a banner image, the overlap graphic and top layout are hidden, the text-style
            // close is used, and the dialog cannot be cancelled by back or outside taps. Without
            // an image, the overlap layout and the button-style close are shown, and cancelability
            // keeps its default.
            if (notice.getImagePath() != null && !notice.getImagePath().isEmpty()) {
                Picasso.get().load(notice.getImagePath()).into(imgNoticeBanner);
                imgNoticeBanner.setVisibility(View.VISIBLE);
                imgOverlap.setVisibility(View.GONE);
                layoutTop.setVisibility(View.GONE);
                // The close control gets the ok title and a handler only when an ok title is
                // supplied. That handler reports cancel first and then dismisses.
                if (notice.getOkTitle() != null && !notice.getOkTitle().isEmpty()) {
                    txvClose.setText(notice.getOkTitle());
                    txvClose.setOnClickListener(v -> {
                        listener.onCancelClick();
                        dismissDialog();
                    });
                    txvClose.setVisibility(View.VISIBLE);
                    btnclose.setVisibility(View.GONE);
                }
                dialog.setCancelable(false);
            } else {
                imgNoticeBanner.setVisibility(View.GONE);
                imgOverlap.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.VISIBLE);

                if (notice.getOkTitle() != null && !notice.getOkTitle().isEmpty()) {
                    btnclose.setText(notice.getOkTitle());
                    btnclose.setOnClickListener(v -> {
                        listener.onCancelClick();
                        dismissDialog();
                    });
                    btnclose.setVisibility(View.VISIBLE);
                    txvClose.setVisibility(View.GONE);
                }
            }

            TextView noticeText = dialogView.findViewById(R.id.notice_text);
            noticeText.setClickable(true);
            noticeText.setMovementMethod(LinkMovementMethod.getInstance());
            noticeText.setText(Html.fromHtml(notice.getNoticeString()));

            if (notice.getActionTitle() != null && !notice.getActionTitle().isEmpty()) {
                btnGotito.setVisibility(View.VISIBLE);
                btnGotito.setText(notice.getActionTitle());
                // The dialog is dismissed before onClick runs, so the listener acts with the popup
                // already closing.
                btnGotito.setOnClickListener(v -> {
                    dismissDialog();
                    listener.onClick();
                });
            } else {
                btnGotito.setVisibility(View.GONE);
            }
            dialog.setOnDismissListener(this);
            dialog.show();
        }


    }

    /**
     * The id is saved under NOTICE_ID only for events outside the game, Mega and Melderel names,
     * so Festival, Daraz or any other value is recorded. As with the Notice version, nothing is
     * shown for empty text or an id that is empty or "0".
     */
    void showDialog(String noticeText, String noticeID, String event, boolean isCancel) {
        if (!event.equals(Melderel) && !event.equals(Game_Win) && !event.equals(Game_Loose)
                && !event.equals(Game_Success) && !event.equals(Game_UnSuccess)
                && !event.equals(Game_Info) && !event.equals(Mega)) {
            Prefs.putString("NOTICE_ID", noticeID);
        }
        this.event = event;
        if (!noticeText.isEmpty() && !noticeID.equalsIgnoreCase("0") && !noticeID.isEmpty()) {
            dialog = new AlertDialog.Builder(context).create();
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.animationDialog;

            factory = LayoutInflater.from(context);
            boolean checkHtml = false;
            // Festival notices use the festival layout with plain text. Every other event uses the
            // standard notice layout and parses the text as HTML, so "<b>Hi</b>" shows as bold.
            if (event.equals(Festival)) {
                dialogView = factory.inflate(R.layout.home_festival_notice_dialog_layout, null);
            } else {
                dialogView = factory.inflate(R.layout.notice_dialog_layout, null);
                checkHtml = true;
            }
            dialog.setView(dialogView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(isCancel);

            TextView noticeTextView = dialogView.findViewById(R.id.notice_text);
            noticeTextView.setClickable(true);
            noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
            if (checkHtml) {
                noticeTextView.setText(Html.fromHtml(noticeText));
            } else {
                noticeTextView.setText(noticeText);
            }

            // The null check covers a layout without close_button. When the button is present,
            // taps go to onClick, which dismisses.
            Button btnOk = dialogView.findViewById(R.id.close_button);
            if (btnOk != null) {
                btnOk.setOnClickListener(this);
            }
            dialog.setOnDismissListener(this);
            dialog.show();
        }
    }

    /**
     * This applies the same save step and show checks as showDialog(Notice…). The close button
     * gets its cancel handler whether or not an ok title is given, and the dialog cannot be
     * cancelled.
     */
    public void showLottieDialog(Notice notice, OnNoticeClickListener listener, String noticeKey) {
        Prefs.putString(noticeKey, notice.getNoticeId());

        if (!notice.getNoticeString().isEmpty() && !notice.getNoticeId().equalsIgnoreCase("0") && !notice.getNoticeId().isEmpty()) {
            dialog = new AlertDialog.Builder(context).create();
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.animationDialog;
            }
            factory = LayoutInflater.from(context);
            dialogView = factory.inflate(R.layout.home_aniversary_notice_dialog_layout, null);
            dialog.setView(dialogView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button btnGotito = dialogView.findViewById(R.id.goto_button);
            final Button btnclose = dialogView.findViewById(R.id.close_button);
            TextView noticeText = dialogView.findViewById(R.id.notice_text);

            if (notice.getOkTitle() != null && !notice.getOkTitle().isEmpty()) {
                btnclose.setText(notice.getOkTitle());
            }
            btnclose.setOnClickListener(v -> {
                listener.onCancelClick();
                dismissDialog();
            });

            noticeText.setClickable(true);
            noticeText.setMovementMethod(LinkMovementMethod.getInstance());
            noticeText.setText(Html.fromHtml(notice.getNoticeString()));

            // The literal string "null" counts as a missing action title. When there is an action,
            // the close button is hidden, so the goto button is the way out; without one, only the
            // close button is visible.
            if (notice.getActionTitle() != null && !notice.getActionTitle().isEmpty() && !notice.getActionTitle().equals("null")) {
                btnGotito.setVisibility(View.VISIBLE);
                btnclose.setVisibility(View.GONE);
                btnGotito.setText(notice.getActionTitle());
                btnGotito.setOnClickListener(v -> {
                    dismissDialog();
                    listener.onClick();
                });
            } else {
                btnGotito.setVisibility(View.GONE);
                btnclose.setVisibility(View.VISIBLE);
            }
            dialog.setCancelable(false);
            dialog.setOnDismissListener(this);

            dialog.getWindow().setDimAmount(0);
            dialog.show();

            // The no-argument Handler posts to the calling thread's looper, so this must run on a
            // thread that has one. The 100 ms delay builds the overlay after the notice dialog has
            // been shown.
            Handler handler = new Handler();
            handler.postDelayed(() -> showCelebration(), 100);
        }

    }

    /**
     * This builds a second transparent, undimmed dialog that holds a one-shot Lottie animation. It
     * is a local variable, so the dialog field still points at the notice and dismissDialog does
     * not close this overlay.
     */
    private void showCelebration() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.windowAnimations = R.style.animationDialog;
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.home_celebration, null);
        dialog.setView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0);

        LottieAnimationView lavCelebration = dialogView.findViewById(R.id.lavCelebration);
        // loop(false) plays the animation once, so onAnimationEnd fires and the overlay dismisses
        // itself.
        lavCelebration.loop(false);
        lavCelebration.playAnimation();
        lavCelebration.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        dialog.show();
    }

    /**
     * The null check is needed because the field stays null until a show method passes its checks.
     */
    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    public interface OnShareClickListener {
        void onShare();
    }

    /**
     * It returns this so the call can be chained after the constructor.
     */
    public DialogClass setShareListener(OnShareClickListener listener) {
        onShareClickListener = listener;
        return this;
    }

    /**
     * Handles taps for views registered with this class, and every listed id just dismisses. In
     * the code shown, only the close button of the string-based showDialog is registered here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goto_button:
            case R.id.txvClose:
                dismissDialog();
                break;
            case R.id.close_button:
                dismissDialog();
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
