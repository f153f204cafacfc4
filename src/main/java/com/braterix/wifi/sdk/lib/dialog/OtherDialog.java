package com.braterix.wifi.sdk.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.util.KeyboardUtil;

/**
 * The password dialog of a secured network, in the shape of PasswordErrorDialog.
 */
public class OtherDialog extends CustomDialog {
	/**
	 * Static, so it holds the input of the most recently created dialog; clearFields sets it back
	 * to null.
	 */
	private static EditText passwordInput;
	private Activity activity;

	public OtherDialog(Context context, int theme) {
		super(context, theme);
		this.activity = (Activity) context;
	}

	public static void clearFields()
	{
		passwordInput=null;
	}

	@Override
	protected void onDismiss()
	{
		hideKeyboard();
	}

	/**
	 * Hides the keyboard, then dismisses after 300 ms on the UI thread.
	 */
	public void dismissDelayed()
	{
		hideKeyboard();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(300);
					OtherDialog.this.activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							OtherDialog.this.dismiss();
						}
					});
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void hideKeyboard()
	{
		if(passwordInput!=null&&getContext()!=null)
		{
			KeyboardUtil.hideKeyboard(passwordInput,getContext());
		}
	}

	/**
	 * The typed password is in the public password field; hideSelected is the state of the share
	 * checkbox.
	 */
	public static class Builder
	{
		public String password;
		public boolean hideSelected = false;
		private String title;
		private boolean cancelable = true;
		private boolean autoDismiss = false;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private Activity activity;

		public Builder(Activity activity)
		{
			this.activity = activity;
		}

		/**
		 * false: a touch outside the dialog does not close it.
		 */
		public Builder setCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * true: each button closes the dialog before its listener runs.
		 */
		public Builder setAutoDismiss(boolean autoDismiss)
		{
			this.autoDismiss = autoDismiss;
			return this;
		}

		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener)
		{
			this.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener)
		{
			this.positiveListener = listener;
			return this;
		}

		public OtherDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final OtherDialog dialog = new OtherDialog(activity, R.style.YiBa_Dialog);
			View layout = inflater.inflate(R.layout.yiba_otherwifi_connect, null);
			TextView titleTv = (TextView) layout.findViewById(R.id.yiba_message);
			final TextView leftButton = (TextView) layout.findViewById(R.id.yiba_leftButton);
			final TextView rightButton = (TextView) layout.findViewById(R.id.yiba_rightButton);
			passwordInput = (EditText) layout.findViewById(R.id.yiba_wifiInput);
			final ImageView eyeImage = (ImageView) layout.findViewById(R.id.yiba_eye_image);
			final ImageView shareCheckbox = (ImageView) layout.findViewById(R.id.yiba_share_checkbox_image);
			KeyboardUtil.showKeyboard(passwordInput, activity);

			dialog.setCanceledOnTouchOutside(cancelable);
			if (title != null) {
				titleTv.setText(title);
			}
			rightButton.setEnabled(false);
			eyeImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v.getTag() == null) {
						v.setTag(false);
					}
					boolean isOpened = (boolean) v.getTag();
					if (isOpened) {
						eyeImage.setImageResource(R.drawable.yiba_pass_close);
						passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					} else {
						eyeImage.setImageResource(R.drawable.yiba_pass_open);
						passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					v.setTag(!isOpened);
					passwordInput.setSelection(passwordInput.getText().toString().length());
				}
			});
			if (negativeListener != null) {
				leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (autoDismiss) {
							dialog.dismissDelayed();
						}
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			if (positiveListener != null) {
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (autoDismiss) {
							dialog.dismissDelayed();
						}
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			passwordInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Confirm is enabled only when the password has at least 8 characters.
					if (!TextUtils.isEmpty(s) && s.length() > 7) {
						rightButton.setTextColor(activity.getResources().getColor(R.color.yiba_header_textcolor));
						rightButton.setEnabled(true);
					} else {
						rightButton.setEnabled(false);
						rightButton.setTextColor(activity.getResources().getColor(R.color.yiba_dialog_cancel_grey));
					}
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					password = s.toString().trim();
				}
			});
			shareCheckbox.setImageResource(R.drawable.yiba_share_checkbox_unselected);
			shareCheckbox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideSelected = !hideSelected;
					shareCheckbox.setImageResource(hideSelected ? R.drawable.yiba_share_checkbox_selected
							: R.drawable.yiba_share_checkbox_unselected);
				}
			});
			dialog.setContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}
}
