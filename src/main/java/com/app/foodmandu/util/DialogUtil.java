/*
 * Builds and shows the app's modal dialogs: a scrollable phone-number list, a two-button message
 * dialog, a cancel-order reason form and a "call us" picker. Each dialog is created, wired and
 * shown inside one static call, and results go back through the listener passed in rather than a
 * return value. The call-us entry reads the stored contacts into a list of number strings, then
 * reuses the phone-number list dialog so that tapping a row opens the dialer. The cancel-order
 * form keeps the last checked reason id in a local array shared by its click handlers.
 */
package com.app.foodmandu.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.AppContacts;
import com.app.foodmandu.model.listener.OnCancelOrderClickListener;
import com.app.foodmandu.model.listener.OnDialogClickListener;
import com.app.foodmandu.model.listener.OnViewClickListener;
import com.app.foodmandu.model.orderHistoryDetail.OrderCancelOptions;
import com.app.foodmandu.util.callDialog.PhoneListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Show contact list dialog
     *
     * @param context        {@link Context}
     * @param numberList     {@link List<String>} phone number list
     * @param onViewListener {@link OnViewClickListener}
     */
    public static void showContactListDialog(final Context context, List<String> numberList, final OnViewClickListener onViewListener) {
        // setContentView must run before the findViewById calls below, because they search only
        // the dialog's own content.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_number_list);
        RecyclerView rcv = dialog.findViewById(R.id.rcvPhoneNo);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        btnCancel.setOnClickListener(view -> dialog.dismiss());
        // The row callback reports the tapped index into numberList first and dismisses
        // afterwards, so the caller can still read the list at that position.
        rcv.setAdapter(new PhoneListAdapter(numberList, position -> {
            onViewListener.onClick(position);
            dialog.dismiss();
        }));
        dialog.show();
    }

    /**
     * Show pose neg message dialog
     *
     * @param context     {@link Context}
     * @param listener    {@link OnDialogClickListener}
     * @param title       {@link String} title
     * @param msg         {@link String} message
     * @param btnPosName  {@link String} btn_positive_name
     * @param btnNegName  {@link String} btn_negative_name
     * @param isCancel    {@link boolean} is cancelable
     */
    public static void showPoseNegMessageDialog(final Context context,
                                                String title,
                                                String msg,
                                                String btnPosName,
                                                String btnNegName,
                                                boolean isCancel,
                                                final OnDialogClickListener<Void> listener) {

        // Each button handler calls the listener and then dismisses, so the listener must not be
        // null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(btnPosName,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onPosClicked();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(btnNegName,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onNegClicked();
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        // isCancel only decides whether a touch outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.show();
    }

    /**
     * Show dialog for cancel reason
     *
     * @param context     {@link Context}
     * @param data        {@link List<OrderCancelOptions>} list
     * @param listener    {@link OnCancelOrderClickListener}
     */
    public static void showCancelOrderDialog(final Context context,
                                             List<OrderCancelOptions> data,
                                             final OnCancelOrderClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_cancel_order);
        // getWindow can return null; when it doesn't, the window is widened to full screen width
        // so the form isn't squeezed to its content width.
        if (dialog.getWindow() != null){
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        Button btnSubmitCancelOrder = dialog.findViewById(R.id.btnSubmitCancelOrder);
        RadioGroup rgCancelReason = dialog.findViewById(R.id.rdgCancelReason);
        EditText etReason = dialog.findViewById(R.id.edtOthers);
        FrameLayout lytClose = dialog.findViewById(R.id.lytClose);
        TextView txtSelectReason = dialog.findViewById(R.id.txtSelectReason);

        // A one-element array lets the anonymous listeners write to it, since captured locals must
        // be effectively final. It holds the last checked radio id and starts at 0.
        final int[] selectedId = new int[1];

        btnSubmitCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is RadioGroup's "nothing checked" value; the hint is shown and the dialog
                // stays open.
                if (rgCancelReason.getCheckedRadioButtonId() == -1) {
                    txtSelectReason.setVisibility(View.VISIBLE);
                } else {
                    // Only the option whose id is 1 requires typed text. For example, id 1 with "
                    // " trims to empty, so an error is shown and nothing is submitted, while any
                    // other id submits even an empty trimmed reason.
                    if (selectedId[0] == 1) {
                        if (etReason.getText().toString().trim().isEmpty()) {
                            etReason.setError(context.getString(R.string.txtSpecifyReason));
                        } else {
                            // The dialog is dismissed before the listener runs, so the callback
                            // can open new UI without this dialog on top.
                            dialog.dismiss();
                            listener.onClick(rgCancelReason.getCheckedRadioButtonId(), etReason.getText().toString().trim());
                        }
                    } else {
                        dialog.dismiss();
                        listener.onClick(rgCancelReason.getCheckedRadioButtonId(), etReason.getText().toString().trim());
                    }

                }
            }
        });

        rgCancelReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any selection hides the "select a reason" hint again.
                txtSelectReason.setVisibility(View.GONE);
                selectedId[0] = checkedId;
            }
        });

        lytClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each option's id becomes its radio button's view id, so getCheckedRadioButtonId hands
        // the listener the option id itself.
        for (int i = 0; i < data.size(); i++) {
            RadioButton radioButton = getRadioButton(context);
            radioButton.setId(data.get(i).getId());
            radioButton.setText(data.get(i).getTitle());
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            rgCancelReason.addView(radioButton);
        }
        dialog.show();
    }

    /**
     * The padding is given in raw pixels, not dp, so it looks smaller on denser screens.
     */
    private static RadioButton getRadioButton(Context context) {
        RadioButton radio = new RadioButton(context);
        radio.setButtonDrawable(context.getDrawable(R.drawable.custom_radiobutton));
        radio.setPadding(16, 16, 16, 16);
        return radio;
    }

    /**
     * Show contact list
     *
     * @param context     {@link Context}
     */
    public static void showCallUsAlertDialog(Context context) {
        // With no context nothing is shown, not even the toast.
        if (context == null) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.txtChoosePhoneNumber));
        List<AppContacts> numberList = AppContacts.getAll();

        // An empty contact list shows a toast instead of a dialog.
        if (numberList.size() > 0) {
            List<String> contacts = new ArrayList<>();
            for (int i = 0; i < AppContacts.getAll().size(); i++) {
                contacts.add(numberList.get(i).getappContacts());
            }
            {
                // ACTION_DIAL only opens the dialer with "tel:" plus the number filled in; the
                // user still has to place the call.
                showContactListDialog(context, contacts, position -> {
                    context.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + contacts.get(position))));
                });
            }
        } else {
            Toast.makeText(context, context.getString(R.string.txtNoContacts), Toast.LENGTH_SHORT).show();
        }
    }
}
