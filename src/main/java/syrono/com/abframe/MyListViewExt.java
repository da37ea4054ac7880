/*
 * Shows a two-pane picker: a left list of menu labels and a right list with the items of the
 * selected menu entry. setData reads colors and the 菜单, 菜单值 and 菜单值HideValue objects into menuKeys
 * and three maps keyed by 菜单值 keys, then attaches both adapters and click listeners. A menu click
 * stores the row in contentPosition and redraws the right list. An item click runs the 点击 actions
 * in sorted order, where 刷新列表 passes the row's hidden value to a MyListView, 退出菜单 dismisses the
 * current popup and ID赋值 copies the row's text into a MyTextView. Only the single-argument
 * constructor inflates the layout that setData fills.
 */
package syrono.com.abframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyListViewExt extends LinearLayout {

    public MyListViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyListViewExt(Context context) {
        // Chains to the three-argument constructor, then keeps the context for the adapters,
        // stacks children vertically and inflates the two lists.
        this(context, null, 0);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    public MyListViewExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    Context context;
    ListView menu;
    ListView content;
    /**
     * Menu entry order; a row position in the menu list, and contentPosition, index into it.
     */
    ArrayList<String> menuKeys = new ArrayList<>();
    HashMap<String, String> menuLabels = new HashMap<>();
    /**
     * Item texts per key, parallel to hideValue: for 菜单值 "a,b" and 菜单值HideValue "1,2", clicking
     * the second row shows b and sends 2.
     */
    HashMap<String, String[]> menuItems = new HashMap<>();
    HashMap<String, String[]> hideValue = new HashMap<>();

    /**
     * Index into menuKeys of the selected menu entry. It starts at 0, so the first entry's items show
     * before any click.
     */
    int contentPosition;
    /**
     * Defaults of black text, white rows, size 15 and grey selection; setData replaces each one
     * whose key is present.
     */
    int textColor = Color.parseColor("#000000");
    int backgroundColor = Color.parseColor("#ffffff");
    int textSize = 15;
    int selectedColor = Color.parseColor("#cccccc");

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views to this layout, so v is this
        // view and the lookups search its children.
        View v = LayoutInflater.from(context).inflate(R.layout.listview_ext, this);
        menu = (ListView) v.findViewById(R.id.listView);
        content = (ListView) v.findViewById(R.id.listView1);
    }

    JSONObject settings;
    boolean isSelect = true;

    public void setData(JSONObject setting) {
        this.settings = setting;
        try {
            JSONObject action=null;
            if (settings.has("点击")) {
                action=settings.getJSONObject("点击");

            }
            if(settings.has("字体颜色")){
                this.textColor=Color.parseColor(settings.getString("字体颜色"));
            }
            if(settings.has("字体大小")){
                // The converted size goes to TextView.setTextSize, which reads it in scaled
                // pixels.
                this.textSize=MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_DP(settings.getString("字体大小"));
            }
            if(settings.has("背景颜色")){
                this.backgroundColor=Color.parseColor(settings.getString("背景颜色"));
            }
            if(settings.has("选中颜色")){
                this.selectedColor=Color.parseColor(settings.getString("选中颜色"));
            }
            // 获取菜单内容
            if (settings.has("菜单")) {
                JSONObject menuObject = settings.getJSONObject("菜单");
                JSONObject menuValues = null;
                JSONObject menuHideValues = null;
                // Walks 菜单's keys, advanced once per 菜单值 key below.
                Iterator<String> iterator = menuObject.keys();
                boolean hasValues = false;
                if (settings.has("菜单值")) {
                    hasValues = true;
                    menuValues = settings.getJSONObject("菜单值");
                }
                if(settings.has("菜单值HideValue")){
                    menuHideValues=settings.getJSONObject("菜单值HideValue");
                }
                // menuKeys takes 菜单's keys in 菜单's own order, one per 菜单值 key, while labels and items
                // use 菜单值's key. Keeping both objects' keys in the same order keeps labels and
                // items matched.
                JSONArray array=menuValues.names();
                for (int i = 0; i < array.length(); i++) {
                    String key = array.get(i).toString();
                    menuLabels.put(key, menuObject.getString(key));
                    menuKeys.add(iterator.next());
                    if (hasValues) {
                        // String.split drops trailing empty parts, so "a,b," yields two items, not
                        // three.
                        String[] cont = menuValues.getString(key).split(",");
                        // The clicked row indexes this array too, so each hidden list needs at
                        // least as many entries as its item list.
                        String[] hide=menuHideValues.getString(key).split(",");
                        menuItems.put(key, cont);
                        hideValue.put(key,hide);
                    }
                }

                // Adapters go on only after the maps are filled, since their counts read menuKeys
                // and menuItems.
                menu.setAdapter(menuAdapter);
                content.setAdapter(contentAdapter);
                menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // contentPosition changes before the refresh, so the right list's count
                        // and rows come from the newly picked entry.
                        contentPosition=position;
                        contentAdapter.notifyDataSetChanged();
                        // Moves the highlight: the previous menu row returns to the background
                        // color and the clicked row takes the selection color.
                        if(oldView!=null){
                            oldView.setBackgroundColor(backgroundColor);
                        }
                        view.setBackgroundColor(selectedColor);
                        oldView=view;
                    }
                });
                final JSONObject finalAction = action;
                // Sorted once here; every item click walks the actions in this order, matching
                // each name by its suffix.
                final Object[] actionNames=MyJsonJob.JSONArraySort(finalAction.names());
                content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            for (Object o : actionNames) {
                                String ac = o.toString();
                                if(ac.endsWith("刷新列表")){
                                    String tid=finalAction.getJSONObject(ac).getString("目标ID");
                                    View target=null;
                                    // A target placed in MyApplication.operator wins over the
                                    // lookup by 目标ID; it is cleared only when it turns out to be a
                                    // MyListView.
                                    if(MyApplication.operator==null){
                                        target= MyJsonJob.getTargetByTag(MyListViewExt.this, context, tid);
                                    }else
                                    {
                                        target=MyApplication.operator;
                                    }
                                    if(target instanceof MyListView)
                                    {
                                        // The hidden value at the clicked row, under the selected
                                        // menu key, becomes the list parameter named by that key
                                        // before the list reloads.
                                        String key = menuKeys.get(contentPosition);
                                        ((MyListView)target).setParam(key, hideValue.get(key)[position]);
                                        ((MyListView)target).Update(false);
                                        MyApplication.operator=null;
                                    }
                                }
                                else if (ac.endsWith("退出菜单"))
                                {
                                    // The popup window is kept as a tag with id RUBISB_CURRPOPWIN
                                    // on the body view, which is found by its fixed tag inside the
                                    // content view.
                                    Object pw=((Activity)context).getWindow().getDecorView().
                                            findViewById(android.R.id.content).
                                            findViewWithTag("201411221000Body").
                                            getTag(R.id.RUBISB_CURRPOPWIN);
                                    ((PopupWindow)pw).dismiss();
                                }
                                else if (ac.endsWith("ID赋值")) {
                                    View target=null;
                                    try {
                                        // The ID赋值 value itself is the tag of the target, unless
                                        // MyApplication.assignment already holds one.
                                        if (MyApplication.assignment == null) {
                                            target = MyJsonJob.getTargetByTag(MyListViewExt.this, context, finalAction.getString(ac));
                                        } else {
                                            target = MyApplication.assignment;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if(target instanceof MyTextView)
                                    {
                                        // The visible text of the clicked row, not its hidden
                                        // value, goes into the MyTextView; assignment is then
                                        // cleared.
                                        String key = menuKeys.get(contentPosition);
                                        ((MyTextView)target).setText(menuItems.get(key)[position]);
                                        MyApplication.assignment=null;
                                    }


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (JSONException e) {
            // A JSONException here, such as a 菜单值 key missing from 菜单, ends setData, and any
            // adapter or listener not yet attached stays off.
            e.printStackTrace();
        }
    }

    BaseAdapter menuAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One row per menu key, with the label looked up through menuLabels.
            return menuKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return menuKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_ext_item, null);
                convertView.setBackgroundColor(backgroundColor);
                vh.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.text.setTextSize(textSize);
            vh.text.setTextColor(textColor);
            // A recycled row may come from any position, so each bind colors it for its own: the
            // row of contentPosition takes the selection color and is the one highlighted.
            if(position==contentPosition){
                convertView.setBackgroundColor(selectedColor);
                oldView=convertView;
            } else convertView.setBackgroundColor(backgroundColor);
            vh.text.setGravity(Gravity.CENTER);
            vh.text.setText(menuLabels.get(menuKeys.get(position)));
            return convertView;
        }
    };
    BaseAdapter contentAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Count is the item array length of the selected entry, so it relies on setData having
            // filled menuItems for that key.
            String s = menuKeys.get(contentPosition);
            String[] ss = menuItems.get(s);
            return ss.length;
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(menuKeys.get(contentPosition))[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_ext_item, null);
                vh.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.text.setTextSize(textSize);
            vh.text.setTextColor(textColor);
            // Item rows never show a selection color; every bind resets them to the background
            // color.
            convertView.setBackgroundColor(backgroundColor);
            vh.text.setText(menuItems.get(menuKeys.get(contentPosition))[position]);
            return convertView;
        }
    };
    /**
     * Menu row currently highlighted; null until the menu adapter binds the selected row.
     */
    View oldView;
    /**
     * Holds the row's TextView in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView text;
    }
}
