/*
 * Builds a dialog that asks for an EAP username and password plus two spinner choices.
 * Builder.create inflates the layout and stores the two input fields in static fields shared by
 * every EapDialog. It wires listeners that copy typed text and spinner picks back into the
 * Builder, and it sizes the window. The caller reads the results through the Builder getters, not
 * through the dialog. The dialog itself only hides the keyboard for the shared fields on dismiss
 * and offers a dismiss that runs after a delay; clearFields drops the static references.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.util.KeyboardUtil;

public class EapDialog extends CustomDialog {
	/**
	 * Both input fields are static, so every EapDialog shares them: each create() overwrites them
	 * with the newest layout's fields, and hideKeyboard on any instance acts on whatever the last
	 * create() stored.
	 */
	private static EditText passwordInput;
	private static EditText usernameInput;
	private Activity activity;

	public EapDialog(Context context, int theme) {
		super(context, theme);
		// The context is cast to Activity, so a non-Activity context throws ClassCastException
		// here; the activity is needed later to post the delayed dismiss onto its UI thread.
		this.activity = (Activity) context;

	}

	/**
	 * Drops the static references to the last created fields; after this, hideKeyboard does
	 * nothing until another create() runs.
	 */
	public static void clearFields()
	{
		passwordInput=null;
		usernameInput=null;
	}

	@Override
	protected void onDismiss()
	{

		// Closes the soft keyboard for both shared fields whenever the base class invokes this
		// hook.
		hideKeyboard();
	}

	/**
	 * Hides the keyboard at once, then dismisses about 300 ms later: a background thread sleeps
	 * and posts dismiss() to the activity's UI thread, because dialog calls must run there. If the
	 * sleep is interrupted, the stack trace is printed and the dismiss never happens.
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
					EapDialog.this.activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							EapDialog.this.dismiss();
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
		// Each field is checked on its own, so a null or cleared field is skipped without stopping
		// the other from being handled.
		if(passwordInput!=null&&getContext()!=null)
		{
			KeyboardUtil.hideKeyboard(passwordInput,getContext());
		}
		if(usernameInput!=null&&getContext()!=null)
		{
			KeyboardUtil.hideKeyboard(usernameInput,getContext());
		}
	}






	/**
	 * Collects texts, listeners and share flags and builds the dialog in create(). Afterwards it
	 * also holds the user's input, because the listeners write username, password and both spinner
	 * picks into this Builder, so callers must keep it to read them.
	 */
	public static class Builder
	{
		private String message;
		private String password;
		private String username;
		private String leftText;
		private String rightText;
		private DialogInterface.OnClickListener rightListener;
		private DialogInterface.OnClickListener leftListener;
		private Activity activity;
		private ImageView shareCheckbox;
		/**
		 * Public and toggled by the share icon after create(), so callers read the final choice
		 * from here.
		 */
		public boolean shareChecked = false;
		private boolean shareEnabled = false;
		private ScrollView scrollView;

		private String securityType;
		private String phase2Type;

		private boolean showWrongTip = false;


		public Builder(Activity activity,boolean showWrongTip)
		{
			this.activity = activity;
			this.showWrongTip=showWrongTip;
		}

		/**
		 * Acts only when the Builder was made with showWrongTip set: it colours both input
		 * underlines with the fixed highlight colour, makes the tip view visible and focusable,
		 * and gives it focus.
		 */
		private void showWrongHint(View view)
		{

			if(showWrongTip)
			{
				View usernameInputline=view.findViewById(R.id.yiba_wifi_username_line);
				View inputline=view.findViewById(R.id.yiba_wifi_inputline);
				TextView wrongtip= (TextView) view.findViewById(R.id.wrong_tip);
				usernameInputline.setBackgroundColor(0xFFff0000);
				inputline.setBackgroundColor(0xFFff0000);
				wrongtip.setVisibility(View.VISIBLE);
				wrongtip.setFocusable(true);
				wrongtip.setFocusableInTouchMode(true);
				wrongtip.requestFocus();
			}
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
		public EapDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final EapDialog dialog = new EapDialog(activity,
					R.style.YiBa_Dialog);
			View layout = inflater.inflate(R.layout.yiba_dialog_eap_layout, null);
			TextView messageTv = (TextView) layout.findViewById(R.id.yiba_message);
			TextView leftButton = (TextView) layout.findViewById(R.id.yiba_leftButton);
			TextView rightButton = (TextView) layout.findViewById(R.id.yiba_rightButton);

			View inputLine = layout.findViewById(R.id.yiba_wifi_inputline);// 获取密码输入框下划线

			// Written into the static fields shared with the dialog class, replacing any fields
			// from an earlier create().
			passwordInput = (EditText) layout.findViewById(R.id.yiba_wifiInput);// 获取密码输入框

			usernameInput = (EditText) layout.findViewById(R.id.yiba_wifi_username);// 获取用户名输入框
			final ImageView eyeImage = (ImageView) layout.findViewById(R.id.yiba_eye_image);// 获取眼睛图标
			shareCheckbox = (ImageView) layout.findViewById(R.id.yiba_share_checkbox_image);// 获取密码共享勾选图标
			scrollView= (ScrollView) layout.findViewById(R.id.yiba_wifi_scroll);


			Spinner eapSpinner= (Spinner) layout.findViewById(R.id.eap_security);
			Spinner phasetwoSpinner= (Spinner) layout.findViewById(R.id.eap_phase2);

			showWrongHint(layout);



			KeyboardUtil.showKeyboard(passwordInput,activity);


			// The confirm button starts disabled and is enabled only by the text watchers below,
			// once both username and password are non-empty.
			rightButton.setEnabled(false);
			eyeImage.setOnClickListener(new View.OnClickListener()// 为眼睛图标添加点击事件
			{
				@Override
				public void onClick(View v)
				{
					// The tag holds whether the password is currently shown in plain text; a null
					// tag on the first click counts as hidden.
					if (v.getTag() == null) {
						v.setTag(false);
					}

					if(passwordInput==null&&eyeImage==null)
					{
						dialog.dismissDelayed();
					}
					boolean isOpened = (boolean) v.getTag();
					if (isOpened) {
						eyeImage.setImageResource(R.drawable.yiba_pass_close);
						passwordInput.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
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



			// Sizes the window to 40% of the display height and 85% of its width; for example, a
			// 1080x1920 display gives a width of 918 and a height of 768.
			Display display = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height=(int)(display.getHeight()*0.4);
			params.width=(int)(display.getWidth()*0.85);
			dialog.getWindow().setAttributes(params);


			if (message != null) {
				messageTv.setText(message);
			}
			if (leftListener != null) {
				leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			if (rightListener != null) {
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both buttons report BUTTON_NEGATIVE, so a shared listener cannot tell
						// them apart by the which argument. Neither click dismisses the dialog
						// here; that is left to the listener.
						rightListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			if (!TextUtils.isEmpty(leftText)) {
				leftButton.setText(leftText);
			}
			if (!TextUtils.isEmpty(rightText)) {
				rightButton.setText(rightText);
			}

			// Runs on every password change. While the username is missing or empty, the confirm
			// button stays disabled and greyed. Otherwise the underline and hint go back to their
			// normal colour and text, which clears the wrong-tip look, and the button is enabled
			// only if the password is non-empty.
			passwordInput.addTextChangedListener(new TextWatcher() {// 向输入框添加内容变化事件监听

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(usernameInput==null||TextUtils.isEmpty(usernameInput.getText()))
					{
						rightButton.setEnabled(false);
						rightButton.setTextColor(activity.getResources().getColor(
								R.color.yiba_rippelcolor));
					}else{
						if(null!=inputLine&&passwordInput!=null)
						{
							inputLine.setBackgroundColor(activity.getResources().getColor( R.color.yiba_header_textcolor));
							passwordInput.setHintTextColor(activity.getResources().getColor( R.color.yiba_item_content));
							passwordInput.setHint(R.string.yiba_password_imput_hint);
						}
						if (!TextUtils.isEmpty(s) && s.length() > 0) {
							rightButton.setTextColor(activity.getResources().getColor(
									R.color.yiba_header_textcolor));
							rightButton.setEnabled(true);
						} else {
							rightButton.setEnabled(false);
							rightButton.setTextColor(activity.getResources().getColor(
									R.color.yiba_rippelcolor));
						}
					}

				}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Stored trimmed, while the enable check above uses the raw text. A single
					// space therefore enables confirm but leaves getPassword returning an empty
					// string. The value stays null until the field is first edited.
					password =s.toString().trim();
				}
			});

			// Mirrors the password watcher with the roles swapped, but it does not reset the
			// underline or the hint.
			usernameInput.addTextChangedListener(new TextWatcher() {// 向用户输入框添加内容变化事件监听

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(passwordInput==null || TextUtils.isEmpty(passwordInput.getText()))
					{
						rightButton.setEnabled(false);
						rightButton.setTextColor(activity.getResources().getColor(
								R.color.yiba_rippelcolor));
					}else{
						if (!TextUtils.isEmpty(s) && s.length() > 0) {
							rightButton.setTextColor(activity.getResources().getColor(
									R.color.yiba_header_textcolor));
							rightButton.setEnabled(true);
						} else {
							rightButton.setEnabled(false);
							rightButton.setTextColor(activity.getResources().getColor(
									R.color.yiba_rippelcolor));
						}
					}

				}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Trimmed like the password; it stays null until the username field is first
					// edited.
					username=s.toString().trim();
				}
			});


			// Copies the picked entry into securityType; the cast assumes the spinner's adapter
			// holds Strings.
			eapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					String mSelectValue= (String) parent.getAdapter().getItem(position);
					setSecurityType(mSelectValue);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// Same for the second spinner, whose pick goes into phase2Type.
			phasetwoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					String mSelectValue= (String) parent.getAdapter().getItem(position);
					setPhase2Type(mSelectValue);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// The initial icon follows shareChecked as it was set on the Builder before create().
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
			// A touch that reaches the window's decor view hides the keyboard for both fields.
			// Returning false leaves the event unconsumed.
			dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(passwordInput!=null&&activity!=null)
					KeyboardUtil.hideKeyboard(passwordInput,activity);
					if(usernameInput!=null&&activity!=null)
					KeyboardUtil.hideKeyboard(usernameInput,activity);
					return false;
				}
			});

			dialog.setContentView(layout);
			// Returned without being shown; the caller calls show() and keeps this Builder to read
			// the input.
			return dialog;
		}


		/**
		 * These four getters return what the listeners wrote; each is null until its field or
		 * spinner has fired a callback.
		 */
		public String getSecurityType()
		{
			return securityType;
		}

		public void setSecurityType(String securityType)
		{
			this.securityType=securityType;
		}

		public String getPhase2Type()
		{
			return phase2Type;
		}

		public void setPhase2Type(String phase2Type)
		{
			this.phase2Type=phase2Type;
		}

		public String getUsername(){
			return username;
		}

		public String getPassword(){
			return password;
		}

	}




}
