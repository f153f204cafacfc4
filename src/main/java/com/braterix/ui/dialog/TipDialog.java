/*
 * A two-button tip dialog. Its Builder collects a message, button labels and click listeners, then
 * inflates the tip layout and wires them together in create. The right button reports
 * BUTTON_POSITIVE and the left button BUTTON_NEGATIVE to the supplied listeners, and each listener
 * receives the created dialog.
 */
package com.braterix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterix.ui.R;

public class TipDialog extends BaseDialog {

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    public TipDialog(Context context) {
        super(context);
    }

    /**
     * Overrides the base hook with an empty body, so this dialog takes no action of its own when
     * the user touches outside it.
     */
    @Override
    protected void onTouchOutside() {

    }

    /**
     * Each setter returns the builder so calls can be chained. Nothing is inflated until create,
     * and the context given here supplies both the resources and the dialog.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String leftButtonText, rightButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private DialogInterface.OnClickListener negativeButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource text is converted to a String, because getText can return a
            // Spanned rather than a String when the text is styled.
            this.message = context.getText(message).toString();
            return this;
        }

        public Builder setLeftButtonText(String text) {
            this.leftButtonText = text;
            return this;
        }

        public Builder setRightButtonText(String text) {
            this.rightButtonText = text;
            return this;
        }

        public Builder setPositiveButton(
                DialogInterface.OnClickListener listener) {
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(
                DialogInterface.OnClickListener listener) {
            this.negativeButtonListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and inflates a new layout. The builder keeps its values,
         * so it can be called again.
         */
        public TipDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TipDialog dialog = new TipDialog(context,
                    R.style.YiBa_Dialog);
            View layout = inflater.inflate(R.layout.yiba_ad_dialog_tip_layout, null);
            TextView tv_message = (TextView) layout.findViewById(R.id.yiba_tip_message);
            TextView tv_left_button = (TextView) layout.findViewById(R.id.yiba_tip_leftButton);
            TextView tv_right_button = (TextView) layout.findViewById(R.id.yiba_tip_rightButton);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A null message keeps the layout's own text, while an empty string clears it.
            if (message != null) {
                tv_message.setText(message);
            }

            // Button labels are applied only when they are non-empty, so null or "" keeps the
            // layout's default label.
            if (!TextUtils.isEmpty(leftButtonText)) {
                tv_left_button.setText(leftButtonText);
            }

            if (!TextUtils.isEmpty(rightButtonText)) {
                tv_right_button.setText(rightButtonText);
            }

            if (positiveButtonListener != null) {
                // A click only forwards to the listener, so the dialog stays open unless the
                // listener dismisses it.
                tv_right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // Without a negative listener, the left button gets no click handler from this
            // builder.
            if (negativeButtonListener != null) {
                tv_left_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        negativeButtonListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
