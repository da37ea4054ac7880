/*
 * Shows a paged, pull-to-refresh list whose look, behaviour and data source all come from the JSON
 * `settings` object. The caller must set `settings` and then call Create. Create builds `lvps`,
 * sets up the list and its click actions, works out `finalUrl` and loads page 1. Each load
 * (refresh, Update, tap on the empty text, scrolling to the bottom) sends the same parameter set:
 * page, rp, sortname, sortorder, query, type and iegohell. The rows land in `lvps.data`, which
 * `mBaseAdapter` renders. The query is a comma-separated list of key:value pairs without braces;
 * it comes from a search box, a temp file, a dialog or setParam.
 */
package syrono.com.abframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import syrono.com.abframe.pic_ext.RefreshableView;
import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.println;

import com.diy.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout that holds the inflated list_empty layout. Until Create runs, `lvps` is null, so
 * the refresh listener, Update and the adapter all depend on Create having been called first.
 */
public class MyListView extends LinearLayout {

    /**
     * Kept so the list can be cast to Activity, MainActivity, Tabs or MyPage, depending on which
     * host the click actions and URL lookup need.
     */
    private final Context ctx;
    ListView thelist;
    TextView empty;
    View footerView;
    public lvParams lvps;
    JSONObject settings;
    /**
     * Set from the 翻页 setting. The value "否" turns off scroll paging and footer handling, and
     * makes getView inflate a fresh row every time.
     */
    private String haspages = "是";
    String loadingText = "正在获取中...";
    String noDataText = "没有获取到数据";
    /**
     * This is built from the default noDataText when the object is created. A later "没有数据时提示信息"
     * changes noDataText only, not errorinfo.
     */
    String errorinfo = noDataText + "\n点击重新获取";
    RefreshableView refreshableView;
    /**
     * Assigned only near the end of Create. Refresh, Update and scroll paging all request this
     * URL, so it stays null if Create returns early.
     */
    public String finalUrl;
    /**
     * Paging and query state for one list. It is replaced whenever Create runs.
     */
    public class lvParams {
        /**
         * The next page to ask for. Every request sends it and then increments it.
         */
        int pageno = 1;
        /**
         * Page size as a string. It is parsed with Integer.parseInt each time a response is
         * checked for being the last page.
         */
        String rp = "10";
        String sortname = MyApplication.List_ID_Name;
        String sortorder = "desc";
        String qtype = "";
        String iegohell = "";
        /**
         * The rows the adapter shows. A page-1 load replaces it, and scroll paging appends to it.
         */
        public JSONArray data = null;
        /**
         * Set once a response holds fewer rows than rp. It stops the scroll listener from asking
         * for more.
         */
        boolean done = false;
        /**
         * Pairs such as a:'1',b:'2' with no surrounding braces. setParam wraps it in {} to parse
         * it as JSON.
         */
        public String query = "";
    }

    /**
     * Does not create `lvps`. The listeners wired here only work once Create has run.
     */
    public MyListView(Context c) {
        super(c);
        View v = LayoutInflater.from(c).inflate(R.layout.list_empty, this);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        ctx = c;
        refreshableView = (RefreshableView) this.findViewById(R.id.refreshable_view);
        // Pull-to-refresh gathers the query again from the search box and temp file, then reloads
        // page 1 into `lvps.data`.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    collect_lvps_query();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Refresh always reloads from page 1 with the query just collected, leaving pageno at 2.
                lvps.pageno = 1;
                lvps.done = false;
                LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("page", lvps.pageno++ + ""));
                params.add(new BasicNameValuePair("rp", lvps.rp));
                params.add(new BasicNameValuePair("sortname", lvps.sortname));
                params.add(new BasicNameValuePair("sortorder", lvps.sortorder));
                params.add(new BasicNameValuePair("query", lvps.query));
                params.add(new BasicNameValuePair("type", lvps.qtype));
                params.add(new BasicNameValuePair("iegohell", lvps.iegohell));
                new MyHttpJob(finalUrl, params) {
                    public void OnDone(String ResponsedStr) {
                        try {
                            // The response replaces the rows entirely rather than being appended.
                            lvps.data = MyJsonJob.getDataArrayFromJSON(ResponsedStr);
                            int total = lvps.data.length();
                            if (total == 0) empty.setText(noDataText); // an empty result empties the list, as Update does
                            mBaseAdapter.notifyDataSetChanged();
                            // Worked example: with rp "10", a reply of 7 rows marks the list done
                            // and takes away the loading footer.
                            if (total < Integer.parseInt(lvps.rp)) {
                                lvps.done = true;
                                thelist.removeFooterView(footerView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                refreshableView.finishRefreshing();
            }
        }, 0);
        thelist = (ListView) v.findViewById(R.id.list);
        empty = (TextView) v.findViewById(R.id.empty);
        // Tapping the empty or error text retries with Update(false). That keeps any query already
        // set and only gathers one again if the query is empty.
        empty.setOnClickListener(new OnClickListener() {//点击重选第一次装载...
            @Override
            public void onClick(View v) {
                try {
                    Update(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Inflated with no parent. It is added as a footer only while a next page is being
        // fetched, and removed when paging ends.
        footerView = LayoutInflater.from(c).inflate(R.layout.footer_view, null);
        empty.setText(loadingText);
        // The ListView shows `empty` in place of rows whenever the adapter count is zero.
        thelist.setEmptyView(empty);
    }

    /**
     * Builds `lvps.query` from the form fields of the view whose tag is given by SearchBoxID.
     * Worked example: fields a=1 and b=x give "a:'1',b:'x',", the last comma sits at index 11, and
     * the cut leaves "a:'1',b:'x'". A temp file may then replace the whole query.
     */
    public void collect_lvps_query() throws JSONException {
        LinearLayout searchBox = null;
        if (settings.has("SearchBoxID")) {

            LinearLayout bodyV = MyJsonJob.getBodyByView(MyListView.this);
            String lvId = settings.getString("SearchBoxID");
            searchBox = (LinearLayout) bodyV.findViewWithTag(lvId);
        }
        // With no SearchBoxID, or no view with that tag, the existing query is kept and only
        // trimmed below.
        if (searchBox != null) {
            lvps.query = ""; // the search box is the whole query: collect it afresh, not after the last one
            LinkedList<BasicNameValuePair> formFields = MyJsonJob.collectForm(searchBox);
            for (BasicNameValuePair formField : formFields) {
                lvps.query += formField.getName() + ":'" + formField.getValue() + "',";
            }
        }
        // The cut happens at the last comma wherever it lies, so everything after that comma is
        // dropped.
        int lastcom = lvps.query.lastIndexOf(',');//可变适合多字段
        // Moving a leading comma's index from 0 to 1 means the substring below can never turn the
        // query into an empty string.
        if (lastcom == 0) lastcom++;//强制为头不为0
        // The query is left as is when it is empty, has no comma, or its only comma is the first
        // and only character.
        if (lvps.query.isEmpty() || lastcom >= lvps.query.length() || lastcom == -1)
        {//不能是空
        } else {//但去掉多余的逗号......
            lvps.query = lvps.query.substring(0, lastcom);
        }
        // Runs after the search box, so a non-empty temp file wins over the form values.
        BeModifiedByTempSearchFile();//这个查询加可由DIALOG传入
    }

    /**
     * 重新请求第一页数据并刷新列表
     */
    public void Update(boolean research) throws JSONException {//请求数据显示列表数据
        // Shows the loading text at once. The query is reused unless it is empty or `research`
        // forces it to be gathered again.
        empty.setText(loadingText);
        // The next request must be page 1. The increment when building params then leaves pageno
        // at 2 for scroll paging.
        lvps.pageno = 1;//必须
        if (research) lvps.query = "";//对于刷新列表,则强制重新收集
        if (lvps.query.equals("")) {
            try {
                collect_lvps_query();//为空则收集,否在往下走.
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            println.i("因为 lvps.query 已经有值,所以就用原值进行列表的更新..");
        }
        // Resetting done lets scroll paging start again after a new first page.
        lvps.data = null;
        lvps.done = false;
        // 然后再载入(载入ID号与显示Raws)...
        LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("page", lvps.pageno++ + ""));
        params.add(new BasicNameValuePair("rp", lvps.rp));
        params.add(new BasicNameValuePair("sortname", lvps.sortname));
        params.add(new BasicNameValuePair("sortorder", lvps.sortorder));
        params.add(new BasicNameValuePair("query", lvps.query));
        params.add(new BasicNameValuePair("type", lvps.qtype));
        params.add(new BasicNameValuePair("iegohell", lvps.iegohell));
        // Swaps in an empty array and notifies, so old rows vanish while the request is in flight.
        lvps.data = new JSONArray("[]");
        mBaseAdapter.notifyDataSetChanged();
        new MyHttpJob(finalUrl, params) {
            public void OnDone(String ResponsedStr) {
                try {
                    // A reply that does not start with [ or { leaves the empty array in place. The
                    // list then counts 0 rows and shows noDataText.
                    if (ResponsedStr.startsWith("[") || ResponsedStr.startsWith("{"))
                        lvps.data = MyJsonJob.getDataArrayFromJSON(ResponsedStr);
                    int total = lvps.data.length();
                    if (total == 0) {
                        empty.setText(noDataText);//没有数据 
                        thelist.setEmptyView(empty);
                    }
                    if (total < Integer.parseInt(lvps.rp)) {
                        lvps.done = true;
                    }
                    refreshableView.finishRefreshing();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows errorinfo, whose text asks the user to tap to try
                    // again; that tap triggers the click handler set in the constructor.
                    empty.setText(errorinfo);//数据获取失败
                    thelist.setEmptyView(empty);
                    refreshableView.finishRefreshing();
                }
                // Runs after both the success path and the failure path, so the adapter always
                // sees the final `lvps.data`.
                mBaseAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Applies a reply that was fetched elsewhere, with no network call. Unlike Update(boolean), it
     * leaves pageno alone and never sets done back to false.
     */
    public void Update(String ResponsedStr) {
        try {
            // Clears the rows first, so a reply that is not JSON leaves an empty list and not
            // stale rows.
            lvps.data = new JSONArray("[]");
            mBaseAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (ResponsedStr.startsWith("[") || ResponsedStr.startsWith("{"))
                lvps.data = MyJsonJob.getDataArrayFromJSON(ResponsedStr);
            int total = lvps.data.length();
            if (total == 0) {
                empty.setText(noDataText);//没有数据
                thelist.setEmptyView(empty);
            }
            if (total < Integer.parseInt(lvps.rp)) {
                lvps.done = true;
            }
            refreshableView.finishRefreshing();
        } catch (JSONException e) {
            e.printStackTrace();
            empty.setText(errorinfo);//数据获取失败
            thelist.setEmptyView(empty);
            refreshableView.finishRefreshing();
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by every MyListView. It holds the "key" of the row last used by a 刷新列表 action, and
     * setParam uses it to decide whether to drop region or that key.
     */
    static String tmpKey;

    /**
     * 整理DISALOG中的搜索值
     */
    private void BeModifiedByTempSearchFile() {
        // Logs the list's ID▲, if it has one, and then looks for a file at
        // AppRootPath/ImgCache/LastTempForContent. If the file is there and not empty, its text
        // without its first and last characters becomes the whole query.
        try {
            if (settings.has("ID▲")) {
                println.i("0.正在更新列表" + settings.getString("ID▲"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        println.i("1./ImgCache/LastTempForContent...如果有临时内容,就修改列表的lvps.query....");
        println.i("1.1.然后就清空它...以确保只修改一次 lvps.query");
        String fn = MyApplication.AppRootPath + "/ImgCache/LastTempForContent";
        File file = new File(fn);
        // No file, or an empty read (including a read that failed with IOException), leaves the
        // query untouched.
        if (file.exists()) {
            String s = "";
            try {
                s = MyJsonJob.ReadFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!s.isEmpty()) {//切断 {},因为不是对象,只是参数的键值对(冒号:是一个赋值符号,等号是比较)
                // Worked example: "{a:'1'}" becomes "a:'1'", which is the braceless form
                // `lvps.query` uses.
                s = s.substring(1);
                s = s.substring(0, s.length() - 1);
                lvps.query = s;
                try {
                    // Writes an empty string through MyJsonJob.WriteFile, passing only the bare
                    // file name and not the full path.
                    MyJsonJob.WriteFile(file.getName(), "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * `settings` must already be assigned. `data` is the object used to look up this list's URL by
     * its tag and, for 返回下拉结果, the TargetId.
     */
    public void Create(JSONObject data) throws JSONException {//必需已设置 settings 表单属性
        // A fresh lvParams resets the page number to 1, clears the query and done, and sets rp
        // back to "10" before the settings below apply.
        lvps = new lvParams();
        thelist.setDividerHeight(0);

        if (settings.has("翻页")) {
            haspages = settings.getString("翻页");
        }
        if (!haspages.equals("否"))
        {
        }
        // The tag set here is read further down as the key into `data` when there is no URL
        // setting.
        if (settings.has("ID▲")) {
            setTag(settings.getString("ID▲"));
        }
        // Seeds the query with one fixed pair. Update then reuses it rather than gathering a new
        // one.
        if (settings.has("查询字段") && settings.has("查询内容")) {
            setParam((settings.getString("查询字段")), (settings.getString("查询内容")));
        }
        if (settings.has("每页行数")) {
            lvps.rp = settings.getString("每页行数");
        }
        // Parsed as a plain integer, so it is in pixels.
        if (settings.has("分割线高度")) {
            String h = settings.getString("分割线高度");
            thelist.setDividerHeight(Integer.parseInt(h));
        }
        if (settings.has("没有数据时提示信息")) {
            noDataText = settings.getString("没有数据时提示信息");
        }
        if (settings.has("背景颜色")) {
            String c = settings.getString("背景颜色");
            this.setBackgroundColor(Color.parseColor(c));
        }
        if (settings.has("返回时刷新列表")) {
            settings.getString("返回时刷新列表");
        }
        // The height expression goes through MyJsonJob.CaclExp, and the result replaces the
        // FILL_PARENT height set in the constructor.
        if (settings.has("高度")) {
            String h = settings.getString("高度");
            int layoutHeight = MyJsonJob.CaclExp(h);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
            this.setLayoutParams(lp);
        }
        if (settings.has("长按某行")) {
            thelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        // Each row view is an atomlistview_item wrapper, and its child at index 0
                        // is the rendered row handed to doClick. Returning true marks the long
                        // press as handled.
                        MyJsonJob.doClick(((LinearLayout) view).getChildAt(0), settings.getJSONObject("长按某行"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
        if (settings.has("点击")) {
            JSONObject actions = null;
            try {
                actions = settings.getJSONObject("点击");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            assert actions != null;
            // Action keys run in the order JSONArraySort gives. The suffix of each key picks what
            // it does, and one tap runs every action in turn.
            final Object[] actionKeys = MyJsonJob.JSONArraySort(actions.names());
            // The row field read as the Id sent to 打开页面 and written by ID赋值. It defaults to
            // MyApplication.List_ID_Name.
            String idfn = MyApplication.List_ID_Name;
            if (settings.has("idFieldName")) {
                idfn = settings.getString("idFieldName");
            }
            final JSONObject finalActions = actions;
            final String finalIdfn = idfn;
            thelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    JSONObject dictData = null;
                    try {
                        // Positions map straight onto `lvps.data` because the list has no header
                        // views, and the footer is added as not selectable.
                        dictData = lvps.data.getJSONObject(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    assert dictData != null;
                    String Id = null;
                    try {
                        Id = dictData.getString(finalIdfn);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    for (final Object o : actionKeys) {
                        String pagename = "";
                        try {
                            pagename = finalActions.getString(o.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (o.toString().endsWith("打开页面")) {
                            // Opens a new MainActivity for the page named in the action, passing
                            // the row Id. When the host is a MainActivity, it starts it for a
                            // result with request code 1.
                            Intent newIntent = new Intent(ctx, MainActivity.class);
                            newIntent.putExtra("id", Id);
                            newIntent.putExtra("pagename", pagename);
                            if (ctx instanceof MainActivity) {
                                ((MainActivity) ctx).startActivityForResult(newIntent, 1);
                            } else {
                                ctx.startActivity(newIntent);
                            }
                        } else {
                            // Uses contains, not endsWith. It hands the row's txtField and
                            // valueField back to the calling activity as the result, then
                            // finishes. The return skips any actions after it.
                            if (o.toString().contains("退出页面")) {
                                Intent intent = new Intent(ctx, MainActivity.class);
                                intent.putExtra("UpdateFireTag", "UNKNOW");
                                try {
                                    intent.putExtra("TextValue", lvps.data.getJSONObject(position).getString("txtField"));
                                    intent.putExtra("HideValue", lvps.data.getJSONObject(position).getString("valueField"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //向Main传值
                                ((Activity) ctx).setResult(Activity.RESULT_OK, intent);
                                ((Activity) thelist.getContext()).finish();
                                return;
                            } else if (o.toString().endsWith("ID赋值")) {
                                View target = null;
                                try {
                                    // A view stored in MyApplication.assignment takes priority
                                    // over a lookup by the tag in the action value. It is cleared
                                    // after use, so it only applies once.
                                    if (MyApplication.assignment == null)
                                        target = MyJsonJob.getTargetByTag(thelist, ctx, finalActions.getString(o.toString()));
                                    else target = MyApplication.assignment;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (target instanceof MyTextView) {
                                    LogUtil.YJJ("target:" + Id);
                                    ((MyTextView) target).setText(Id);
                                    try {
                                        ((MyTextView) target).HideValue = lvps.data.getJSONObject(position).getString("valueField");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    MyApplication.assignment = null;
                                }
                            } else if (o.toString().endsWith("返回下拉结果")) {
                                try {
                                    // Reads TargetId from the `data` passed to Create, not from
                                    // the row. It then writes the row's txtField and valueField
                                    // into that MyTextView.
                                    String targetIDStr = data.getString("TargetId");
                                    View v = MyJsonJob.getTargetByTag(thelist, ctx, targetIDStr);
                                    if (v != null && (v instanceof MyTextView)) {
                                        ((MyTextView) v).setText(lvps.data.getJSONObject(position).getString("txtField"));
                                        ((MyTextView) v).HideValue = lvps.data.getJSONObject(position).getString("valueField");
                                        LogUtil.YJJ("赋值" + ((MyTextView) v).getText());
                                    }

                                    //分别调用 回调接口
                                    if (data.has("返回时回调接口")) {
                                        LogUtil.YJJ("回调");
                                        //setText 先于收集数据
                                        String callback = data.getString("返回时回调接口");

                                        LinkedList<BasicNameValuePair> linkedList = new LinkedList<BasicNameValuePair>();
                                        linkedList.add(new BasicNameValuePair("txtField", lvps.data.getJSONObject(position).getString("txtField")));
                                        linkedList.add(new BasicNameValuePair("valueField", lvps.data.getJSONObject(position).getString("valueField")));
                                        new MyHttpJob(callback, linkedList) {
                                            public void OnDone(String ResponsedStr) {
                                            }
                                        };
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                // Both host checks run, so whichever of MainActivity or Tabs hosts
                                // the list closes its current dialog.
                                if (ctx instanceof MainActivity) {
                                    ((MainActivity) ctx).dismissCurrDialog();
                                }
                                if (ctx instanceof Tabs) {
                                    ((Tabs) ctx).dismissCurrDialog();
                                }
                            } else if (o.toString().endsWith("ID模拟点击")) {
                                View target = null;
                                try {
                                    target = MyJsonJob.getTargetByTag(thelist, ctx, finalActions.getString(o.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                assert target != null;
                                target.performClick();
                            } else if (o.toString().endsWith("刷新列表")) {
                                try {
                                    View target = null;
                                    // The action value is an object: 刷新字段 names the query key, and
                                    // 目标ID optionally names the list to update.
                                    // MyApplication.operator, when set, is used instead and is
                                    // always cleared afterwards.
                                    JSONObject json = finalActions.getJSONObject(o.toString());
                                    String s = json.getString("刷新字段");
                                    if (MyApplication.operator == null) {//根据指定的ID找到具体的那个LISTVIEW
                                        if (json.has("目标ID")) {
                                            target = MyJsonJob.getTargetByTag(thelist, ctx, json.getString("目标ID"));
                                        }
                                    } else {
                                        target = MyApplication.operator;
                                    }
                                    MyApplication.operator = null;


                                    if (target instanceof MyListView) {
                                        // Worked example: a row with valueField "5" and no key
                                        // calls setParam(刷新字段, "5") on the target list. A row with
                                        // key "k" uses "k" as the field and records it in tmpKey.
                                        String param = lvps.data.getJSONObject(position).getString("valueField");
                                        if (lvps.data.getJSONObject(position).has("key")) {
                                            s = lvps.data.getJSONObject(position).getString("key");
                                            tmpKey = s;
                                        }
                                        ((MyListView) target).setParam(s, param);
                                        ((MyListView) target).Update(false);
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (o.toString().endsWith("退出菜单")) {
                                // The open popup window is kept as a tag on the view tagged
                                // 201411221000Body; that popup is what gets dismissed.
                                View rootView = ((Activity) ctx).getWindow().getDecorView()
                                        .findViewById(android.R.id.content);
                                View bodyV = rootView.findViewWithTag("201411221000Body");
                                //弹出式下拉窗口的引用,必须用tag加载加入
                                Object pw = bodyV.getTag(R.id.RUBISB_CURRPOPWIN);
                                ((PopupWindow) pw).dismiss();
                            } else if (o.toString().endsWith("更新★")) {
                                View target = null;
                                try {
                                    target = MyJsonJob.getTargetByTag(thelist, ctx, finalActions.getString(o.toString()));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                // Update(true) empties the target's query so it is gathered again
                                // from its search box and temp file.
                                if (target instanceof MyListView) {
                                    try {
                                        ((MyListView) target).Update(true);
                                    } catch (JSONException e1) {
                                        Toast.makeText(ctx, "天了噜~ 访问服务器时出错。。。", Toast.LENGTH_SHORT).show();
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // Any other key passes the whole 点击 object to doClick for the
                                    // row's first child.
                                    MyJsonJob.doClick(((LinearLayout) view).getChildAt(0), settings.getJSONObject("点击"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
        // Fetches the next page when the user stops scrolling with the last item visible. It is
        // skipped when paging is off or done.
        thelist.setOnScrollListener(new AbsListView.OnScrollListener() {//实现自动翻页
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //自动翻页，根据滚动停止在最后那行，就认为达到了获取下一页的信号！
                if (!haspages.equals("否") && !lvps.done)//否:代表这里已无上一页,下一夜.页码信息,不需要页数理论上就可以定义无限大的了..
                    if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)// 触摸浏览结束
                            && (thelist.getLastVisiblePosition() == thelist.getCount() - 1)) {
                        LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                        // pageno holds the next page to ask for; it is advanced after it is sent.
                        params.add(new BasicNameValuePair("page", lvps.pageno++ + ""));

                        params.add(new BasicNameValuePair("rp", lvps.rp));
                        params.add(new BasicNameValuePair("sortname", lvps.sortname));
                        params.add(new BasicNameValuePair("sortorder", lvps.sortorder));
                        params.add(new BasicNameValuePair("query", lvps.query));
                        params.add(new BasicNameValuePair("type", lvps.qtype));
                        params.add(new BasicNameValuePair("iegohell", lvps.iegohell));
                        // The footer goes on at most once. The third argument makes it not
                        // selectable, so row positions stay aligned with `lvps.data`.
                        if (thelist.getFooterViewsCount() < 1)
                            thelist.addFooterView(footerView, null, false); // not a row: a tap on it clicks nothing
                        new MyHttpJob(finalUrl, params) {
                            public void OnDone(String ResponsedStr) {
                                try {
                                    // The new rows are appended to `lvps.data`, unlike page-1
                                    // loads, which replace it.
                                    JSONArray rows = MyJsonJob.getDataArrayFromJSON(ResponsedStr);
                                    int total = rows.length();
                                    if (total < Integer.parseInt(lvps.rp)) {
                                        lvps.done = true;
                                        thelist.removeFooterView(footerView);
                                    }
                                    for (int i = 0; i < total; i++) {
                                        lvps.data.put(rows.get(i));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mBaseAdapter.notifyDataSetChanged();
                            }
                        };
                    }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // When every item already fits on screen there is nothing more to scroll to, so
                // the footer is removed.
                if (totalItemCount == visibleItemCount && !haspages.equals("否")) {
                    thelist.removeFooterView(footerView);
                }
                if (lvps.done && thelist.getFooterViewsCount() > 0)//如果加载完了.
                    if (!haspages.equals("否"))
                        thelist.removeFooterView(footerView);
            }

        });
        // The adapter's getCount reads `lvps.data`, so it must be non-null before setAdapter.
        lvps.data = new JSONArray();
        thelist.setAdapter(mBaseAdapter);
        mBaseAdapter.notifyDataSetChanged();
        String URL;
        // A URL of "NULL" stops here: the list stays empty, with no request sent and no finalUrl
        // set. The same happens when there is no URL setting and `data` is null.
        if (settings.has("URL")) {
            URL = settings.getString("URL");
            if (URL.equals("NULL")) return;
        } else {
            if (data == null) return;
            // Looks up the URL in `data` under this view's tag, which is the ID▲ value set
            // earlier.
            URL = data.getString((String) this.getTag());//用无头数据来设置自已的URL..然后获数得数加赋到LISTVIEW中
        }
        String preurl = URL;
        if (!(preurl.startsWith("http") || preurl.startsWith("tbp://")))
            preurl = MyApplication.SiteUrl + preurl;//所有相关数据都从相同的服务器地址进入
        // Makes sure a ? is present, so the &id= appended below forms a valid query string.
        if (!preurl.contains("?"))
            preurl = preurl + "?rnd=" + SystemClock.uptimeMillis();
        // A URL ending in "=888" has that value replaced with the id of the MyPage hosting the
        // list.
        if (preurl.endsWith("=888") && ctx instanceof MyPage) {//针对不同按钮不同业务情况的控制,比如ID
            preurl = preurl.replace("=888", "=" + ((MyPage) ctx).getpageid() + "");
        }
        // Value "pageid" takes the id extra from the activity's intent. Any other value is a tag,
        // searched for first in the open popup, then in the popup container's page, then in the
        // hosting MyPage.
        if (settings.has("URL.ID")) {
            String urlid = settings.getString("URL.ID");
            if (urlid.equals("pageid")) {
                String idstr = ((Activity) ctx).getIntent().getExtras().get("id").toString();
                preurl += "&id=" + idstr;
            } else {
                //还有三个地方查找:1.在弹出窗中...2.在模式对话框中3.在...中
                View idView = null;
                View rootView = ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
                View bodyV = rootView.findViewWithTag("201411221000Body");
                Object popw = bodyV.getTag(R.id.RUBISB_CURRPOPWIN);
                if (popw != null) idView = ((PopupWindow) popw).getContentView().findViewWithTag(urlid);
                //模板对话框也在这个层次中....
                if (idView == null) {
                    Object pwContainerOfRoot = bodyV.getTag(R.id.RUBISB_CURRPOPWIN_CONTAINER);
                    if (pwContainerOfRoot != null)
                        idView = ((MyPage) pwContainerOfRoot).getRootView().findViewWithTag(urlid);
                }
                if (idView == null)   //还是找不到,则善尽最后一个的人事
                {
                    if (ctx instanceof MyPage) {
                        MyPage mypage = (MyPage) ctx;
                        idView = mypage.getRootView().findViewWithTag(urlid);
                    }
                }
                if (idView != null && (idView instanceof TextView)) {
                    // For a MyButton, the hidden value of the selected button with that tag is
                    // sent, not its visible text; while none is selected, no id is appended.
                    if (idView instanceof MyButton) {
                        MyButton mybutton = (MyButton) MyJsonJob.findSelectedViewByTag(urlid, rootView);
                        if (mybutton != null) preurl += "&id=" + mybutton.HideValue;
                    } else {
                        // A plain TextView sends its visible text as the id.
                        preurl += "&id=" + ((TextView) idView).getText();
                    }
                }
            }
        }
        finalUrl = preurl;
        //到了这里,preurl 地址已产生,剩下就是
        //就是数据显示的内容
        LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        // The initial request is page 1 and leaves pageno at 2 for scroll paging.
        params.add(new BasicNameValuePair("page", lvps.pageno++ + ""));
        params.add(new BasicNameValuePair("rp", lvps.rp));
        params.add(new BasicNameValuePair("sortname", lvps.sortname));
        params.add(new BasicNameValuePair("sortorder", lvps.sortorder));
        params.add(new BasicNameValuePair("query", lvps.query));
        params.add(new BasicNameValuePair("type", lvps.qtype));
        params.add(new BasicNameValuePair("iegohell", lvps.iegohell));

        new MyHttpJob(finalUrl, params) {
            public void OnDone(String ResponsedStr) {
                try {
                    // A reply that is not JSON leaves the empty array set above, so the list falls
                    // through to the no-data text.
                    if (ResponsedStr.startsWith("[") || ResponsedStr.startsWith("{"))
                        lvps.data = MyJsonJob.getDataArrayFromJSON(ResponsedStr);
                    mBaseAdapter.notifyDataSetChanged();
                    int total = lvps.data.length();
                    if (total == 0) {
                        empty.setText(noDataText);//没有数据
                        thelist.setEmptyView(empty);
                    }
                    if (total < Integer.parseInt(lvps.rp)) {
                        lvps.done = true;
                    }
                    // Ends the refresh indicator after 300 ms, on `handler`.
                    handler.postDelayed(runnable, 300);
                    LogUtil.YJJ("读取完成");
                } catch (Exception e) {
                    empty.setText(errorinfo);//数据获取失败
                    thelist.setEmptyView(empty);
                    refreshableView.finishRefreshing();
                }
            }
        };
    }

    /**
     * Bound to the Looper of the thread that creates the view. `runnable` is posted here.
     */
    Handler handler = new Handler();

    //处理完成后, 取消刷新进度显示
    Runnable runnable = new Runnable() {
        // Hides the pull-to-refresh indicator when posted after the initial load.
        public void run() {
            refreshableView.finishRefreshing();
        }
    };

    /**
     * 如果有数据已经存在,则为修改,否则是添加
     * +可以用此函数来删除查询条件值
     */
    public void setParam(String key, String value) {
        // Wrapping the query in braces lets org.json parse key:'value' pairs. The pair is then
        // added or overwritten, and the object is written back without its braces. Worked example:
        // "a:'1'" with setParam("b","2") gives the pairs "a":"1" and "b":"2", now in double-quoted
        // JSON form.
        try {

            JSONObject jo = new JSONObject("{" + lvps.query + "}");
            jo.put(key, value);
            // Setting the field recorded in tmpKey drops any region pair. Setting region drops the
            // tmpKey field and clears tmpKey, so only one of the two stays in the query. Both
            // checks match substrings of the raw query text.
            if (tmpKey != null && key.equals(tmpKey)) {
                if (lvps.query.contains("region")) {
                    jo.remove("region");
                }
            }
            if (tmpKey != null && key.equals("region")) {
                if (lvps.query.contains(tmpKey)) {
                    jo.remove(tmpKey);
                    tmpKey = null;
                }
            }
            // Stripping the first and last characters removes the braces that toString adds.
            lvps.query = jo.toString().substring(1);
            lvps.query = lvps.query.substring(0, lvps.query.length() - 1);
            println.i("new lvps.query:" + lvps.query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 先建数据,再次把数据给适配器并下接适配器显示数据到列表
     */
    public BaseAdapter mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reads `lvps.data` directly, so it depends on Create, Update and refresh always
            // leaving an array there.
            return lvps.data.length();
        }

        @Override
        public Object getItem(int position) {
            JSONObject jsonObject = null;
            try {
                jsonObject = lvps.data.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // With paging off, a new row is inflated and rendered for every call, and convertView
            // is never reused.
            if (haspages.equals("否")) {//有些情况下力求没有滚动列表的干扰
                LinearLayout atomlistview_item = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.atomlistview_item, null);
                v = atomlistview_item;
                try {
                    atomlistview_item.addView(MyJsonJob.RendRowAsDivWith(settings.getJSONObject("表单行"), ctx, lvps.data.getJSONObject(position)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (convertView == null) {
                    LinearLayout atomlistview_item = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.atomlistview_item, null);

                    try {
                        // The rendered row becomes child 0 of the wrapper, which is where the
                        // click handlers look for it.
                        atomlistview_item.addView(MyJsonJob.RendRowAsDivWith(settings.getJSONObject("表单行"), ctx, lvps.data.getJSONObject(position)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    v = atomlistview_item;
                } else {
                    try {
                        JSONObject dictData = lvps.data.getJSONObject(position);
                        LinearLayout colBody = (LinearLayout) convertView;
                        // A recycled wrapper is refilled in place by fillform with this row's
                        // values. It relies on every row coming from the same 表单行 layout.
                        MyJsonJob.fillform(colBody, dictData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    v = convertView;
                }
            }
            return v;
        }
    };
}
