/*
 * Callback receiving an activity's request code, result code and returned Intent.
 */
package syrono.com.abframe.util;

import android.content.Intent;

public interface OnActivityResult {
	void onActivityResult(int requestCode, int resultCode, Intent returnIntent);
}
