/*
 * Renders a text field from a JSON settings object and reacts to typing. Rend reads settings, and
 * data for the value under the ID key, then applies text, alignment, colors, size, margins, input
 * type and dimensions, so settings must be assigned before Rend runs. When settings has 内容发生变化时, a
 * watcher waits for a one-second pause in typing. It then either runs those actions in sorted key
 * order through MyJsonJob.ProcessClickTo or, once setUpdate has linked a MyListView, passes the
 * text to that list and refreshes it. setUpdate may come before or after Rend, since the watcher
 * reads the link only when it fires.
 */
package syrono.com.abframe;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInput extends EditText implements MyView {

    /**
     * This is static, so every MyInput shares it. The last Rend with a URL key sets it, and each
     * debounced change of a field with a URL key sets it to that URL, "=" and the field's text.
     */
    public static String URL;
    /**
     * Row values; Rend fills the text from the entry named by the ID▲ setting, skipping the
     * literal string "null".
     */
    JSONObject data;
    JSONObject settings;
    Context ctx;
    MyInput theinput;
    private String ziduan;
    /**
     * Set by setUpdate; when non-null, a paused edit updates this list under the parameter name
     * ziduan instead of running the change actions.
     */
    private MyListView myListView;

    Object extraData;

    public MyInput(Context context) {
        super(context);
        ctx = context;
        theinput = this;
        if (MyApplication.MyFont != null) {
            setTypeface(MyApplication.MyFont);
        }
    }

    public void Rend() throws JSONException {
        // Clears the background to transparent first, so 背景颜色 further down can still override it.
        theinput.setBackgroundColor(0);
        if (settings.has("值")) {
            // The data value under the ID▲ key is applied later and replaces this text when
            // present.
            theinput.setText(settings.getString("值"));
        }
        if (settings.has("URL")){
            URL=settings.getString("URL");
        }

        // Any value of 是否多行 turns on multi-line; only the key's presence is checked.
        if (!settings.has("是否多行")) {
            theinput.setSingleLine();
        } else {
            theinput.setSingleLine(false);
        }

        if (settings.has("水平对齐")) {
            String alignstr = settings.getString("水平对齐");
            // Only 居中 and 居右 change gravity; any other value keeps the default alignment.
            if (alignstr.equals("居中")) {
                theinput.setGravity(Gravity.CENTER);
            }
            if (alignstr.equals("居右")) {
                theinput.setGravity(Gravity.RIGHT);
            }

        }

        if (settings.has("字体颜色")) {
            String fontstr = settings.getString("字体颜色");
            // Color.parseColor throws IllegalArgumentException for a malformed color, which is not
            // a JSONException and escapes Rend.
            theinput.setTextColor(Color.parseColor(fontstr));
        }

        if (settings.has("字体大小")) {
            String fontstr = settings.getString("字体大小");
            theinput.setTextSize(MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_DP(fontstr));
        }

        if (settings.has("ID▲")) {
            String theid = settings.getString("ID▲");
            theinput.setTag(theid);
            // A null data, a missing key or the string "null" leaves the text set from 值.
            if (data != null && data.has(theid) && !data.getString(theid).equals("null")) {
                theinput.setText(data.getString(theid));
            }
        }

        //判断是否有placeholder文本
        if (settings.has("PLACEHOLDER_COLOR")) {
            theinput.setHintTextColor(Color.parseColor(settings.getString("PLACEHOLDER_COLOR")));
        }

        if (settings.has("PLACEHOLDER")) {
            theinput.setHint(settings.getString("PLACEHOLDER"));
        }
        if (settings.has("外边距")) {
            String dps = settings.getString("外边距");
            int w = MyJsonJob.CaclExp(dps);
            // The same margin goes on all four sides, and any earlier layout params are replaced.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(w, w, w, w);
            theinput.setLayoutParams(params);
        }

        if (settings.has("背景颜色")) {
            String s = settings.getString("背景颜色");
            theinput.setBackgroundColor(Color.parseColor(s));
        }
        if (settings.has("是否密码")) {
            // Only the exact value 是 switches on the password type.
            if (settings.getString("是否密码").equals("是")) {
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        if (settings.has("是否数字")) {
            if (settings.getString("是否数字").equals("是")) {
                // setInputType replaces the earlier type, so with both 是否密码 and 是否数字 set to 是 the
                // phone type wins and the text is no longer masked.
                theinput.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
        if (settings.has("宽度")) {
            String s = settings.getString("宽度");
            int r = MyJsonJob.CaclExp(s);
            // setWidth and setHeight fix the size in pixels from the CaclExp result.
            theinput.setWidth(r);
        }
        if (settings.has("高度")) {
            String s = settings.getString("高度");
            int r = MyJsonJob.CaclExp(s);
            theinput.setHeight(r);
        }
        if (settings.has("内容发生变化时")) {
            // getJSONObject throws if the value is not an object, ending Rend before the watcher
            // is added.
            final JSONObject actions = settings.getJSONObject("内容发生变化时");
            theinput.addTextChangedListener(new TextWatcher() {
                // Time of the latest edit for this field; every pending task compares against it,
                // and volatile lets the pool threads see the newest value.
                volatile long lastinput = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit starts its own task, which fires after its one-second sleep only
                    // if no newer edit came in. With edits at 0 ms and 400 ms, the first task
                    // wakes near 1000 ms and finds the newer edit, so it does nothing; only the
                    // second one fires. The tasks sleep side by side on the pool.
                    final long edited = lastinput = SystemClock.uptimeMillis();
                    // Act only once typing has paused for a second
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPostExecute(Boolean timeover) {
                            super.onPostExecute(timeover);
                            if (timeover) {
                                // The field's URL with the current text, each time the pause is
                                // reached.
                                if (settings.has("URL")) URL=settings.optString("URL")+"="+theinput.getText().toString();
                                if (myListView == null) {
                                    // Actions run one after another in the order JSONArraySort
                                    // gives their names; a failing one is logged and the rest
                                    // still run.
                                    Object[] os = MyJsonJob.JSONArraySort(actions.names());
                                    for (Object osi : os) {
                                        try {
                                            MyJsonJob.ProcessClickTo(theinput, actions, osi.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        // Empty text leaves the list untouched, so clearing the
                                        // field keeps the last parameter sent.
                                        if (theinput.getText().toString().length() > 0)
                                        {
                                            myListView.setParam(ziduan,theinput.getText().toString());
                                            myListView.Update(false);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }

                        @Override
                        protected Boolean doInBackground(Void... arg0) {
                            SystemClock.sleep(1000);
                            // True only if no edit arrived during the sleep; onPostExecute then
                            // runs on the main thread.
                            return edited == lastinput;
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

        }
    }

    /**
     * Links the field to a list; later paused edits go to this list instead of the change actions.
     */
    public void setUpdate(MyListView myListView, String ziduan) {
        this.myListView = myListView;
        this.ziduan = ziduan;
    }

    public JSONObject getdata() {
        return data;
    }

    public JSONObject getSettings() {
        return settings;
    }

    @Override
    public Object getExtraData() {
        return extraData;
    }

    @Override
    public void setExtraData(Object extraData) {
        this.extraData=extraData;
    }

    @Override
    public View getView() {
        return theinput;
    }
}
