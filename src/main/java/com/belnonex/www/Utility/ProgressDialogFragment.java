/*
 * Builds the loading dialog entirely in code: a horizontal row holding a spinner and, when a
 * message was given, a text beside it. onCreateDialog reads the message back from the fragment
 * arguments each time the dialog is built.
 */
package com.belnonex.www.Utility;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading spinner shown while a request runs. The message, when not empty, is shown next to
 * the spinner. It is kept in the arguments so a re-created dialog shows it too.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * The framework re-creates dialog fragments through this public no-argument constructor, and
     * then restores the arguments saved earlier.
     */
    public ProgressDialogFragment() {
    }

    public ProgressDialogFragment(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null arguments, as when this fragment is built with the no-argument constructor, give no
        // message and only the spinner.
        String message = getArguments() != null ? getArguments().getString("message") : null;
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getActivity()));
        if (message != null && !message.isEmpty()) {
            TextView tv_message = new TextView(getActivity());
            tv_message.setText(message);
            tv_message.setPadding(padding, 0, 0, 0);
            layout.addView(tv_message);
        }

        Dialog dialog = new Dialog(getActivity());
        // No title bar, so the window shows only the row.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Touches outside do not dismiss it, so the spinner stays until it is dismissed in code or
        // cancelled with back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
