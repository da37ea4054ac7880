package syrono.com.abframe.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds and shows alert dialogs. A null listener just closes the dialog; an empty button text
 * gets "确定" or "取消".
 */
public class DialogHelper {
	public static void alert(Context ctx, String msg) {
		Alert(ctx, "", msg, "", null);
	}

	public static void Alert(Context ctx, String title, String msg, String buttonText, DialogInterface.OnClickListener onButton) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(or(buttonText, "确定"), onButton).show();
	}

	public static void Confirm(Context ctx, String title, String msg, String okText, DialogInterface.OnClickListener ok,
			String cancelText, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(or(okText, "确定"), ok)
				.setNegativeButton(or(cancelText, "取消"), cancel).show();
	}

	private static String or(String text, String dflt) {
		return text == null || text.isEmpty() ? dflt : text;
	}
}
