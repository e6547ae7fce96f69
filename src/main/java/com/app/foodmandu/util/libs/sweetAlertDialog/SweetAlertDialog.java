/*
 * Builds a small alert dialog entirely in code. Callers configure it through chainable setters,
 * before or after it is shown. Each setter stores its value in a field and, once onCreate has
 * built the views, also pushes the value to the matching view. onCreate ends by replaying every
 * stored value, so settings made before show still appear. Both buttons go through the dialog's
 * own onClick, which calls the caller's listener or, when none is set, dismisses the dialog.
 */
package com.app.foodmandu.util.libs.sweetAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small alert dialog: a type mark (or a custom image), title, content text and a confirm button
 * with an optional cancel button. The views are built in code.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Alert types for the constructor. Any other value behaves like NORMAL_TYPE and shows no mark.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private static final int COLOR_ERROR = Color.parseColor("#F27474");
    private static final int COLOR_SUCCESS = Color.parseColor("#A5DC86");
    private static final int COLOR_WARNING = Color.parseColor("#F8BB86");
    private static final int COLOR_BUTTON = Color.parseColor("#AEDEF4");
    private static final int COLOR_CANCEL = Color.parseColor("#D0D0D0");

    /**
     * Fixed at construction; showType reads it once, in onCreate.
     */
    private final int alertType;
    /**
     * When false, setTitleText still stores and sets the text but keeps the title view gone.
     */
    private final boolean showTitle;

    /**
     * Values waiting for the views. The setters keep them here so that onCreate can apply them to
     * views built later.
     */
    private String titleText;
    private String contentText;
    /**
     * Default button labels, used unless a setter replaces them.
     */
    private String confirmText = "OK";
    private String cancelText = "Cancel";
    private boolean showCancel;
    private Drawable customImage;

    /**
     * Null until onCreate runs. The setters check them to know whether the views exist yet.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView markView;
    private ImageView customImageView;
    private Button confirmButton;
    private Button cancelButton;

    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        this(context, alertType, true);
    }

    /**
     * showTitle false leaves the title line out.
     */
    public SweetAlertDialog(Context context, int alertType, boolean showTitle) {
        // showTitle false leaves the title hidden whatever text is set.
        super(context);
        this.alertType = alertType;
        this.showTitle = showTitle;
        // The back key can cancel the dialog, but a tap outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        root.setBackground(background);
        // The minimum width keeps the card from shrinking to fit a short message.
        root.setMinimumWidth(dp(280));

        markView = new TextView(context);
        markView.setGravity(Gravity.CENTER);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        // The mark and the custom image share the 64dp slot above the title. setCustomImage hides
        // whichever one is not used.
        root.addView(markView, new LinearLayout.LayoutParams(dp(64), dp(64)));

        customImageView = new ImageView(context);
        customImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(customImageView, new LinearLayout.LayoutParams(dp(64), dp(64)));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#575757"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(12);
        root.addView(titleView, titleParams);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.parseColor("#797979"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(10);
        root.addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);

        // Cancel is added first, so it sits to the left of confirm.
        cancelButton = makeButton(context, COLOR_CANCEL);
        buttons.addView(cancelButton);
        confirmButton = makeButton(context, COLOR_BUTTON);
        buttons.addView(confirmButton);

        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background lets the rounded white card show its corners instead
            // of the dialog's default frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Replaying the stored values applies everything set before show. showType runs before
        // setCustomImage, so a custom image can still hide the mark.
        showType();
        setTitleText(titleText);
        setContentText(contentText);
        setConfirmText(confirmText);
        setCancelText(cancelText);
        showCancelButton(showCancel);
        setCustomImage(customImage);
    }

    /**
     * Every button built here uses this dialog as its click listener, and onClick tells the
     * buttons apart by identity.
     */
    private Button makeButton(Context context, int color) {
        Button button = new Button(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(5));
        button.setBackground(shape);
        button.setTextColor(Color.WHITE);
        button.setAllCaps(false);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(6);
        params.rightMargin = dp(6);
        button.setLayoutParams(params);
        button.setMinWidth(dp(90));
        return button;
    }

    /**
     * Colors a circle behind the mark text according to the alert type. NORMAL_TYPE and unknown
     * values hide the mark and return before any background is set.
     */
    private void showType() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        switch (alertType) {
            case ERROR_TYPE:
                circle.setColor(COLOR_ERROR);
                markView.setText("\u2715");
                break;
            case SUCCESS_TYPE:
                circle.setColor(COLOR_SUCCESS);
                markView.setText("\u2713");
                break;
            case WARNING_TYPE:
                circle.setColor(COLOR_WARNING);
                markView.setText("!");
                break;
            default:
                markView.setVisibility(View.GONE);
                return;
        }
        markView.setBackground(circle);
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels and truncates: 6dp at density 2.625 is 15.75, which gives 15.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
            // The title shows only when showTitle is on and the text is neither null nor empty.
            titleView.setVisibility(showTitle && text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        if (contentView != null) {
            contentView.setText(text);
            // Null or empty content hides the view, so no blank gap is left.
            contentView.setVisibility(text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null) {
            // Before onCreate only the field is updated, and the replay in onCreate applies it.
            confirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        if (cancelButton != null) {
            // GONE removes the button's space, so the confirm button centers alone in the row.
            cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Shows the image in place of the type mark; null shows no image.
     */
    public SweetAlertDialog setCustomImage(Drawable drawable) {
        customImage = drawable;
        if (customImageView != null) {
            customImageView.setImageDrawable(drawable);
            customImageView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
            if (drawable != null) {
                // The mark is hidden here but never shown again here. Setting null later hides the
                // image and leaves the mark gone, because showType runs only in onCreate.
                markView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Without a listener the confirm button closes the dialog.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        // A listener replaces the default close, so it must dismiss the dialog itself if the
        // dialog should close.
        confirmClickListener = listener;
        return this;
    }

    /**
     * Without a listener the cancel button closes the dialog.
     */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        // As with confirm, a listener set here takes over closing from the default.
        cancelClickListener = listener;
        return this;
    }

    /**
     * Closes the dialog; the window's exit animation, if any, plays.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the fields built in onCreate. Clicks from any
        // other view do nothing.
        if (view == confirmButton) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (view == cancelButton) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }
}
