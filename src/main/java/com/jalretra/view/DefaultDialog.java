/*
 * Builds a styled dialog through a fluent Builder. The setters only record the title, message,
 * custom content view, button texts, listeners and flags, and create() inflates the default_dialog
 * layout and applies them in one pass. create() shows either the two-button or the single-button
 * container, depending on whether both buttons were requested, and hides the other. A button click
 * first calls its stored listener with the dialog and the button constant, then dismisses the
 * dialog unless auto-dismiss is off. A subclass builder presets a non-cancelable error dialog
 * whose button pops the top fragment of a BaseActivity.
 */
package com.jalretra.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.R;
import com.jalretra.base.BaseActivity;
import com.jalretra.util.ResourceUtil;

/**
 * 通用dialog
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        this(context, 0);
    }

    /**
     * id is the theme resource handed to Dialog; 0 selects the context's default dialog theme.
     */
    public DefaultDialog(Context context, int id) {
        super(context, id);
    }

    /**
     * Creates an {@link DefaultDialog} with the arguments supplied to this builder.
     */
    public static class Builder {
        /**
         * Used to resolve string resources in the setters and passed to the dialog in create().
         */
        private Context context;
        private String message;
        private String title;

        private String positiveButtonText;

        private String negativeButtonText;

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnDismissListener dismissListener;

        private View contentView;

        /**
         * cancelAble and autoDismiss default to true. Both buttons stay hidden until a
         * setPositiveButton or setNegativeButton overload is called.
         */
        private boolean cancelAble = true;
        private boolean showPositiveButton;
        private boolean showNegativeButton;
        private boolean autoDismiss = true;

        /**
         * Used only when the content view has no layout params of its own at create() time.
         */
        private android.view.ViewGroup.LayoutParams contentViewLayoutParam;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resource text is resolved right away with the builder's context, not when the dialog
            // is built.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the contentView is not added to the Dialog...
         */
        public Builder setContentView(View v) {
            // Defaults to wrap_content in both directions.
            return setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the contentView is not added to the Dialog...
         */
        public Builder setContentView(View v, android.view.ViewGroup.LayoutParams lp) {
            contentView = v;
            contentViewLayoutParam = lp;
            return this;
        }

        /**
         * Set a button(ok)
         */
        public Builder setButton() {
            // Resolves to the listener overload, so this shows a positive button with the default
            // label and no listener. Clicking it only dismisses, and only when auto-dismiss is on.
            setPositiveButton(null);
            return this;
        }

        /**
         * Set a button(ok)
         * 
         * @param listener
         *            The {@link DialogInterface.OnClickListener} to use.
         */
        public Builder setButton(DialogInterface.OnClickListener listener) {
            setPositiveButton(listener);
            return this;
        }

        /**
         * Set a button(buttonText)
         * 
         * @param listener
         *            The {@link DialogInterface.OnClickListener} to use.
         */
        public Builder setButton(String buttonText, DialogInterface.OnClickListener listener) {
            setPositiveButton(buttonText, listener);
            return this;
        }

        /**
         * setPositiveButton
         */
        public Builder setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
            // A null buttonText is allowed; create() then puts in the default positive label.
            positiveButtonText = buttonText;
            positiveButtonClickListener = listener;
            showPositiveButton = true;
            return this;
        }

        /**
         * setPositiveButton
         * 
         * @param listener
         *            The {@link DialogInterface.OnClickListener} to use.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            // The default label comes from ResourceUtil, not from the builder's context.
            setPositiveButton(ResourceUtil.getString(R.string.default_dialog_btn_positive), listener);
            return this;
        }

        /**
         * setPositiveButton
         */
        public Builder setPositiveButton() {
            setPositiveButton(null);
            return this;
        }

        /**
         * setNegativeButton
         * 
         * @param listener
         *            The {@link DialogInterface.OnClickListener} to use.
         */
        public Builder setNegativeButton(String buttonText, DialogInterface.OnClickListener listener) {
            // As with the positive button, a null text falls back to the default negative label in
            // create().
            negativeButtonText = buttonText;
            negativeButtonClickListener = listener;
            showNegativeButton = true;
            return this;
        }

        /**
         * setNegativeButton
         * 
         * @param listener
         *            The {@link DialogInterface.OnClickListener} to use.
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            setNegativeButton(ResourceUtil.getString(R.string.default_dialog_btn_negative), listener);
            return this;
        }

        /**
         * setNegativeButton
         */
        public Builder setNegativeButton() {
            setNegativeButton(null);
            return this;
        }

        /**
         * is cancleable
         */
        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        /**
         * DismissListener
         * 
         * @param listener
         *            The {@link DialogInterface.OnDismissListener} to use.
         */
        public Builder setOndismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * is auto Dismiss
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            // When false, a click only runs the listener, and the caller must dismiss the dialog
            // itself.
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * create
         */
        public DefaultDialog create() {

            // Each call builds a fresh dialog from the builder's current state, so one builder can
            // produce several dialogs.
            final DefaultDialog dialog = new DefaultDialog(context, R.style.default_dialog);
            dialog.setContentView(R.layout.default_dialog);
            TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            // A null title hides the title view instead of leaving an empty row.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            View twoButtonLayout = dialog.findViewById(R.id.dialog_twoButtonContainer);
            View singleButtonLayout = dialog.findViewById(R.id.dialog_singleButtonContainer);
            Button positiveButton;
            Button negativeButton;
            // The two-button container is used only when both buttons were requested. In every
            // other case the single button is bound to the positive button's text and listener.
            if (showNegativeButton && showPositiveButton) {
                singleButtonLayout.setVisibility(View.GONE);
                positiveButton = (Button) dialog.findViewById(R.id.dialog_positiveButton);
                negativeButton = (Button) dialog.findViewById(R.id.dialog_negativeButton);
            } else {
                twoButtonLayout.setVisibility(View.GONE);
                positiveButton = (Button) dialog.findViewById(R.id.dialog_singleButton);
                negativeButton = null;
            }

            if (positiveButton != null) {
                positiveButton.setText(positiveButtonText == null ? ResourceUtil.getString(R.string.default_dialog_btn_positive)
                        : positiveButtonText);
                // The listener receives BUTTON_POSITIVE and runs before any automatic dismissal.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        if (autoDismiss) dialog.dismiss();
                    }
                });
            }

            // negativeButton is null in the single-button case, so this block is skipped there.
            if (negativeButton != null) {
                negativeButton.setText(negativeButtonText == null ? ResourceUtil.getString(R.string.default_dialog_btn_negative) : negativeButtonText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (autoDismiss) dialog.dismiss();
                    }
                });
            }

            TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
            // A message takes priority over the custom content view. The view is added only when
            // no message is set, and removeAllViews clears the container's layout children first.
            if (message != null) {
                messageView.setText(message);
            } else if (contentView != null) {
                LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialog_content);
                layout.removeAllViews();
                // A view that already carries layout params keeps them; otherwise the params
                // stored by setContentView are used.
                if (contentView.getLayoutParams() != null) {
                    layout.addView(contentView);
                } else {
                    layout.addView(contentView, contentViewLayoutParam);
                }
            }

            dialog.setCancelable(cancelAble);
            // Passes null when no dismiss listener was set.
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }

    /**
     * Builder preset for a blocking error message. The title defaults to the default_dialog_title
     * string, and back or outside taps cannot cancel the dialog. Its single button pops the
     * activity's top fragment, after which the default auto-dismiss closes the dialog.
     */
    public static class ErrorPopTopFragmentBuilder extends Builder {
        private BaseActivity activityContext;

        public ErrorPopTopFragmentBuilder(BaseActivity context, String msg) {
            this(context, ResourceUtil.getString(R.string.default_dialog_title), msg);
        }

        public ErrorPopTopFragmentBuilder(BaseActivity context, String title, String msg) {

            super(context);
            // Kept with the BaseActivity type so the button listener can call popTopFragment.
            this.activityContext = context;
            setTitle(title);
            setMessage(msg);
            setCancelAble(false);
            setButton(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ErrorPopTopFragmentBuilder.this.activityContext.popTopFragment();
                }
            });
        }
    }
}
