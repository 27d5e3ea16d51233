/*
 * Shows a full-screen dialog with a message and one tappable layout. A tap closes the dialog and
 * passes "Ok" to the callback given to the two-argument constructor. The message and callback
 * exist only in fields, so an instance restored without them is removed in onCreate before any
 * dialog is built.
 */
package com.belnonex.www.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belnonex.www.R;

public class SingleButtonFragment extends DialogFragment {
    String strMessage;
    TextView txtMessage;
    LinearLayout layout_submit;
    private DialogInterfaceClick dialogInterface;
    private Activity activity;
    private Dialog dialog;

    public SingleButtonFragment(String strMessage, DialogInterfaceClick dialogInterface) {
        this.strMessage = strMessage;
        this.dialogInterface = dialogInterface;
    }

    /**
     * Used only when the system re-creates the dialog, e.g. after a rotation. The message and
     * callback are gone then, so onCreate drops the dialog; its screen shows a new one if needed.
     */
    public SingleButtonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dialogInterface == null) {
            // With dialog display turned off, the fragment does not call onCreateDialog, which
            // would otherwise run with a null message and callback.
            setShowsDialog(false);
            // Removes the fragment even if the host's state has already been saved, where a plain
            // dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_singlebutton);
        dialog.setCancelable(true);


        // Hide the title divider if the platform theme provides one
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        // The divider may be absent, in which case nothing is changed.
        if (divider != null)
            divider.setBackgroundColor(Color.TRANSPARENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        dialog.show();

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        View view = dialog.getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // MATCH_PARENT in both directions makes the window fill the screen instead of wrapping its
        // content.
        dialog.getWindow().setLayout( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);

        txtMessage=dialog.findViewById(R.id.txtMessage);
        // A null message shows as empty text.
        txtMessage.setText(strMessage);

        layout_submit = dialog.findViewById(R.id.layout_submit);
        layout_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so the callback sees it already
                // gone; the callback always receives the fixed string "Ok".
                dialog.dismiss();
                dialogInterface.dialogClick("Ok");
            }
        });

        return dialog;
    }

}
