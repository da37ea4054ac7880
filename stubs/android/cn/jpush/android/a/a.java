// Stand-in for JPush's cell-info record used by cn.jpush.android.a.b (a push service): one cell,
// given out as JSON.
package cn.jpush.android.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private final JSONObject json = new JSONObject();

    private a put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** base station id */
    public void a(int id) {
        put("cell_id", id);
    }

    /** mobile country code */
    public void b(int mcc) {
        put("mcc", mcc);
    }

    /** system id */
    public void c(int sid) {
        put("sid", sid);
    }

    /** network id */
    public void d(int nid) {
        put("nid", nid);
    }

    /** radio type */
    public void a(String radioType) {
        put("radio_type", radioType);
    }

    public JSONObject a() {
        return json;
    }

    public JSONArray b() {
        return new JSONArray().put(json);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
