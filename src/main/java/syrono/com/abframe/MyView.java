/*
 * Implemented by MyRow and MyTextView to return their view, settings, data and an extra object.
 */
package syrono.com.abframe;

import android.view.View;

import org.json.JSONObject;

public interface MyView {
    public Object getExtraData();
    public void setExtraData(Object object);
    public View getView();
    public JSONObject getdata();
    public JSONObject getSettings();
}
