/*
 * Keeps a single process-wide instance that owns the dialog currently on screen. Each display
 * method builds an AlertDialog or ProgressDialog for the given context and hands it to show. show
 * dismisses the dialog shown before, records the new one and shows it; dismiss closes the recorded
 * dialog and forgets it. All buttons of one dialog share one click listener, which tells them
 * apart by its which argument.
 */
package com.belnovel.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the app's dialogs, one at a time: showing a dialog closes the one shown before it.
 */
public class AppDialog {

	public enum ButtonsType {
		OK, OkCancel, YesNoCancel
	}

	public enum Cancelable {
		BACK_BUTTON_AND_TOUCH
	}

	private static AppDialog instance;
	/**
	 * The dialog shown last, or null once it has been dismissed.
	 */
	private Dialog dialog;

	public static AppDialog getInstance() {
		if (instance == null) {
			instance = new AppDialog();
		}
		return instance;
	}

	public void displayAlert(Context context, String title, String message,
			ButtonsType buttonsType, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
		show(addButtons(builder, buttonsType, listener));
	}

	public void displayList(Context context, String title, ArrayList<String> items,
			Cancelable cancelable, DialogInterface.OnClickListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items.toArray(new String[items.size()]), listener)
				.setOnCancelListener(cancelListener);
		AlertDialog list = builder.create();
		// BACK_BUTTON_AND_TOUCH: both Back and a touch outside close the list.
		list.setCancelable(cancelable == Cancelable.BACK_BUTTON_AND_TOUCH);
		list.setCanceledOnTouchOutside(cancelable == Cancelable.BACK_BUTTON_AND_TOUCH);
		show(list);
	}

	public void displayEditBox(Context context, String title, String message, EditText input,
			ButtonsType buttonsType, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setView(input);
		show(addButtons(builder, buttonsType, listener));
	}

	/**
	 * An edit box with the label of the picked files under it: BUTTON_NEUTRAL picks a file and
	 * BUTTON_POSITIVE sends.
	 */
	public void displayEditBoxWithButton(Context context, String title, String message, EditText input,
			TextView label, ButtonsType buttonsType, DialogInterface.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(input);
		layout.addView(label);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setView(layout);
		// addButtons has already set a positive button, and these calls replace the positive and
		// neutral ones. With YesNoCancel, yes and cancel become send and pick-file while no stays.
		// With OK, the confirm button becomes send and a pick-file button is added.
		addButtons(builder, buttonsType, listener).setPositiveButton("إرسال", listener)
				.setNeutralButton("اختيار ملف", listener);
		show(builder);
	}

	public void displayProgress(Context context, String title, String message) {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle(title);
		progress.setMessage(message);
		show(progress);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the user has already closed the dialog, so a stale dialog is never
		// dismissed later.
		dialog = null;
	}

	private static AlertDialog.Builder addButtons(AlertDialog.Builder builder, ButtonsType buttonsType,
			DialogInterface.OnClickListener listener) {
		// OK takes the default branch and gets a single confirm button.
		switch (buttonsType) {
		case YesNoCancel:
			builder.setPositiveButton("نعم", listener).setNegativeButton("لا", listener)
					.setNeutralButton("إلغاء", listener);
			break;
		case OkCancel:
			builder.setPositiveButton("موافق", listener).setNegativeButton("إلغاء", listener);
			break;
		default:
			builder.setPositiveButton("موافق", listener);
			break;
		}
		return builder;
	}

	private void show(AlertDialog.Builder builder) {
		show(builder.create());
	}

	private void show(Dialog next) {
		// The old dialog is closed before the new one is recorded, so at most one dialog from this
		// class is showing at a time.
		dismiss();
		dialog = next;
		dialog.show();
	}
}
