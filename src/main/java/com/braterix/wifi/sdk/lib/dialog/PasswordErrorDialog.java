/*
 * Builds a password dialog that opens with its input in an error state: a highlighted underline
 * and a wrong-password hint. Builder.create inflates the layout and keeps the new input field on
 * the dialog instance. It also wires a text watcher that restores the normal look once text is
 * typed and enables the confirm button from eight characters. Both buttons start a delayed dismiss
 * and then call their listener. The typed password and the share choice are read back from the
 * Builder's public fields.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.util.KeyboardUtil;

public class PasswordErrorDialog extends CustomDialog {
	/**
	 * Static and not set by create(); each dialog keeps its own input in inputField. clearFields
	 * sets it back to null.
	 */
	private static EditText passwordInput;
	private Activity activity;
	/**
	 * Per-instance handle on this dialog's input, set by create(); hideKeyboard uses it, so each
	 * dialog acts on its own field.
	 */
	private EditText inputField;

	public PasswordErrorDialog(Context context, int theme) {
		super(context, theme);
		// A non-Activity context throws ClassCastException here; the activity is needed to post
		// the delayed dismiss.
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
	 * Hides the keyboard now and dismisses about 300 ms later on the UI thread. The dismiss is
	 * skipped if, by then, the activity is finishing or the dialog is no longer showing.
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
					PasswordErrorDialog.this.activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (!PasswordErrorDialog.this.activity.isFinishing() && PasswordErrorDialog.this.isShowing())
							{
								PasswordErrorDialog.this.dismiss();
							}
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
		if(inputField!=null&&getContext()!=null)
		{
			KeyboardUtil.hideKeyboard(inputField,getContext());
		}
	}

	public static class Builder
	{
		private String message;
		/**
		 * Public; it holds the trimmed password after the first edit and is null before it.
		 */
		public String password;
		private String leftText;
		private String rightText;
		private DialogInterface.OnClickListener rightListener;
		private DialogInterface.OnClickListener leftListener;
		private Activity activity;
		private ImageView shareCheckbox;
		public boolean shareChecked = false;
		private boolean shareEnabled = false;

		public Builder(Activity activity)
		{
			this.activity = activity;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public Builder setRightListener(DialogInterface.OnClickListener listener)
		{
			this.rightListener = listener;
			return this;
		}

		public Builder setLeftListener(DialogInterface.OnClickListener listener)
		{
			this.leftListener = listener;
			return this;
		}

		public Builder setShareChecked(boolean shareChecked)
		{
			this.shareChecked = shareChecked;
			return this;
		}

		public Builder setShareEnabled(boolean shareEnabled)
		{
			this.shareEnabled = shareEnabled;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public PasswordErrorDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PasswordErrorDialog dialog = new PasswordErrorDialog(activity,
					R.style.YiBa_Dialog);
			View layout = inflater.inflate(R.layout.yiba_dialog_password_error_layout, null);
			TextView messageTv = (TextView) layout.findViewById(R.id.yiba_message);
			TextView leftButton = (TextView) layout.findViewById(R.id.yiba_leftButton);
			TextView rightButton = (TextView) layout.findViewById(R.id.yiba_rightButton);

			// This local hides the static field of the same name, so the listeners below use this
			// layout's own field.
			final EditText passwordInput = (EditText) layout.findViewById(R.id.yiba_wifiInput);// 获取密码输入框
			dialog.inputField = passwordInput;
			final ImageView eyeImage = (ImageView) layout.findViewById(R.id.yiba_eye_image);// 获取眼睛图标

			shareCheckbox = (ImageView) layout.findViewById(R.id.yiba_share_checkbox_image);// 获取密码共享勾选图标

			final View inputLine = layout.findViewById(R.id.yiba_wifi_inputline);// 获取密码输入框下划线

			// Overwritten below by the highlight colour, so the dialog opens with the error
			// underline.
			inputLine.setBackgroundColor(activity.getResources().getColor(
					R.color.yiba_title_bar_bg));
			KeyboardUtil.showKeyboard(passwordInput,activity);

			rightButton.setEnabled(false);
			eyeImage.setOnClickListener(new View.OnClickListener()// 为眼睛图标添加点击事件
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
						passwordInput.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
					}
					v.setTag(!isOpened);// 状态立刻取反,方便下次识别
					passwordInput.setSelection(passwordInput.getText().toString()
							.length()); // 设置光标移到最后一位
				}
			});
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			if (message != null) {
				messageTv.setText(message);
			}
			if (leftListener != null) {
				leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissal starts first but finishes about 300 ms later, so the listener
						// runs while the dialog is still showing. Both buttons report
						// BUTTON_NEGATIVE.
						dialog.dismissDelayed();
						leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			if (rightListener != null) {
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDelayed();
						rightListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			passwordInput.setHint(R.string.yiba_wifi_wrong_passwd);
			passwordInput.setHintTextColor(0xFFff0000);
			inputLine.setBackgroundColor(0xFFff0000);

			if (!TextUtils.isEmpty(leftText)) {
				leftButton.setText(leftText);
			}
			if (!TextUtils.isEmpty(rightText)) {
				rightButton.setText(rightText);
			}

			passwordInput.addTextChangedListener(new TextWatcher() {// 为密码框添加输入内容变化监听

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Empty text brings back the highlight underline, and any text switches it to
					// the normal colour; the wrong-password hint shows only while the field is
					// empty.
					if(s!=null&&s.length()==0)
					{
						inputLine.setBackgroundColor(0xFFff0000);
					}else{
						inputLine.setBackgroundColor(activity.getResources().getColor(
								R.color.yiba_title_bar_bg));
					}
					// Confirm needs more than 7 characters of raw text, so 8 enables it and 7
					// disables it. Spaces count here even though the stored password is trimmed: "
					// abcdef" is 8 long and enables confirm, yet password becomes "abcdef".
					if (!TextUtils.isEmpty(s) && s.length() > 7) {
						rightButton.setTextColor(activity.getResources().getColor(
								R.color.yiba_header_textcolor));
						rightButton.setEnabled(true);
					} else {
						rightButton.setEnabled(false);
						rightButton.setTextColor(activity.getResources().getColor(
								R.color.yiba_dialog_cancel_grey));
					}
				}

				@Override
				public void afterTextChanged(Editable s)
				{
                     // Kept trimmed, so leading and trailing spaces never reach callers.
                     password =s.toString().trim();
				}
			});

			if (shareChecked)
			{
				shareCheckbox.setImageResource(R.drawable.yiba_share_checkbox_selected);
			} else
			{
				shareCheckbox.setImageResource(R.drawable.yiba_share_checkbox_unselected);
			}
			shareCheckbox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// When sharing is not enabled, the click is ignored and shareChecked keeps its
					// value.
					if (shareEnabled)
					{
						shareChecked = !shareChecked;
						if (shareChecked)
						{
							shareCheckbox.setImageResource(R.drawable.yiba_share_checkbox_selected);
						} else
						{
							shareCheckbox.setImageResource(R.drawable.yiba_share_checkbox_unselected);
						}
					}
				}
			});
			dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Hides the keyboard for this dialog's field on a touch that reaches the decor
					// view; returning false leaves the event unconsumed.
					KeyboardUtil.hideKeyboard(passwordInput,activity);
					return false;

				}
			});

			dialog.setContentView(layout);
			// Returned without being shown; the caller calls show() and keeps this Builder to read
			// password and shareChecked.
			return dialog;
		}

	}
}
