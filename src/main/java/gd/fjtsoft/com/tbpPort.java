package gd.fjtsoft.com;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import syrono.com.abframe.MainActivity;
import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyButton;
import syrono.com.abframe.MyDialog;
import syrono.com.abframe.MyImageView;
import syrono.com.abframe.MyInput;
import syrono.com.abframe.MyJsonJob;
import syrono.com.abframe.MyListView;
import syrono.com.abframe.MyPageView;
import syrono.com.abframe.MyRow;
import syrono.com.abframe.MyTextView;
import syrono.com.abframe.Tabs;
import syrono.com.abframe.util.HisHttpJob;
import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.OnActivityResult;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.diy.utils.LogUtil;
import com.jalretor.widgets.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import gd.fjtsoft.com.activity.BaiDuActivity;
import gd.fjtsoft.com.activity.ShareActivity;
import gd.fjtsoft.com.pay.PayActivity;
import gd.fjtsoft.com.utils.ContextUtil;
import gd.fjtsoft.com.utils.IdcardUtils;
import gd.fjtsoft.com.utils.RandomNumber;
import gd.fjtsoft.com.utils.postor;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Message;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class tbpPort extends HisHttpJob implements Handler.Callback, OnActivityResult {
    public static final int Initiative_PAY = 3;
    public static final int NEW_PAY = 1;
    public static final int PAY = 2;
    public static LinkedList<BasicNameValuePair> mParams;
    private String Address;
    private String FKID;
    private String FWID;
    /**
     * Holds the current property id. Every property detail fetch overwrites it, as does a contract
     * detail through its propertyid. Comment lists, appointments, follow-up lists, asset commands
     * and the furniture list all read it.
     */
    private String FYID;
    private String GJID;
    private String HDID;
    private String HTID;
    private String HT_TYPE;
    private String RentDateTo;
    private String SUEID;
    private String TSID;
    private MyImageView UnReadMesView;
    private int UnReadNumber;
    private String WeiYueJin;
    /**
     * YYID and YY_TYPE hold the booking id and type saved when a booking row opens the scoring
     * page. The score submission appends both.
     */
    private String YYID;
    private String YY_TYPE;
    /**
     * Holds the order id read from the cached order detail, and is sent as id by both follow-up
     * commands.
     */
    private String ZLID;
    private String ZYID;
    /**
     * status1 and status2 hold the contract status pair from the last contract detail. The
     * contract page load enables or disables its action buttons from these two strings.
     */
    private String status1;
    private String status2;
    private String meterReadingId;
    private String text;
    /**
     * Holds one Toast that is reused for every message, so a new message replaces the one on
     * screen instead of queuing behind it.
     */
    private Toast mToast;

    /**
     * The first call builds the Toast from MyApplication.currAct and keeps it, so every later
     * toast is tied to that first context. Later calls only swap text and duration. Gravity is set
     * again before each show, so the message stays centered whichever call created the toast.
     */
    public void showToast(final String text) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApplication.currAct, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    JSONArray jsonArray = null;

    /**
     * Holds the framework job that receives every OnDone result. Each three-argument post replaces
     * it, so a reply still pending from an earlier command is delivered to the newest job.
     */
    MyHttpJob abframeHttpJob;
    /**
     * This class is the handler's callback, so handleMessage below receives every countdown tick
     * posted through it.
     */
    Handler handler = new Handler(this);
    /**
     * BASE_URL is the server root. Contract file names returned by the server are appended
     * directly to it, and URL adds the /api/ path that every other request uses.
     */
    public static final String BASE_URL = "https://api.rental.example";
    public static final String URL = BASE_URL + "/api/";
    // the ERP host (agreement pages, achievements); the setting erp.url points it elsewhere
    public static final String ERP_URL = System.getProperty("erp.url", "http://203.0.113.11:8011");

    /**
     * This is the entry point from the page framework. The job is stored before dispatch, so any
     * OnDone fired by the chosen branch reaches it, whether the branch fires at once or from a
     * later postor callback. Every exception from the dispatcher is printed and dropped, including
     * runtime ones such as a bad list index or an unparsable number. A failed command therefore
     * produces no result for the job.
     */
    @Override
    public void post(String url, LinkedList<BasicNameValuePair> params, final MyHttpJob myHttpJob) {
        abframeHttpJob = myHttpJob;
        try {
            post(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitMap(String url) {
        return null;
    }

    /**
     * Forwards the text unchanged to the job stored by the three-argument post. Dispatcher
     * branches call it directly, so abframeHttpJob must already be set when any branch completes.
     */
    @Override
    protected void OnDone(String ResponsedStr) {
        abframeHttpJob.OnDone(ResponsedStr);
    }

    /**
     * Holds the button whose label the countdown rewrites. The three SMS send commands assign it
     * just before starting Countdown. handleMessage always uses the current value, so a second
     * send during a running countdown sends the ticks of both threads to the newest button.
     */
    MyButton CountdownButton;
    /**
     * Holds the code made by the last SMS send command; each send replaces it. Registration,
     * password change and phone change compare the typed code against it, and they refuse to
     * proceed while it is null.
     */
    private String smsCode;
    private String phone;
    private String CZMM;
    private String type;

    // Commands are checked in groups: within a group every matching prefix runs, a matched
    // terminal command ends the dispatch, otherwise the next group is checked.
    public void post(final String ojbName, LinkedList<BasicNameValuePair> params) throws IOException, JSONException {
        if (ojbName.startsWith("tbp://GET_Input_Content")) {
            MyPageView cp = ((Tabs) MyApplication.currAct).getCurrPage();
            final MyInput myInput = (MyInput) cp.findViewWithTag("SearchID");
            text = myInput.getText().toString();
            Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
            intent.putExtra("pagename", "obj0206.所有房源列表页面■AllPropertyList");
            MyApplication.currAct.startActivityForResult(intent, 1);
            return;
        } else if (ojbName.startsWith("tbp://load_all_fangyuan")) {
            // When text is null, JSONObject.put removes the adress key, so the query becomes
            // empty. With text "abc", the object {"adress":"abc"} becomes the query "adress":"abc"
            // once reParams strips the braces.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adress", text);
            new postor(URL + "Property_App_RentAndSaleList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://jindi_zone")) {
            HDID = ojbName.split("&&")[0].split("=")[1];
            // The dialog is dismissed as the first step of the callback, before any parsing, so it
            // closes on success and on failure alike.
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "/Start_App_GDActiveDetail?id=" + HDID, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(ResponsedStr);
                        MyJsonJob.WriteFile("post_cache_GDActiveDetail_Detail", "[" + jsonObject.toString() + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj0701.金地空间详情页面■JinDiZoneDetail");
                    intent.putExtra("id", HDID);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://load_jindi_zone")) {
            // This runs when the detail page asks for data. It first replays the cached array to
            // the job. StringToJson then strips the brackets so that num and statue can be read.
            // The participant label shows num, and the commit button is hidden once statue is "1".
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_GDActiveDetail_Detail"));
            OnDone(s);
            final JSONObject j = StringToJson(s);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyButton btn = (MyButton) cp.findViewWithTag("commit");
            MyTextView textView = (MyTextView) cp.findViewWithTag("num_ren");
            textView.setText("参与人数：" + j.getString("num"));
            if (j.getString("statue").equals("1")) {
                btn.setVisibility(View.GONE);
            }
            return;
        }

        if (ojbName.startsWith("tbp://jindi_Join_user")) {
            JSONObject j = new JSONObject();
            j.put("id", HDID);
            new postor(URL + "Start_App_GDGameList", reParams(j)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://jindi_canyu")) {
            // The commit button lookup sits in the anonymous subclass's field initializers. Java
            // runs these once the postor constructor has returned, reading the layout current at
            // that moment. The callback later hides that captured button.
            new postor(URL + "Start_App_GDAddGame?id=" + HDID, params) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton commitButton = (MyButton) cp.findViewWithTag("commit");

                @Override
                public void postorOnDone(String responsedStr) {
                    // The reply is compared with "\"ok\"", quotes included, because the server
                    // answers with a JSON string literal. Any other reply, including an error,
                    // changes nothing and shows no toast.
                    if (responsedStr.equals("\"ok\"")) {
                        showToast("参与成功");
                        commitButton.setVisibility(View.GONE);
                    }
                }
            };
        }
        // getLine1Number depends on what the SIM and carrier provide, and it needs phone-state
        // permission. It can return null or an empty string, and the phone input then shows that.
        if (ojbName.startsWith("tbp://GET_Loca_Phone")) {
            TelephonyManager tm = (TelephonyManager) MyApplication.currAct.getSystemService(Context.TELEPHONY_SERVICE);
            String tel = tm.getLine1Number();
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyInput myInput = (MyInput) cp.findViewWithTag("phone");
            myInput.setText(tel);
        }
        if (ojbName.startsWith("tbp://Start_App_GetDetail")) {
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            final String type = jsonObject.getString("type");
            final String idstr = ss[0].split("=")[1];
            LinearLayout layout = ((MainActivity) MyApplication.currAct).layout;
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "/Start_App_GetMesDetail?id=" + idstr + "&type=" + type, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        MyJsonJob.WriteFile("post_cache_MesDetail_Detail", "[" + jsonObject.toString() + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj0501.消息详情页面■MessageDetail");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
            // The detail fetch and this status update run at the same time, and their completion
            // order is not fixed. The update is skipped only for the type 【通知】. Its reply is only
            // logged, and it is sent even when the detail fetch later fails.
            if (!type.equals("【通知】")) {
                new postor(URL + "Start_App_UpdateMesStatus?id=" + idstr + "&type=" + type, params) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        LogUtil.YJJ("将消息置为已读" + ResponsedStr);
                    }
                };
            }
            return;
        } else if (ojbName.startsWith("tbp://loadApp_GetMesDetail")) {
            // The cached message goes to the job first. The receive button is then hidden when
            // flagSorce is "1".
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_MesDetail_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            String flagSorce = jsonObject.getString("flagSorce");
            if (flagSorce.equals("1")) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton myButton = (MyButton) cp.findViewWithTag("receive");
                myButton.setVisibility(View.GONE);
            }
            return;
        }

        if (ojbName.startsWith("tbp://City_now")) {
            // The label shows APP.City at once. When the reply has a "selected" key, APP.City
            // always takes its txtField. The label changes only if it reads 深圳 or is empty when
            // the reply arrives. A label already reading 广州 therefore stays, while APP.City still
            // becomes the server value.
            final MyPageView cp = ((Tabs) MyApplication.currAct).getCurrPage();
            final MyTextView placeLabel = (MyTextView) cp.findViewWithTag("PlaceLable");
            placeLabel.setText(APP.City);
            new postor(URL + "Base_App_SelectedCityList", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    String text = placeLabel.getText().toString();
                    if (ResponsedStr.isEmpty())
                        return;

                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        if (jsonObject.has("selected")) {
                            if (text.equals("深圳") || text.isEmpty())
                                placeLabel.setText(jsonObject.getString("txtField"));
                            APP.City = jsonObject.getString("txtField");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // Moves the tab pager to index 1, the second page. The cast requires the current activity
        // to be Tabs.
        if (ojbName.startsWith("tbp://Start_Tabs_two")) {
            ((Tabs) MyApplication.currAct).getViewPager().setCurrentItem(1);
        }
        // A null, empty or 游客 role counts as not logged in and gets a prompt. The return ends the
        // dispatch whichever way the check goes.
        if (ojbName.startsWith("tbp://tuijian_kehu_btn")) {
            if (APP.UserRole == null || APP.UserRole.isEmpty() || APP.UserRole.equals("游客")) {
                showToast("请先登录");
            } else {
                Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                intent.putExtra("pagename", "obj0401.推荐客户页面■RecommendCustomer");
                MyApplication.currAct.startActivityForResult(intent, 1);
            }
            return;
        } else if (ojbName.startsWith("tbp://tuijian_fangyuan_btn")) {
            LogUtil.YJJ(APP.UserRole);
            if (APP.UserRole == null || APP.UserRole.isEmpty() || APP.UserRole.equals("游客")) {
                showToast("请先登录");
            } else {
                Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                intent.putExtra("pagename", "obj0403.推荐房源页面■RecommendHouseResource");
                MyApplication.currAct.startActivityForResult(intent, 1);
            }
            return;
        }

        if (ojbName.startsWith("tbp://Set_User_City")) {
            // Position 0 holds the city name and position 1 its id. The list is cleared and
            // refilled with the id alone, so afterwards the caller's list no longer holds the
            // name. The Tabs.REFRESH.1 broadcast goes out when any reply arrives, whatever its
            // content.
            APP.City = params.get(0).getValue();
            String id = params.get(1).getValue();
            params.clear();
            params.add(new BasicNameValuePair("id", id));
            new postor(URL + "Base_App_SetSelectedCity", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    Intent intent = new Intent("www.syrono.com.Tabs.REFRESH");
                    intent.putExtra("data", "Tabs.REFRESH.1");
                    MyApplication.currAct.sendBroadcast(intent);
                }
            };
        }
        if (ojbName.startsWith("tbp://DeptInformation")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyTextView deptBankName = (MyTextView) cp.findViewWithTag("deptbankname");
            final MyTextView deptBankNo = (MyTextView) cp.findViewWithTag("deptBankNo");
            final MyTextView deptTel = (MyTextView) cp.findViewWithTag("deptTel");
            // Only position 1 is used, as the id. The three labels are found before the request,
            // so the callback fills the views of the page that sent the command.
            String id = params.get(1).getValue();
            params.clear();
            params.add(new BasicNameValuePair("id", id));
            new postor(URL + "Base_App_DeptInformation", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    // A null or empty reply shows a failure toast. A reply missing one of the
                    // three keys throws part way, and the labels already set before the missing
                    // key keep their new text.
                    if (ResponsedStr == null || ResponsedStr.isEmpty()) {
                        showToast("请求失败");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(ResponsedStr);
                            deptBankName.setText(jsonObject.getString("deptBankName"));
                            deptBankNo.setText(jsonObject.getString("deptBankNo"));
                            deptTel.setText(jsonObject.getString("deptTel"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://Start_App_GetComplainFollowList")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", TSID);
            new postor(URL + "Start_App_GetComplainFollowList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
            return;
        }

        if (ojbName.startsWith("tbp://Start_App_AddComplain")) {
            // The first parameter holds the shown type text and is checked only for emptiness.
            // That entry is then removed, and a ComplainType pair with the hidden value of the
            // ComplainType view is appended at the end. So a view whose HideValue is "2" sends
            // ComplainType=2, last in the list.
            if (params.get(0).getValue().isEmpty()) {
                showToast("请选择投诉类型");
                return;
            }
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView myTextView = (MyTextView) cp.findViewWithTag("ComplainType");
            String s = (String) myTextView.HideValue;
            params.remove(0);
            params.add(new BasicNameValuePair("ComplainType", s));
            new postor(URL + "Start_App_AddComplain", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    // The quoted ok reply is rewritten to plain ok before it reaches the job. The
                    // toast then shows ok, or the server's raw text when the request failed, and
                    // the job hears nothing on failure.
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://ComplainFollow")) {
            // No request is made here. The row's own JSON after "&&" is cached as the follow-up
            // page's data, and its id becomes TSID for the follow-up list. Malformed JSON shows
            // the failure toast and opens nothing.
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(ss[1]);
                MyJsonJob.WriteFile("post_cache_ComplainFollow_Detail", "[" + jsonObject.toString() + "]");
            } catch (Exception e) {
                showToast("获取失败");
                return;
            }
            String idstr = ss[0].split("=")[1];
            TSID = idstr;
            Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
            intent.putExtra("pagename", "obj0802.投诉跟进页面■ComplaintsFollow");
            intent.putExtra("id", idstr);
            MyApplication.currAct.startActivityForResult(intent, 1);
            return;
        } else if (ojbName.startsWith("tbp://loaduserComplainFollow")) {
            OnDone(MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_ComplainFollow_Detail")));
            return;
        }

        if (ojbName.startsWith("tbp://login_youke")) {
            // A non-empty role means a session exists, so the page continues at once with an empty
            // array. Otherwise a logon is posted with null user and password values, and only the
            // quoted ok reply lets the page continue. This path never sets a role.
            if (APP.UserRole != null && !APP.UserRole.isEmpty()) {
                OnDone("[]");
                return;
            } else {
                LinkedList<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
                params1.add(new BasicNameValuePair("pwd", null));
                params1.add(new BasicNameValuePair("user", null));
                new postor(URL + "Api_App_logon", params1) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        if (ResponsedStr.equals("\"ok\"")) {
                            OnDone("[]");
                        } else {
                            showToast("请检查网络");
                        }
                    }
                };
            }
        }
        if (ojbName.startsWith("tbp://Property_App_MyBookComeList_Get_ID")) {
            JSONObject jsonObject = new JSONObject(ojbName.split("&&")[1]);
            if (jsonObject.getString("OwnerMobile").isEmpty() && jsonObject.getString("OwnerName").isEmpty()) {
                showToast("没有跟进记录，您无法评分");
            } else {
                YYID = ojbName.split("&&")[0].split("=")[1];
                YY_TYPE = jsonObject.getString("type");
                LogUtil.YJJ("预约ID：" + YYID);
                Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                intent.putExtra("pagename", "obj0601.打分评论页面■ScoringComments");
                MyApplication.currAct.startActivityForResult(intent, 1);
            }
            return;
        }

        if (ojbName.startsWith("tbp://Property_App_UpdateBookCome")) {
            if (params.get(0).getValue().isEmpty()) {
                showToast("请打分");
                return;
            } else {
                params.add(new BasicNameValuePair("id", YYID));
                params.add(new BasicNameValuePair("type", YY_TYPE));
                new postor(URL + "Property_App_UpdateBookCome", params) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        if (ResponsedStr.equals("\"ok\"")) {
                            ResponsedStr = "ok";
                            OnDone(ResponsedStr);
                        }
                        showToast(ResponsedStr);
                    }
                };
            }
        }
        if (ojbName.startsWith("tbp://recommend_house")) {
            LogUtil.YJJ("推荐房源：" + params.toString());
            // The form is read by position, so the page must post its fields in a fixed order.
            // Position 0 holds 城市 and 1 城区, 4 the address, 8 and 9 户型, 10 面积, 11 the price, 12 业主
            // and 13 the mobile. Positions 2 and 3 are read but not checked, and 5 to 7 are
            // unused. The placeholder texts 城市 and 城区 count as unset. A list shorter than fourteen
            // entries throws IndexOutOfBoundsException.
            String chengshi = params.get(0).getValue();
            if (chengshi.isEmpty() || chengshi.equals("城市")) {
                showToast("城市是必填喔");
                return;
            }
            String chengqu = params.get(1).getValue();
            if (chengqu.isEmpty() || chengqu.equals("城区")) {
                showToast("城区是必填喔");
                return;
            }
            String pianqu = params.get(2).getValue();
            String xiaoqu = params.get(3).getValue();
            if (params.get(4).getValue().isEmpty()) {
                showToast("地址是必填喔");
                return;
            }
            if (params.get(8).getValue().isEmpty()) {
                showToast("户型是必填喔");
                return;
            }
            if (params.get(9).getValue().isEmpty()) {
                showToast("户型是必填喔");
                return;
            }
            if (params.get(10).getValue().isEmpty()) {
                showToast("面积是必填喔");
                return;
            }
            if (params.get(11).getValue().isEmpty()) {
                showToast("请输入价格");
                return;
            }
            if (params.get(12).getValue().isEmpty()) {
                showToast("业主不能为空");
                return;
            }
            if (params.get(13).getValue().isEmpty() || !IdcardUtils.isMobileNO(params.get(13).getValue())) {
                showToast("手机号码错误");
                return;

            } else {
                // The values at positions 1, 2 and 3 are appended again under districtId, areaid
                // and Estateid. They therefore travel twice, once at their positions and once
                // under those names.
                params.add(new BasicNameValuePair("districtId", chengqu));
                params.add(new BasicNameValuePair("areaid", pianqu));
                params.add(new BasicNameValuePair("Estateid", xiaoqu));
                LogUtil.YJJ("推荐房源2：" + params.toString());
                new postor(URL + "Start_App_AddRecommendpro", params) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        if (ResponsedStr.equals("\"ok\"")) {
                            ResponsedStr = "ok";
                            OnDone(ResponsedStr);
                        }
                        showToast(ResponsedStr);
                    }
                };
            }
        }
        if (ojbName.startsWith("tbp://jindi_join")) {
            // The receive button is captured when the request object is built, and it is hidden
            // only on the quoted ok reply.
            new postor(URL + "Start_App_GetGameScore", params) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton receiveButton = (MyButton) cp.findViewWithTag("receive");

                @Override
                public void postorOnDone(String responsedStr) {
                    if (responsedStr.equals("\"ok\"")) {
                        showToast("领取成功");
                        receiveButton.setVisibility(View.GONE);
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://click_recommend_house")) {
            // The id comes from the text before "&&" and the URL type from the row JSON. The
            // reply's own id, not the row id, becomes FYID. The cached copy is run through
            // StringToJson again, so it carries the furniture, usage and direction text in place
            // of their codes.
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            JSONObject jsonObject = new JSONObject(ojbName.split("&&")[1]);
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "/Property_App_Detail?id=" + idstr + "&type=" + jsonObject.getString("type"), params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        FYID = jsonObject.getString("id");
                        MyJsonJob.WriteFile("post_cache_tuijianproperty_Detail", "[" + StringToJson(ResponsedStr) + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj040102.推荐房源详情页面■Recommendationpage");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://load_recommend_house_PropertyDetail")) {
            OnDone(MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_tuijianproperty_Detail")));
            return;
        }

        // Uses FYID from the last property detail fetched on this instance.
        if (ojbName.startsWith("tbp://Start_App_RecommendProFollowList")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", FYID);
            new postor(URL + "Start_App_RecommendProFollowList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://recommend_user")) {
            LogUtil.YJJ("推荐客户" + params.toString());
            // Fields are read by position. Position 0 is the name and 5 the mobile. Position 6 is
            // the city, where the placeholder 城市 counts as empty, and 7 is 城区. Positions 10 and 11
            // are 户型, 12 and 13 面积, 14 类型, and 15 and 16 the price. The first failing check shows
            // its toast and stops; positions 1 to 4, 8 and 9 are never checked.
            if (params.get(0).getValue().isEmpty()) {
                showToast("名字不能为空");
                return;
            } else if (params.get(5).getValue().isEmpty() || !IdcardUtils.isMobileNO(params.get(5).getValue())) {
                showToast("手机号码错误");
                return;
            } else if (params.get(6).getValue().isEmpty() || params.get(6).getValue().equals("城市")) {
                showToast("城市不能为空");
                return;
            } else if (params.get(7).getValue().isEmpty()) {
                showToast("城区不能为空");
                return;
            } else if (params.get(10).getValue().isEmpty()) {
                showToast("户型不能为空");
                return;
            } else if (params.get(11).getValue().isEmpty()) {
                showToast("户型不能为空");
                return;
            } else if (params.get(12).getValue().isEmpty()) {
                showToast("面积不能为空");
                return;
            } else if (params.get(13).getValue().isEmpty()) {
                showToast("面积不能为空");
                return;
            } else if (params.get(14).getValue().isEmpty()) {
                showToast("类型不能为空");
                return;
            } else if (params.get(15).getValue().isEmpty()) {
                showToast("价格不能为空");
                return;
            } else if (params.get(16).getValue().isEmpty()) {
                showToast("价格不能为空");
                return;
            } else {
                //密码: a random one of each customer's own (the customer sets a new one through 忘记密码)
                params.add(new BasicNameValuePair("CustomerPwd", RandomNumber.random(6)));
                new postor(URL + "Start_App_AddRecommendCus", params) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        if (ResponsedStr.equals("\"ok\"")) {
                            ResponsedStr = "ok";
                            OnDone(ResponsedStr);
                        }
                        showToast(ResponsedStr);
                    }
                };
            }
        }
        if (ojbName.startsWith("tbp://Start_App_RecommendCusDetail")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            GJID = idstr;
            LogUtil.YJJ("客户列表ID:" + idstr);
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "/Start_App_RecommendCusDetail?id=" + idstr, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        String type;
                        if (jsonObject.getString("Type").equals("1")) {
                            type = "求租";
                        } else {
                            type = "求购";
                        }
                        jsonObject.put("Type", type);
                        MyJsonJob.WriteFile("post_cache_user_Detail", "[" + jsonObject.toString() + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj040101.推荐详情页面■Recommendationpage");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
            return;
        }

        if (ojbName.startsWith("tbp://Start_App_RecommendCusFollowList")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", GJID);
            new postor(URL + "Start_App_RecommendCusFollowList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://loaduserDetail")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_user_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView typeStatus = (MyTextView) cp.findViewWithTag("type_status");
            String type = jsonObject.getString("Type");
            // The unit label shows 元 for 求租 and 万元 for anything else, which here means 求购.
            if (type.equals("求租")) {
                typeStatus.setText("元");
            } else {
                typeStatus.setText("万元");
            }
            return;
        }

        if (ojbName.startsWith("tbp://update_chuzufang")) {
            // Clears the Title input and rebinds it to ListViewRentProperty, with "adress" as the
            // query key. A page without that input skips the rebinding, but the analytics event is
            // logged either way.
            MyPageView cp = ((Tabs) MyApplication.currAct).getCurrPage();
            MyInput myInput = (MyInput) cp.findViewWithTag("Title");
            if (myInput != null) {
                myInput.setText("");
                myInput.setUpdate((MyListView) cp.findViewWithTag("ListViewRentProperty"), "adress");
            }
            MobclickAgent.onEvent(ContextUtil.mContext, "ChuZuFang");
        }
        if (ojbName.startsWith("tbp://update_ershoufang")) {
            // Same steps as the branch above, bound to ListViewershoufangProperty, with its own
            // analytics event.
            MyPageView cp = ((Tabs) MyApplication.currAct).getCurrPage();
            MyInput myInput = (MyInput) cp.findViewWithTag("Title");
            if (myInput != null) {
                myInput.setText("");
                myInput.setUpdate((MyListView) cp.findViewWithTag("ListViewershoufangProperty"), "adress");
            }
            MobclickAgent.onEvent(ContextUtil.mContext, "ErShouFang");
        }
        if (ojbName.startsWith("tbp://update_xinfang")) {
            // Same steps again, bound to ListViewNewProperty1, with its own analytics event.
            MyPageView cp = ((Tabs) MyApplication.currAct).getCurrPage();
            MyInput myInput = (MyInput) cp.findViewWithTag("Title");
            if (myInput != null) {
                myInput.setText("");
                myInput.setUpdate((MyListView) cp.findViewWithTag("ListViewNewProperty1"), "adress");
            }
            MobclickAgent.onEvent(ContextUtil.mContext, "XinFang");
        }
        if (ojbName.startsWith("tbp://Property_App_CommentDetailList")) {
            // The comment list and new comments both key on FYID, the last property detail fetched
            // here.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", FYID);
            new postor(URL + "Property_App_CommentDetailList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://Property_App_AddCommentDetail")) {
            // An empty first parameter, the comment text, stops with a prompt. Otherwise the
            // property id is appended as id.
            if (params.get(0).getValue().isEmpty()) {
                showToast("说点什么吧!");
                return;
            }
            params.add(new BasicNameValuePair("id", FYID));
            new postor(URL + "Property_App_AddCommentDetail", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://woyao_fenxiang")) {
            share(MyApplication.currAct, -1);
        }
        if (ojbName.startsWith("tbp://start_myShare")) {
            // Started with startActivity, not for a result, so nothing comes back to the calling
            // page.
            Intent intent = new Intent(MyApplication.currAct, ShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.currAct.startActivity(intent);
        }
        if (ojbName.startsWith("tbp://start_baidumap")) {
            LogUtil.YJJ(params.toString());
            String address = "";
            // Parameters are scanned in order, and the first one named buildingName or PartyB
            // wins. For [PartyB=A, buildingName=B] the address is A. With neither name present the
            // address stays empty and no map opens.
            for (BasicNameValuePair basicNameValuePair : params) {
                if (basicNameValuePair.getName().equals("buildingName")) {
                    address = basicNameValuePair.getValue();
                    break;
                } else if (basicNameValuePair.getName().equals("PartyB")) {
                    address = basicNameValuePair.getValue();
                    break;
                }
            }
            if (!address.isEmpty()) {
                LogUtil.YJJ(address + ":" + APP.City);
                Intent intent = new Intent(MyApplication.currAct, BaiDuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("city", APP.City);
                intent.putExtra("address", address);
                MyApplication.currAct.startActivity(intent);
            }
        }
        if (ojbName.startsWith("tbp://make_an_appointment_house")) {
            // A null or 游客 role is asked to log in, and 员工 cannot book. Position 0 must be a
            // mobile number and position 1 must be set.
            if (APP.UserRole == null || APP.UserRole.equals("游客")) {
                showToast("请先登录");
                return;
            }
            if (APP.UserRole.equals("员工")) {
                showToast("员工不能进行预约");
                return;
            }
            if (params.get(0).getValue().isEmpty() || !IdcardUtils.isMobileNO(params.get(0).getValue())) {
                showToast("请输入正确手机号");
                return;
            } else if (params.get(1).getValue().isEmpty()) {
                showToast("请选择日期");
                return;
            } else {
                // The date from position 1 is appended again as time, along with propertyId from
                // FYID and type "0". The list then holds the date twice.
                params.add(new BasicNameValuePair("time", params.get(1).getValue()));
                params.add(new BasicNameValuePair("propertyId", FYID));
                params.add(new BasicNameValuePair("type", "0"));
                LogUtil.YJJ("预约看房：" + params.toString());
                new postor(URL + "Property_App_AddBookCome", params) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        if (ResponsedStr.equals("\"ok\"")) {
                            ResponsedStr = "ok";
                            OnDone(ResponsedStr);
                        }
                        showToast(ResponsedStr);
                    }
                };

            }
        }
        // Same checks and parameters as the booking above, except type "1". A successful reply
        // goes to the job as ok with no toast, and any other reply is only toasted.
        if (ojbName.startsWith("tbp://new_make_an_appointment_house")) {
            if (APP.UserRole == null || APP.UserRole.equals("游客")) {
                showToast("请先登录");
                return;
            }
            if (APP.UserRole.equals("员工")) {
                showToast("员工不能进行预约");
                return;
            }
            if (params.get(0).getValue().isEmpty() || !IdcardUtils.isMobileNO(params.get(0).getValue())) {
                showToast("请输入正确手机号");
                return;
            } else if (params.get(1).getValue().isEmpty()) {
                showToast("请选择日期");
                return;
            } else {
                params.add(new BasicNameValuePair("time", params.get(1).getValue()));
                params.add(new BasicNameValuePair("propertyId", FYID));
                params.add(new BasicNameValuePair("type", "1"));
                LogUtil.YJJ("预约看房：" + params.toString());
                new postor(URL + "Property_App_AddBookCome", params) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        if (ResponsedStr.equals("\"ok\"")) {
                            OnDone("ok");
                        } else {
                            showToast(ResponsedStr);
                        }
                    }
                };

            }
        }
        if (ojbName.startsWith("tbp://openPropertyDetail")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "/Property_App_Detail?id=" + idstr + "&type=1", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        FYID = jsonObject.getString("id");
                        jsonObject.put("type", "1");
                        MyJsonJob.WriteFile("post_cache_property_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj03.房源详细页面■PropertyDetail");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://ershouf_openPropertyDetail")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "/Property_App_Detail?id=" + idstr + "&type=2", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        FYID = jsonObject.getString("id");
                        jsonObject.put("type", "2");
                        MyJsonJob.WriteFile("post_cache_property_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj03.房源详细页面■PropertyDetail");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://loadPropertyDetail")) {
            // The price label reads 未推广 and the tuiguang_layout view is hidden when flagGDEmpty is
            // "0" or the cached type is "2". Registering this object with the activity routes that
            // activity's results to onActivityResult, which passes share sign-in results to the
            // share SDK.
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_property_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            String flagGDEmpty = jsonObject.getString("flagGDEmpty");
            String type = jsonObject.getString("type");
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView emptyPrice = (MyTextView) cp.findViewWithTag("emptyPrice");
            View view = cp.findViewWithTag("tuiguang_layout");
            if (flagGDEmpty.equals("0") || type.equals("2")) {
                emptyPrice.setText("未推广");
                view.setVisibility(View.GONE);
            }
            ((MainActivity) MyApplication.currAct).setOnActivityResult(this);
            return;
        } else if (ojbName.startsWith("tbp://New_openPropertyDetail")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            // Here navigation sits inside the try, unlike the other detail fetches. Any failure,
            // including a reply with no id, shows the toast and opens nothing. The result is
            // cached under its own name.
            new postor(URL + "/Property_App_NewHouseDetail?id=" + idstr, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        FYID = jsonObject.getString("id");
                        MyJsonJob.WriteFile("post_cache_property_New_Detail", "[" + StringToJson(ResponsedStr) + "]");
                        Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                        intent.putExtra("pagename", "obj0301.新房房源详细页面■NEWPropertyDetail");
                        intent.putExtra("id", idstr);
                        MyApplication.currAct.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                    }
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://New_loadPropertyDetail")) {
            OnDone(MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_property_New_Detail")));
            return;
        }

        if (ojbName.startsWith("tbp://Add_Assets")) {
            // Joins the uploaded image names with a comma after each one, so ["a.jpg","b.jpg"]
            // becomes "a.jpg,b.jpg," and an empty list gives an empty string.
            String str = "";
            for (int i = 0; i < MyJsonJob.retImgName.size(); i++) {
                str += MyJsonJob.retImgName.get(i) + ",";
            }
            params.add(new BasicNameValuePair("PropertyId", FYID));
            params.add(new BasicNameValuePair("photoUrl", str));
            new postor(URL + "Rent_App_AddNewFurn", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://add_new_zichan")) {
            // Clears the image state before the AssetsAdd page opens, so its grid starts empty:
            // the local array, the uploaded-name list and the last picked image name.
            jsonArray = null;
            jsonArray = new JSONArray();
            MyJsonJob.retImgName.clear();
            MyJsonJob.ImgName = null;
            Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
            intent.putExtra("pagename", "obj06.添加资产页面■AssetsAdd");
            intent.putExtra("id", FYID);
            MyApplication.currAct.startActivityForResult(intent, 1);
            return;
        } else if (ojbName.startsWith("tbp://AddNewFurn_jiugongge_data")) {
            // Each time the page asks, the last picked image is appended as a path under ImgCache
            // and the whole array is sent. Two requests with the same ImgName add that entry
            // twice.
            if (MyJsonJob.ImgName != null) {
                jsonArray.put(new JSONObject().put("Title", "房源图片").put("Img", MyApplication.AppRootPath + "/ImgCache/" + MyJsonJob.ImgName));
            }
            OnDone(jsonArray.toString());
            return;
        }

        if (ojbName.startsWith("tbp://change_account")) {
            LogUtil.YJJ("账号变更:" + params.toString());
            // Positions 1, 3 and 5 are attachments, and at least one must be non-empty. Position 6
            // is the account and 7 the bank, where the placeholder 选择银行 counts as unset. Position
            // 8 is the email. The contract id is appended last.
            if (params.get(1).getValue().isEmpty() && params.get(3).getValue().isEmpty() && params.get(5).getValue().isEmpty()) {
                showToast("请上传附件");
                return;
            }
            if (params.get(6).getValue().isEmpty()) {
                showToast("请输入收款账号");
                return;
            }
            if (params.get(7).getValue().equals("选择银行")) {
                showToast("请选择银行");
                return;
            }
            if (params.get(8).getValue().isEmpty()) {
                showToast("请输入电子邮箱");
                return;
            }
            params.add(new BasicNameValuePair("ContractId", HTID));
            new postor(URL + "Rent_App_BankAccountApply", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://For_renewal")) {
            // Renewal sends the form plus the current contract id and side, with begindate set to
            // the current contract's end date. All three come from the last contract detail.
            LogUtil.YJJ("续租" + params.toString());
            params.add(new BasicNameValuePair("ContractId", HTID));
            params.add(new BasicNameValuePair("Contracttype", HT_TYPE));
            params.add(new BasicNameValuePair("begindate", RentDateTo));
            new postor(URL + "Rent_App_ContinueApply", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://shoukuan_detail")) {
            LogUtil.YJJ("收款详情" + ojbName);
            // The row's type text becomes the server's side code: 出租 becomes "1" and 承租 becomes
            // "0". Any other text is sent as it stands.
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            final String id = jsonObject.getString("id");
            String type = jsonObject.getString("type");
            if (type.equals("出租")) {
                type = "1";
            }
            if (type.equals("承租")) {
                type = "0";
            }
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "Start_App_GetOutComeDetail?id=" + id + "&type=" + type, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        MyJsonJob.WriteFile("post_cache_GetOutComeDetail_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj14.收款确认页面■ShluKuanConfirm");
                    intent.putExtra("id", id);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://load_shoukuan_detail")) {
            OnDone(MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_GetOutComeDetail_Detail")));
            return;
        }

        if (ojbName.startsWith("tbp://payment_detail")) {
            LogUtil.YJJ("付款详情" + ojbName);
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            final String id = jsonObject.getString("id");
            String type = jsonObject.getString("type");
            if (type.equals("出租")) {
                type = "1";
            }
            if (type.equals("承租")) {
                type = "0";
            }
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "Start_App_GetPayDetail?id=" + id + "&type=" + type, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();

                    LogUtil.YJJ("资产详情" + ResponsedStr);

                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        MyJsonJob.WriteFile("post_cache_GetPayDetail_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj14.付款确认页面■PaymentConfirm");
                    intent.putExtra("id", id);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://Start_App_GetPayList")) {
            LogUtil.YJJ("主动付款：" + ojbName);
            String[] ss = ojbName.split("&&");
            // No request is made here. The row's JSON is cached as the page data, and its id is
            // saved as FKID for the confirm step.
            JSONObject jsonObject = new JSONObject(ss[1]);

            FKID = jsonObject.getString("id");
            try {
                MyJsonJob.WriteFile("post_cache_zhudongpay_Detail", "[" + jsonObject + "]");
            } catch (Exception e) {
                e.printStackTrace();
                showToast("获取失败");
                return;
            }

            Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
            intent.putExtra("pagename", "obj1501.主动付款详细页面■ShoumentDetail");
            intent.putExtra("id", FKID);
            MyApplication.currAct.startActivityForResult(intent, 1);
        }
        if (ojbName.startsWith("tbp://fukuan_confirm_payment")) {
            LogUtil.YJJ("应付" + params.toString());
            // A null role, 员工 and 合作方 cannot pay. The reply's FeeTypeName fills both name and
            // content, its ActuMoney text becomes the money extra, and its OrderNo is passed on.
            // The ActuMoney extra is fixed at 0.0 and TotalScore at "0". The current activity
            // finishes right after PayActivity starts.
            if (APP.UserRole == null || APP.UserRole.equals("员工") || APP.UserRole.equals("合作方")) {
                showToast("您不是租客或者业主，无法付款");
                return;
            }
            final ProgressDialog myDialog = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog.show();
            new postor(URL + "Start_APP_AddPayFailDetail?id=" + FKID, params) {
                @Override
                public void postorOnDone(String responsedStr) {
                    myDialog.dismiss();
                    try {
                        JSONObject json = StringToJson(responsedStr);
                        Intent intent = new Intent(MyApplication.currAct, PayActivity.class);
                        intent.putExtra("name", json.getString("FeeTypeName"));
                        intent.putExtra("content", json.getString("FeeTypeName"));
                        intent.putExtra("ActuMoney", Double.parseDouble("0.0"));
                        intent.putExtra("money", json.getString("ActuMoney"));
                        intent.putExtra("type", Initiative_PAY);
                        intent.putExtra("OrderNo", json.getString("OrderNo"));
                        intent.putExtra("TotalScore", "0");
                        MyApplication.currAct.startActivity(intent);
                        MyApplication.currAct.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("获取失败");
                    }
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://load_zhudongpay_detail")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_zhudongpay_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            String PayStatus = jsonObject.getString("PayStatus");
            LogUtil.YJJ("收款详细" + PayStatus);
            // The Confirm button is hidden when the cached PayStatus is 已收取 or 已支付. A page without
            // that button is allowed.
            if (PayStatus != null && (PayStatus.equals("已收取") || PayStatus.equals("已支付"))) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton myButton = (MyButton) cp.findViewWithTag("Confirm");
                if (myButton != null)
                    myButton.setVisibility(View.GONE);
            }
            return;
        } else if (ojbName.startsWith("tbp://load_payment_detail")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_GetPayDetail_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            String PayStatus = jsonObject.getString("PayStatus");
            LogUtil.YJJ("收款详细" + PayStatus);
            if (PayStatus != null && (PayStatus.equals("已收取") || PayStatus.equals("已支付"))) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton myButton = (MyButton) cp.findViewWithTag("Confirm");
                if (myButton != null)
                    myButton.setVisibility(View.GONE);
            }
            return;
        }

        if (ojbName.startsWith("tbp://ShowKuan_detail")) {
            LogUtil.YJJ("付款详情" + ojbName);
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            final String id = jsonObject.getString("id");
            String type = jsonObject.getString("type");
            type = type.equals("出租") ? "1" : type.equals("承租") ? "0" : type; // as shoukuan_detail maps the contract side
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "Start_App_GetOutComeDetail?id=" + id + "&type=" + type, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    LogUtil.YJJ("资产详情" + ResponsedStr);
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        MyJsonJob.WriteFile("post_cache_GetOutComeDetail_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj15.付款详细页面■PaymentDetail");
                    intent.putExtra("id", id);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://load_ShowKuan_detail")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_GetOutComeDetail_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            String PayStatus = jsonObject.getString("PayStatus");
            LogUtil.YJJ("收款详细" + PayStatus);
            // Only 已收取 hides the button here, while the two loads above also accept 已支付.
            if (PayStatus != null && PayStatus.equals("已收取")) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton myButton = (MyButton) cp.findViewWithTag("Confirm");
                if (myButton != null)
                    myButton.setVisibility(View.GONE);
            }
            return;
        } else if (ojbName.startsWith("tbp://open_pay_page")) {
            // Any non-null role other than 游客 may open NewPayment, an empty role included.
            if (APP.UserRole != null && !APP.UserRole.equals("游客")) {
                Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                intent.putExtra("pagename", "obj0808.新增付款项目页面■NewPayment");
                MyApplication.currAct.startActivityForResult(intent, 1);
            } else {
                showToast("请先登陆");
            }
            return;
        }

        if (ojbName.startsWith("tbp://payment_new")) {
            if (APP.UserRole == null || APP.UserRole.equals("员工") || APP.UserRole.equals("合作方")) {
                showToast("您不是租客或者业主，无法付款");
                return;
            }
            // The form is read by position 0 to 7, in the order of the toasts below. Every value
            // must be non-empty, and the first empty one stops with its prompt.
            if (params.get(0).getValue().isEmpty()) {
                showToast("请选择城市");
                return;
            } else if (params.get(1).getValue().isEmpty()) {
                showToast("请选择城区");
                return;
            } else if (params.get(2).getValue().isEmpty()) {
                showToast("请选择片区");
                return;
            } else if (params.get(3).getValue().isEmpty()) {
                showToast("请选择小区");
                return;
            } else if (params.get(4).getValue().isEmpty()) {
                showToast("请输入地址");
                return;
            } else if (params.get(5).getValue().isEmpty()) {
                showToast("请输入金额");
                return;
            } else if (params.get(6).getValue().isEmpty()) {
                showToast("请选择费用类型");
                return;
            } else if (params.get(7).getValue().isEmpty()) {
                showToast("写点备注吧");
                return;
            } else {
                final ProgressDialog myDialog = new ProgressDialog(MyApplication.currAct, "正在加载...");
                myDialog.show();
                // The form list is posted to User_App_MyScore only to read TotalScore. The same
                // list is then kept in mParams. The amount comes from position 5 and the fee name
                // from the FeeTypeName label. A reply without TotalScore stops here with no toast.
                new postor(URL + "User_App_MyScore", params) {
                    @Override
                    public void postorOnDone(String responsedStr) {
                        myDialog.dismiss();
                        try {
                            JSONObject jsonObject = StringToJson(responsedStr);
                            String totalScore = jsonObject.getString("TotalScore");
                            mParams = params;
                            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                            MyTextView feeTypeName = (MyTextView) cp.findViewWithTag("FeeTypeName");
                            Intent intent = new Intent(MyApplication.currAct, PayActivity.class);
                            intent.putExtra("name", feeTypeName.getText().toString());
                            intent.putExtra("content", feeTypeName.getText().toString());
                            intent.putExtra("money", params.get(5).getValue());
                            intent.putExtra("type", NEW_PAY);
                            intent.putExtra("TotalScore", totalScore);
                            MyApplication.currAct.startActivity(intent);
                            MyApplication.currAct.finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        }
        if (ojbName.startsWith("tbp://confirm_payment")) {
            LogUtil.YJJ("应付" + params.toString());
            if (APP.UserRole == null || APP.UserRole.equals("员工") || APP.UserRole.equals("合作方")) {
                showToast("您不是租客或者业主，无法付款");
                return;
            }
            final ProgressDialog myDialog = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog.show();
            // The amounts come from labels on the confirmation page. ActuMoney must parse as a
            // double. A non-numeric label throws NumberFormatException, which the JSONException
            // handler below does not catch.
            new postor(URL + "User_App_MyScore", params) {
                @Override
                public void postorOnDone(String responsedStr) {
                    myDialog.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(responsedStr);
                        String totalScore = jsonObject.getString("TotalScore");
                        mParams = params;
                        LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                        MyTextView ItemName = (MyTextView) cp.findViewWithTag("ItemName");
                        MyTextView TotalMoney = (MyTextView) cp.findViewWithTag("TotalMoney");
                        MyTextView ActuMoney = (MyTextView) cp.findViewWithTag("ActuMoney");
                        Intent intent = new Intent(MyApplication.currAct, PayActivity.class);
                        intent.putExtra("name", ItemName.getText().toString());
                        intent.putExtra("content", ItemName.getText().toString());
                        intent.putExtra("ActuMoney", Double.parseDouble(ActuMoney.getText().toString()));
                        intent.putExtra("money", TotalMoney.getText().toString());
                        intent.putExtra("type", PAY);
                        intent.putExtra("TotalScore", totalScore);
                        MyApplication.currAct.startActivity(intent);
                        MyApplication.currAct.finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://change_user_phone")) {
            LogUtil.YJJ("更换手机号码");
            // The code in position 0 must equal the last smsCode, and position 2 must be a mobile
            // number. The Sendphonee button is disabled before the request and nothing here
            // enables it again. On ok its label becomes 已发送.
            if (smsCode == null || !smsCode.equals(params.get(0).getValue())) {
                showToast("验证码不正确");
                return;
            }
            if (!IdcardUtils.isMobileNO(params.get(2).getValue())) {
                showToast("手机号码不正确");
                return;
            }
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyButton myButton = (MyButton) cp.findViewWithTag("Sendphonee");
            myButton.setClickable(false);
            new postor(URL + "User_App_UpdateApply", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    String s = "发送失败";
                    if (ResponsedStr.equals("\"ok\"")) {
                        s = "ok";
                        myButton.setText("已发送");
                        OnDone(s);
                        return;
                    }
                    showToast(s);
                }
            };
        }
        if (ojbName.startsWith("tbp://ShouKuan_is_Show")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            LinearLayout layout = (LinearLayout) cp.findViewWithTag("shoupayID");
        }
        if (ojbName.startsWith("tbp://fukuanqingdan")) {
            // The payment list here and the income list below are both queried by the current
            // contract id and side. After filling, each list gets its command string as finalUrl.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", HTID);
            jsonObject.put("type", HT_TYPE);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListViewCommendcustomer_fu");
            new postor(URL + "Start_App_GetPayList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myListView.Update(ResponsedStr);
                    myListView.finalUrl = "tbp://fukuanqingdan";
                }
            };
        }
        if (ojbName.startsWith("tbp://yingshouqingdan")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", HTID);
            jsonObject.put("type", HT_TYPE);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListViewCommendcustomer");
            new postor(URL + "Start_App_GetOutComeList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myListView.Update(ResponsedStr);
                    myListView.finalUrl = "tbp://yingshouqingdan";
                }
            };
        }
        if (ojbName.startsWith("tbp://get_chengzu_list")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListView4Property_chengzu");
            new postor(URL + "Rent_App_GetRentList", reqtypeParams("0")) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr != null && !ResponsedStr.isEmpty()) {
                        myListView.Update(ResponsedStr);
                    }
                    myListView.finalUrl = "tbp://get_chengzu_list";
                }
            };
        }
        if (ojbName.startsWith("tbp://get_chuzu_list")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListView4Property_chuze");
            new postor(URL + "Rent_App_GetRentList", reqtypeParams("1")) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr != null && !ResponsedStr.isEmpty()) {
                        myListView.Update(ResponsedStr);
                    }
                    myListView.finalUrl = "tbp://get_chuzu_list";
                }
            };
        }
        if (ojbName.startsWith("tbp://Rent_App_ContractDownload")) {
            // The reply's filename is appended straight to BASE_URL. The second
            // setAllowedOverRoaming call replaces the first, so roaming is not allowed. Every
            // contract is saved under the same path in Downloads, and the toast appears when the
            // download is queued, not when it finishes.
            new postor(URL + "Rent_App_ContractDownload?ContractId=" + HTID + "&type=" + HT_TYPE, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (!ResponsedStr.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(ResponsedStr);
                            String name = jsonObject.getString("filename");

                            DownloadManager.Request request = new DownloadManager.Request(Uri
                                    .parse(BASE_URL + name));
                            request.setAllowedOverRoaming(true);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.setTitle("合同下载");
                            request.setDescription("合同正在下载");
                            request.setAllowedOverRoaming(false);
                            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "合同下载/合同.doc");
                            DownloadManager downManager = (DownloadManager) MyApplication.currAct.getSystemService(Context.DOWNLOAD_SERVICE);
                            downManager.enqueue(request);
                            showToast("已下载到SD卡(合同下载)目录!");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            showToast("合同下载失败");
                        }
                    } else {
                        showToast(ResponsedStr);
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://Rend_App_GetRentDetail")) {
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            // The type text sets HT_TYPE: 出租 gives "1" and 承租 gives "0". Other text leaves the
            // previous contract's value, and the request then carries that value.
            final String s = jsonObject.getString("type");
            if (s.equals("出租")) {
                HT_TYPE = "1";
            }
            if (s.equals("承租")) {
                HT_TYPE = "0";
            }
            HTID = jsonObject.getString("id");
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "Rent_App_GetRentDetail?id=" + HTID + "&ContractType=" + HT_TYPE, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        // These five fields feed the later contract commands and the page load. If
                        // a key is missing the catch runs and the page does not open, but the
                        // fields read before the missing key keep their new values.
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        FYID = jsonObject.getString("propertyid");
                        Address = jsonObject.getString("PropertyAddr");
                        RentDateTo = jsonObject.getString("RentDateTo");
                        status1 = jsonObject.getString("status1");
                        status2 = jsonObject.getString("status2");
                        MyJsonJob.WriteFile("post_cache_GetRentDetail_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj10.合同详细页面■ContractDetail");
                    intent.putExtra("id", HTID);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://weiyuejin_fuzhi")) {
            Dialog dialog = ((MainActivity) MyApplication.currAct).getDialog();
            if (dialog instanceof MyDialog) {
                MyDialog myDialog = (MyDialog) dialog;
                MyTextView textView = (MyTextView) myDialog.getRoot().findViewWithTag("PenaltyMoney");
                // WeiYueJin must be a whole number: "3000" shows 6000, while "3000.5" throws
                // NumberFormatException. Nothing happens when the current dialog is not a
                // MyDialog.
                textView.setText("" + (Integer.parseInt(WeiYueJin) * 2));
            }
        }
        if (ojbName.startsWith("tbp://load_Rend_App_GetRentDetail")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_GetRentDetail_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            // Disabling means setClickable(false) plus the shared background color. No check below
            // enables a button again, so each matching rule adds to the earlier ones.
            // APP.UserRole, status1 and status2 must be non-null at this point.
            String type = jsonObject.getString("type");
            WeiYueJin = jsonObject.getString("RentPrice");
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyButton qianyue = (MyButton) cp.findViewWithTag("qianyueID");
            MyButton xuzu = (MyButton) cp.findViewWithTag("XzManger");
            MyButton tuizu = (MyButton) cp.findViewWithTag("TzManger");
            MyButton zhanghao = (MyButton) cp.findViewWithTag("ChangeAccout");
            MyButton fukuang = (MyButton) cp.findViewWithTag("YspayID");
            MyTextView zichan = (MyTextView) cp.findViewWithTag("ZcManger");
            View downLoad = cp.findViewWithTag("downLoad");
            LogUtil.YJJ("登录身份：" + APP.UserRole);
            if (APP.UserRole.equals("业主") || APP.UserRole.equals("租客")) {
                // For 业主 and 租客 when status2 is 合同新增: 待审批 disables qianyue, xuzu, tuizu, zhanghao
                // and fukuang. 待确认 disables all of these except qianyue. 已审批 disables qianyue.
                if (status2.equals("合同新增")) {
                    if (status1.equals("待审批")) {
                        qianyue.setClickable(false);
                        qianyue.setBackgroundColor(Color.parseColor("#BFe67817"));
                        xuzu.setClickable(false);
                        xuzu.setBackgroundColor(Color.parseColor("#BFe67817"));
                        tuizu.setClickable(false);
                        tuizu.setBackgroundColor(Color.parseColor("#BFe67817"));
                        zhanghao.setClickable(false);
                        zhanghao.setBackgroundColor(Color.parseColor("#BFe67817"));
                        fukuang.setClickable(false);
                        fukuang.setBackgroundColor(Color.parseColor("#BFe67817"));
                    }
                    if (status1.equals("待确认")) {
                        xuzu.setClickable(false);
                        xuzu.setBackgroundColor(Color.parseColor("#BFe67817"));
                        tuizu.setClickable(false);
                        tuizu.setBackgroundColor(Color.parseColor("#BFe67817"));
                        zhanghao.setClickable(false);
                        zhanghao.setBackgroundColor(Color.parseColor("#BFe67817"));
                        fukuang.setClickable(false);
                        fukuang.setBackgroundColor(Color.parseColor("#BFe67817"));
                    }
                    if (status1.equals("已审批")) {
                        qianyue.setClickable(false);
                        qianyue.setBackgroundColor(Color.parseColor("#BFe67817"));
                    }
                }
                // 合同退租 in status2, or 已续租 in status1, disables xuzu, tuizu, zhanghao and qianyue
                // but leaves fukuang. A 租客 on a 出租 contract also loses zhanghao.
                if (status2.equals("合同退租") || status1.equals("已续租")) {
                    xuzu.setClickable(false);
                    xuzu.setBackgroundColor(Color.parseColor("#BFe67817"));
                    tuizu.setClickable(false);
                    tuizu.setBackgroundColor(Color.parseColor("#BFe67817"));
                    zhanghao.setClickable(false);
                    zhanghao.setBackgroundColor(Color.parseColor("#BFe67817"));
                    qianyue.setClickable(false);
                    qianyue.setBackgroundColor(Color.parseColor("#BFe67817"));
                }
                if (type.equals("出租") && APP.UserRole.equals("租客")) {
                    zhanghao.setClickable(false);
                    zhanghao.setBackgroundColor(Color.parseColor("#BFe67817"));
                }
            }
            // These rules apply to every role. The download view is shown only when status1 is
            // 已审批, which also disables qianyue. 已续租 or 已退租 disables qianyue, xuzu and tuizu. 未提交
            // or 未通过 disables all six, zichan included.
            if (!status1.equals("已审批")) {
                downLoad.setVisibility(View.GONE);
            } else {
                downLoad.setVisibility(View.VISIBLE);
                qianyue.setClickable(false);
                qianyue.setBackgroundColor(Color.parseColor("#BFe67817"));
            }
            if (status1.equals("已续租") || status1.equals("已退租")) {
                qianyue.setClickable(false);
                qianyue.setBackgroundColor(Color.parseColor("#BFe67817"));
                xuzu.setClickable(false);
                xuzu.setBackgroundColor(Color.parseColor("#BFe67817"));
                tuizu.setClickable(false);
                tuizu.setBackgroundColor(Color.parseColor("#BFe67817"));
            }

            if (status1.equals("未提交") || status1.equals("未通过")) {
                zichan.setClickable(false);
                zichan.setBackgroundColor(Color.parseColor("#BFe67817"));
                fukuang.setClickable(false);
                fukuang.setBackgroundColor(Color.parseColor("#BFe67817"));
                qianyue.setClickable(false);
                qianyue.setBackgroundColor(Color.parseColor("#BFe67817"));
                xuzu.setClickable(false);
                xuzu.setBackgroundColor(Color.parseColor("#BFe67817"));
                tuizu.setClickable(false);
                tuizu.setBackgroundColor(Color.parseColor("#BFe67817"));
                zhanghao.setClickable(false);
                zhanghao.setBackgroundColor(Color.parseColor("#BFe67817"));

            }
            // 员工 and 合作方 see none of the five action buttons, but zichan stays visible for them.
            if (APP.UserRole.equals("员工") || APP.UserRole.equals("合作方")) {
                tuizu.setVisibility(View.GONE);
                qianyue.setVisibility(View.GONE);
                xuzu.setVisibility(View.GONE);
                zhanghao.setVisibility(View.GONE);
                fukuang.setVisibility(View.GONE);
            }
            return;
        }

        if (ojbName.startsWith("tbp://source_Rent_App_GetFurnList")) {
            // Sends the stored address under the key Adress as a one-row array for the page
            // header. The AddAssets view stays only for 员工, and a null role throws here.
            JSONObject jo = new JSONObject();
            jo.put("Adress", Address);
            OnDone("[" + jo + "]");
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            View v = cp.findViewWithTag("AddAssets");
            if (!APP.UserRole.equals("员工"))
                v.setVisibility(View.GONE);
        }
        if (ojbName.startsWith("tbp://Rent_App_GetFurnList")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", FYID);
            new postor(URL + "Rent_App_GetFurnList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://Rent_App_GetFurnDetail")) {
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            ZYID = jsonObject.getString("id");
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            // The address goes into the query string and is also added to the cached object as
            // Address.
            new postor(URL + "Rent_App_GetFurnDetail?id=" + ZYID + "&Adress=" + Address, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        jsonObject.put("Address", Address);
                        MyJsonJob.WriteFile("post_cache_GetFurnDetail_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj0501.资产详细页面■AssetsDetail2");
                    intent.putExtra("id", ZYID);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://load_Rent_App_GetFurnDetail")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_GetFurnDetail_Detail"));
            OnDone(s);
            // Only 员工 keep the DelectAssets button on the asset detail page.
            if (!APP.UserRole.equals("员工")) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton btn = (MyButton) cp.findViewWithTag("DelectAssets");
                btn.setVisibility(View.GONE);
            }
            return;
        }

        if (ojbName.startsWith("tbp://delect_new_zichan")) {
            new postor(URL + "Rent_App_UpdateFurn?id=" + ZYID, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    // The reply is passed on whether or not it is ok, unlike most commands; only
                    // the quoted ok is rewritten.
                    if (ResponsedStr.equals("\"ok\""))
                        ResponsedStr = "ok";
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://Set_URL_qianyue")) {
            // HT_TYPE "1" builds the OutContractAgreement URL on ERP_URL and "0" the
            // InContractAgreement URL. Any other value sends null to the job.
            String murl = null;
            if (HT_TYPE.equals("1")) {
                murl = ERP_URL + "/GD_RentOutContract/OutContractAgreement?id=" + HTID;
            } else if (HT_TYPE.equals("0")) {
                murl = ERP_URL + "/GD_RentInContract/InContractAgreement?id=" + HTID;
            }
            OnDone(murl);
        }
        if (ojbName.startsWith("tbp://Rent_App_SignRent")) {
            new postor(URL + "Rent_App_SignRent?id=" + HTID + "&ContractType=" + HT_TYPE, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    // On ok the job is notified and a Tabs.REFRESH.2 broadcast is also sent.
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                        Intent intent = new Intent("www.syrono.com.Tabs.REFRESH");
                        intent.putExtra("data", "Tabs.REFRESH.2");
                        MyApplication.currAct.sendBroadcast(intent);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://surrender_of_tenancy")) {
            LogUtil.YJJ("退租" + params.toString());
            // Termination sends the form plus the current contract id and side.
            params.add(new BasicNameValuePair("ContractId", HTID));
            params.add(new BasicNameValuePair("Contracttype", HT_TYPE));
            new postor(URL + "Rent_App_LeaveApply", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://personal_information")) {
            new postor(URL + "Base_App_UserInformation", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    // Only a reply starting with "{" is treated as user data, and anything else
                    // gives the page an empty array. APP.City and APP.isRent are refreshed from
                    // the reply. The face image loads unless the text is empty or the literal
                    // "null".
                    if (!ResponsedStr.isEmpty() && ResponsedStr.startsWith("{")) {
                        LogUtil.YJJ("info:" + ResponsedStr);
                        try {
                            JSONObject jsonObject = new JSONObject(ResponsedStr);
                            APP.City = jsonObject.getString("Cityname");
                            APP.isRent = jsonObject.getInt("isOnlyRentOut");
                            OnDone("[" + jsonObject.toString() + "]");
                            MyPageView cp = ((Tabs) MyApplication.currAct).getCurrPage();
                            MyImageView myImageView = (MyImageView) cp.findViewWithTag("userface");
                            String s = jsonObject.getString("userface");
                            if (s != null && !s.isEmpty() && !s.equals("null"))
                                myImageView.setURL(s);
                            if (MyApplication.currAct instanceof Tabs) {
                                View disLoginRow = cp.findViewWithTag("disLogin");
                                View loginedRow = cp.findViewWithTag("Logined");
                                View info_layout = cp.findViewWithTag("info_layout");
                                View out = cp.findViewWithTag("outID");
                                View mywork = cp.findViewWithTag("mywork");

                                View wodedaikou = cp.findViewWithTag("wodedaikou");
                                View UPDATEFACE = cp.findViewWithTag("UPDATEFACE");
                                View MyZhiling = cp.findViewWithTag("MyZhiling");
                                View Myhouse = cp.findViewWithTag("Myhouse");
                                View mymoney = cp.findViewWithTag("mymoney");

                                View Myhouse_line = cp.findViewWithTag("Myhouse_line");
                                View wodedaikou_line = cp.findViewWithTag("wodedaikou_line");
                                View mymoneyline = cp.findViewWithTag("mymoneyline");

                                View myworkline = cp.findViewWithTag("myworkline");
                                View UPDATEFACEline = cp.findViewWithTag("UPDATEFACEline");
                                View MyZhilingline = cp.findViewWithTag("MyZhilingline");


                                MyTextView shenfen = (MyTextView) cp.findViewWithTag("role");
                                shenfen.setText(APP.UserRole);
                                LogUtil.YJJ("是否是员工：" + APP.UserRole);
                                // APP.UserID decides the layout. A non-null id shows the Logined
                                // row and outID, and the role then picks the rows: 员工 get mywork,
                                // UPDATEFACE and MyZhiling and lose mymoney, and every other role
                                // gets the reverse. 业主 and 合作方 lose Myhouse. Every role except 业主
                                // loses wodedaikou, which nothing here shows again. A null id
                                // shows only the disLogin row.
                                if (APP.UserID != null) {
                                    disLoginRow.setVisibility(View.GONE);
                                    loginedRow.setVisibility(View.VISIBLE);
                                    out.setVisibility(View.VISIBLE);
                                    if (!APP.UserRole.equals("员工")) {
                                        mywork.setVisibility(View.GONE);
                                        UPDATEFACE.setVisibility(View.GONE);
                                        MyZhiling.setVisibility(View.GONE);

                                        myworkline.setVisibility(View.GONE);
                                        UPDATEFACEline.setVisibility(View.GONE);
                                        MyZhilingline.setVisibility(View.GONE);


                                        mymoney.setVisibility(View.VISIBLE);
                                        mymoneyline.setVisibility(View.VISIBLE);
                                    } else {
                                        mywork.setVisibility(View.VISIBLE);
                                        UPDATEFACE.setVisibility(View.VISIBLE);
                                        MyZhiling.setVisibility(View.VISIBLE);

                                        mymoney.setVisibility(View.GONE);
                                        mymoneyline.setVisibility(View.GONE);

                                        myworkline.setVisibility(View.VISIBLE);
                                        UPDATEFACEline.setVisibility(View.VISIBLE);
                                        MyZhilingline.setVisibility(View.VISIBLE);

                                    }
                                    if (APP.UserRole.equals("业主") || APP.UserRole.equals("合作方")) {
                                        Myhouse.setVisibility(View.GONE);
                                        Myhouse_line.setVisibility(View.GONE);
                                    } else {
                                        Myhouse.setVisibility(View.VISIBLE);
                                        Myhouse_line.setVisibility(View.VISIBLE);
                                    }
                                    if (!APP.UserRole.equals("业主")) {
                                        wodedaikou.setVisibility(View.GONE);
                                        wodedaikou_line.setVisibility(View.GONE);
                                    }
                                } else {
                                    out.setVisibility(View.GONE);
                                    disLoginRow.setVisibility(View.VISIBLE);
                                    loginedRow.setVisibility(View.GONE);
                                    info_layout.setVisibility(View.GONE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        OnDone("[]");
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://house_myhouse_detail")) {
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            FWID = jsonObject.getString("valueField");
            MyJsonJob.ImgName = null;
            jsonArray = null;
            jsonArray = new JSONArray();
            MyJsonJob.retImgName.clear();
            MyJsonJob.ImgName = null;
            Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
            intent.putExtra("pagename", "obj1114.我的房屋详情页面■MyHouseDetail");
            intent.putExtra("id", FWID);
            MyApplication.currAct.startActivityForResult(intent, 1);
        }
        if (ojbName.startsWith("tbp://myhuodong_list")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MyActive", "true");
            new postor(URL + "Start_App_GDActivelist", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://load_house_myhouse_detail")) {
            // Fetches the house detail for FWID and passes only its PhotoUrl array to the job.
            new postor(URL + "Property_App_Detail?id=" + FWID, params) {
                @Override
                public void postorOnDone(String responsedStr) {
                    try {
                        JSONObject jsonObject = StringToJson(responsedStr);
                        JSONArray jsonArray = jsonObject.getJSONArray("PhotoUrl");
                        OnDone(jsonArray.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                    }
                }
            };
            return;
        }

        if (ojbName.startsWith("tbp://house_chaobiao_detail")) {
            String[] ss = ojbName.split("&&");
            JSONObject jsonObject = new JSONObject(ss[1]);
            // The row's valueField becomes FWID, and its txtField is stored in the cached reading
            // as title.
            FWID = jsonObject.getString("valueField");
            final String adr = jsonObject.getString("txtField");
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "User_App_GetLastDisplayNum?id=" + FWID, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        jsonObject.put("title", adr);
                        MyJsonJob.WriteFile("post_cache_chaobiao_Detail", "[" + jsonObject + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj110601.水电气抄表详情页面■WaterAndElectricityDetailTable");
                    intent.putExtra("id", FWID);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://select_pianqu")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView myTextView = (MyTextView) cp.findViewWithTag("OrderBySquare");
            // The area list is keyed by the HideValue of the OrderBySquare view, and the estate
            // list below by that of Areaid. A null HideValue throws.
            new postor(URL + "Base_App_AreaList?id=" + myTextView.HideValue.toString(), params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://select_xiaoqu")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView myTextView = (MyTextView) cp.findViewWithTag("Areaid");
            new postor(URL + "Base_App_EstateList?id=" + myTextView.HideValue.toString(), params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://load_house_chaobiao_detail")) {
            OnDone(MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_chaobiao_Detail")));
            return;
        }

        if (ojbName.startsWith("tbp://User_App_AddRoomWater")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", FWID);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListViewPWaterAndElectricityLine1");
            // The water, electricity and gas lists each query by FWID and record their own command
            // as the list's finalUrl.
            new postor(URL + "User_App_RoomWaterList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myListView.Update(ResponsedStr);
                    myListView.finalUrl = "tbp://User_App_AddRoomWater";
                }

            };
        }
        if (ojbName.startsWith("tbp://User_App_AddRoomEle")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", FWID);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListViewPWaterAndElectricityLine2");
            new postor(URL + "User_App_RoomEleList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myListView.Update(ResponsedStr);
                    myListView.finalUrl = "tbp://User_App_AddRoomEle";
                }
            };
        }
        if (ojbName.startsWith("tbp://User_App_AddRoomGas")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", FWID);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListViewPWaterAndElectricityLine3");
            new postor(URL + "User_App_RoomGasList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myListView.Update(ResponsedStr);
                    myListView.finalUrl = "tbp://User_App_AddRoomGas";
                }
            };
        }
        if (ojbName.startsWith("tbp://EleGas_User_App_AddRoomWater")) {
            LogUtil.YJJ("params:" + params.toString());
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView shui = (MyTextView) cp.findViewWithTag("lastWaterDisplayNum");
            MyTextView dian = (MyTextView) cp.findViewWithTag("lastEleDisplayNum");
            MyInput WaterDisplayNum = (MyInput) cp.findViewWithTag("WaterDisplayNum");
            MyInput EleDisplayNum = (MyInput) cp.findViewWithTag("EleDisplayNum");
            MyInput GasDisplayNum = (MyInput) cp.findViewWithTag("GasDisplayNum");
            // All three new readings must be filled, but only water and electricity are compared
            // with the last readings. A last water reading of 120 with a new one of 118 stops with
            // a toast, while 120 to 125 passes. Each compared text must parse as an int, or
            // NumberFormatException is thrown.
            if (WaterDisplayNum.getText().toString().isEmpty()) {
                showToast("水表参数不能为空");
                return;
            }
            if (EleDisplayNum.getText().toString().isEmpty()) {
                showToast("电表参数不能为空");
                return;
            }
            if (GasDisplayNum.getText().toString().isEmpty()) {
                showToast("燃气参数不能为空");
                return;
            }
            int lastWater = Integer.parseInt(shui.getText().toString());
            int lastEle = Integer.parseInt(dian.getText().toString());
            int newWater = Integer.parseInt(WaterDisplayNum.getText().toString());
            int newEle = Integer.parseInt(EleDisplayNum.getText().toString());
            if (newWater < lastWater || newEle < lastEle) {
                showToast("本期读数需大于等于上期读数");
                return;
            }
            // The reply reaches the job in every case, with the quoted ok rewritten to ok.
            params.add(new BasicNameValuePair("Propertyid", FWID));
            new postor(URL + "User_App_AddRoomWaterEleGas", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                    }
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://shuibiao_change")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            // Records which reading is being edited. The three meter change commands differ only
            // in the stored title and the type tag, and all three cache under
            // post_cache_shui_dian_qi_add.
            meterReadingId = idstr;
            this.type = "shui";
            new postor(URL + "User_App_GetOneWaterEleGas?id=" + idstr, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        jsonObject.put("title", "修改水表读数");
                        MyJsonJob.WriteFile("post_cache_shui_dian_qi_add", "[" + jsonObject.toString() + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj1116.抄表修改■UpLoadHouseInfo");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://dianbiao_change")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            meterReadingId = idstr;
            type = "dian";
            new postor(URL + "User_App_GetOneWaterEleGas?id=" + idstr, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        jsonObject.put("title", "修改电表读数");
                        MyJsonJob.WriteFile("post_cache_shui_dian_qi_add", "[" + jsonObject.toString() + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj1116.抄表修改■UpLoadHouseInfo");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://qibiao_change")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            meterReadingId = idstr;
            type = "qi";
            new postor(URL + "User_App_GetOneWaterEleGas?id=" + idstr, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    try {
                        JSONObject jsonObject = StringToJson(ResponsedStr);
                        jsonObject.put("title", "修改燃气读数");
                        MyJsonJob.WriteFile("post_cache_shui_dian_qi_add", "[" + jsonObject.toString() + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj1116.抄表修改■UpLoadHouseInfo");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://load_biao_change")) {
            String ret = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_shui_dian_qi_add"));
            OnDone(ret);
            JSONObject jsonObject = StringToJson(ret);
            String IsEdit = jsonObject.getString("IsEdit");
            // A reading with IsEdit "1" cannot be changed, so the commit button is hidden.
            if (IsEdit.equals("1")) {
                LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                MyButton myButton = (MyButton) cp.findViewWithTag("commit");
                myButton.setVisibility(View.GONE);
            }
            return;
        }

        if (ojbName.startsWith("tbp://User_App_EditRoomWaterEleGas")) {
            LogUtil.YJJ("提交本期读数数据" + params.toString());
            // The edited number is taken from position 2 and placed in the URL next to
            // meterReadingId; it also stays in the body.
            new postor(URL + "User_App_EditRoomWaterEleGas?id=" + meterReadingId + "&editNum=" + params.get(2).getValue(), params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                    }
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://logon")) {
            // Login takes the user from position 0 and the password from position 1. On ok it sets
            // the push alias and the user id. It then empties the same list and reuses it to fetch
            // the user information.
            final String user = params.get(0).getValue();
            final String pwd = params.get(1).getValue();
            if (user.isEmpty()) {
                showToast("用户名不能为空");
                return;
            } else if (pwd.isEmpty()) {
                showToast("密码不能为空");
                return;
            } else {
                LinearLayout layout = ((MainActivity) MyApplication.currAct).layout;
                new postor(URL + "Api_App_logon", params) {
                    @Override
                    public void postorOnDone(String ResponsedStr) {
                        if (ResponsedStr.equals("\"ok\"")) {

                            // setAlias ties push delivery on this device to the account name. The
                            // callback only logs the result code.
                            JPushInterface.setAlias(MyApplication.currAct, user, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    LogUtil.YJJ(i + " :用户:" + s);
                                }
                            });
                            APP.UserID = user;
                            LogUtil.YJJ("记住密码");
                            SharedPreferences sharedPreferences = MyApplication.currAct.getSharedPreferences("user", MyApplication.currAct.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("account", user);
                            editor.putString("password", pwd);
                            editor.commit();

                            params.clear();
                            new postor(URL + "Base_App_UserInformation", params) {
                                @Override
                                public void postorOnDone(String ResponsedStr) {
                                    if (!ResponsedStr.isEmpty()) {
                                        LogUtil.YJJ("info:" + ResponsedStr);
                                        try {
                                            JSONObject jsonObject = new JSONObject(ResponsedStr);
                                            APP.City = jsonObject.getString("Cityname");
                                            APP.isRent = jsonObject.getInt("isOnlyRentOut");
                                            APP.userface = jsonObject.getString("userface");
                                            // The role is chosen in order. An EmpId other than
                                            // "-1" gives 员工; otherwise a CoopId other than "-1"
                                            // gives 合作方. Otherwise a CustId with isOnlyRentOut not
                                            // -1 gives 租客, with -1 gives 业主, and anything else
                                            // gives 游客. For example EmpId "-1", CoopId "-1",
                                            // CustId "7" and isOnlyRentOut -1 give 业主. The job
                                            // receives ok only after this succeeds.
                                            if (!jsonObject.getString("EmpId").equals("-1")) {
                                                APP.UserRole = "员工";
                                            } else if (!jsonObject.getString("CoopId").equals("-1")) {
                                                APP.UserRole = "合作方";
                                            } else if (!jsonObject.getString("CustId").equals("-1") && APP.isRent != -1) {
                                                APP.UserRole = "租客";
                                            } else if (!jsonObject.getString("CustId").equals("-1") && APP.isRent == -1) {
                                                APP.UserRole = "业主";
                                            } else {
                                                APP.UserRole = "游客";
                                            }
                                            MyApplication.other = APP.UserRole;
                                            LogUtil.YJJ("登录身份：" + APP.UserRole);

                                            OnDone("ok");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                        } else {
                            showToast(ResponsedStr);
                        }
                    }
                };
            }
        }
        if (ojbName.startsWith("tbp://chaobiao_fangyuan_list")) {
            JSONObject jsonObject = new JSONObject();
            // The location is sent as jingDu and weiDu joined by "-", so 113.9 and 22.5 become
            // "113.9-22.5".
            jsonObject.put("CoX2Y", APP.jingDu + "-" + APP.weiDu);
            jsonObject.put("cbfy", "true");
            new postor(URL + "Base_App_UserOwnPropertyList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://jiugongge_data")) {
            LogUtil.YJJ("JSONARRAY:" + jsonArray.length());
            if (MyJsonJob.ImgName == null) {
                new postor(URL + "Property_App_Detail?id=" + FWID, params) {
                    @Override
                    public void postorOnDone(String responsedStr) {
                        try {
                            JSONObject jsonObject = StringToJson(responsedStr);
                            jsonArray = jsonObject.getJSONArray("PhotoUrl");
                            OnDone(jsonArray.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("获取失败");
                        }
                    }
                };
            } else {
                jsonArray.put(new JSONObject().put("Title", "房源图片").put("Img", MyApplication.AppRootPath + "/ImgCache/" + MyJsonJob.ImgName));
                LogUtil.YJJ("图片路径:" + MyJsonJob.ImgName);
                OnDone(jsonArray.toString());
            }
        }
        if (ojbName.startsWith("tbp://commit_fangyuan_img")) {
            params.add(new BasicNameValuePair("id", FWID));
            String imgs = "";
            for (int i = 0; i < MyJsonJob.retImgName.size(); i++) {
                imgs += MyJsonJob.retImgName.get(i) + ",";
            }
            params.add(new BasicNameValuePair("PhotoUrl", imgs));
            new postor(URL + "User_App_AddPropertyImg", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        MyJsonJob.retImgName.clear();
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://wangji_mima")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyInput userInput = (MyInput) cp.findViewWithTag("user");
            // The login input must hold a mobile number. It is kept in CZMM, so the send-code
            // command can target it while nobody is logged in.
            if (userInput.getText().toString().isEmpty() || !IdcardUtils.isMobileNO(userInput.getText().toString())) {
                showToast("用户名不合法");
                return;
            } else {
                CZMM = userInput.getText().toString();
                Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pagename", "obj09.修改&忘记密码■ChangePassWord");
                MyApplication.currAct.startActivity(intent);
            }
        }
        if (ojbName.startsWith("tbp://exit_app")) {
            APP.UserID = null;
            SharedPreferences sharedPreferences = MyApplication.currAct.getSharedPreferences("user", MyApplication.currAct.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("account", null);
            editor.putString("password", null);
            editor.commit();
        }
        if (ojbName.startsWith("tbp://change_mima_fasongyangzhengma")) {
            String account = null;
            CountdownButton = null;
            // CZMM is the target only when nobody is logged in; once APP.UserID is set it wins,
            // whatever CZMM holds. With neither set, the user is asked to log in.
            if (CZMM != null && APP.UserID == null) {
                account = CZMM;
            } else if (APP.UserID != null && CZMM == null) {
                account = APP.UserID;
            } else if (APP.UserID != null && CZMM != null) {
                account = APP.UserID;
            } else {
                showToast("请先登录");
                return;
            }
            LinkedList<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
            params1.add(new BasicNameValuePair("moblie", account));
            // A fresh code replaces the previous one on each send, so only the latest code is
            // accepted. The button is disabled and the countdown starts before the request is
            // sent, whatever the reply turns out to be.
            smsCode = RandomNumber.random(4);
            params1.add(new BasicNameValuePair("context", "验证码为：" + smsCode + "(为了账号安全，请勿将验证码泄露给其他人。如非本人操作，请忽略。)"));
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyButton myButton = (MyButton) cp.findViewWithTag("getYanZhengMa");
            myButton.setClickable(false);
            CountdownButton = myButton;
            Countdown();
            new postor(URL + "Api_App_SmsSend", params1) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    // The server's success reply is the quoted string 已申请联系管理员处理中. It is shown as
                    // 已发送, and any other reply as 发送失败.
                    if (ResponsedStr.equals("\"已申请联系管理员处理中\"")) {
                        ResponsedStr = "已发送";
                    } else {
                        ResponsedStr = "发送失败";
                    }
                    showToast(ResponsedStr);

                }
            };
        }
        if (ojbName.startsWith("tbp://change_passWord")) {
            String account = null;
            if (CZMM != null && APP.UserID == null) {
                account = CZMM;
            } else if (APP.UserID != null) {
                account = APP.UserID;
            } else {
                showToast("请先登录");
                return;
            }
            // The code in position 0 must match the last smsCode. After success CZMM is cleared,
            // so a later send-code call goes to the logged-in account or asks for a login.
            if (smsCode == null || !smsCode.equals(params.get(0).getValue())) {
                showToast("验证码不正确");
                return;
            }
            new postor(URL + "User_App_UpdateApply", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "修改密码成功，下次登录生效.";
                        CZMM = null;
                        OnDone("ok");
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://change_phone_verification")) {
            // Sends the code to APP.UserID, the account name stored at login.
            if (APP.UserID == null) {
                showToast("请先登录");
                return;
            }
            LinkedList<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
            params1.add(new BasicNameValuePair("moblie", APP.UserID));
            smsCode = RandomNumber.random(4);
            params1.add(new BasicNameValuePair("context", "验证码为：" + smsCode + "(为了账号安全，请勿将验证码泄露给其他人。如非本人操作，请忽略。)"));
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyButton myButton = (MyButton) cp.findViewWithTag("Sendphone");
            myButton.setClickable(false);
            CountdownButton = myButton;
            Countdown();
            new postor(URL + "Api_App_SmsSend", params1) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"已申请联系管理员处理中\"")) {
                        ResponsedStr = "已发送";
                    } else {
                        ResponsedStr = "发送失败";
                    }
                    showToast(ResponsedStr);

                }
            };
        }
        if (ojbName.startsWith("tbp://verification")) {
            LogUtil.YJJ("发送验证码:" + params.toString());
            // The list is cleared right after the number is read. Even when validation fails, the
            // caller's list comes back empty. The number is kept in phone for the registration
            // check.
            phone = params.get(1).getValue();
            params.clear();
            if (phone.isEmpty()) {
                showToast("手机号码不能为空");
                return;
            } else if (!IdcardUtils.isMobileNO(phone)) {
                showToast("手机号码格式有误");
                return;
            }
            smsCode = RandomNumber.random(4);
            params.add(new BasicNameValuePair("moblie", phone));
            params.add(new BasicNameValuePair("context", "验证码为：" + smsCode + "(为了账号安全，请勿将验证码泄露给其他人。如非本人操作，请忽略。)"));
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyButton myButton = (MyButton) cp.findViewWithTag("sendPhone");
            myButton.setClickable(false);
            CountdownButton = myButton;
            Countdown();
            new postor(URL + "Api_App_SmsSend", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"已申请联系管理员处理中\"")) {
                        ResponsedStr = "验证码已发送～请注意查收";
                    } else {
                        ResponsedStr = "发送失败";
                    }
                    showToast(ResponsedStr);

                }
            };
        }
        if (ojbName.startsWith("tbp://regedition")) {
            LogUtil.YJJ("注册");
            String phone = params.get(1).getValue();
            String pwd = params.get(3).getValue();
            if (smsCode == null) {
                showToast("您还没有发送验证码");
                return;
            }
            if (phone.isEmpty()) {
                showToast("手机号码不能为空");
                return;
            } else if (!this.phone.equals(phone)) {
                showToast("手机号码有误");
                return;
            }
            if (pwd.isEmpty()) {
                showToast("密码不能为空");
                return;
            }

            String yanZhengMa = params.get(2).getValue();
            if (!yanZhengMa.equals(smsCode)) {
                showToast("验证码错误");
                return;
            }
            String chengshi = params.get(4).getValue();
            if (chengshi.equals("城市")) {
                showToast("请选择一个城市");
                return;
            }
            new postor(URL + "Api_App_Regedition", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                    }
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://source_change_data")) {
            new postor(URL + "Base_App_UserInformation", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    LogUtil.YJJ("用户信息" + ResponsedStr);
                    // An empty reply is dropped without notifying the job. Otherwise the object is
                    // wrapped as an array for the page, and the CoopBankNo rows are hidden unless
                    // the role is 合作方.
                    if (ResponsedStr == null || ResponsedStr.isEmpty()) return;
                    OnDone("[" + ResponsedStr + "]");
                    try {
                        JSONObject jsonObject = new JSONObject(ResponsedStr);
                        LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
                        MyImageView myImageView = (MyImageView) cp.findViewWithTag("userface1");
                        View coopBankNoLayout = cp.findViewWithTag("CoopBankNo_layout");
                        View coopBankNoLine = cp.findViewWithTag("CoopBankNo_layoutline");
                        if (!APP.UserRole.equals("合作方")) {
                            coopBankNoLayout.setVisibility(View.GONE);
                            coopBankNoLine.setVisibility(View.GONE);
                        }
                        String string = jsonObject.getString("userface");
                        if (string != null && !string.isEmpty()) {
                            myImageView.setURL(string);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://update_yuedu")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListView4Property");
            // Sets the list's finalUrl to the achievement endpoint on ERP_URL with type yueji,
            // then calls Update(true). The two commands below differ only in type quarter and
            // year.
            myListView.finalUrl = ERP_URL + "/api/User_App_Achievement?type=yueji";
            myListView.Update(true);
        }
        if (ojbName.startsWith("tbp://update_jidu")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListView4Property");
            myListView.finalUrl = ERP_URL + "/api/User_App_Achievement?type=quarter";
            myListView.Update(true);
        }
        if (ojbName.startsWith("tbp://update_niandu")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyListView myListView = (MyListView) cp.findViewWithTag("ListView4Property");
            myListView.finalUrl = ERP_URL + "/api/User_App_Achievement?type=year";
            myListView.Update(true);
        }
        if (ojbName.startsWith("tbp://User_App_Order") && !ojbName.startsWith("tbp://User_App_OrderFollow")) {
            new postor(URL + "User_App_Order", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    LogUtil.YJJ("用户信息" + ResponsedStr);
                    if (ResponsedStr == null || ResponsedStr.isEmpty()) return;
                    if (ResponsedStr.startsWith("{")) ResponsedStr = "[" + ResponsedStr + "]";
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://Detail_User_App_Order")) {
            final String idstr = ojbName.split("&&")[0].split("=")[1];
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            myDialog_.show();
            new postor(URL + "/User_App_OrderDetail?id=" + idstr, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        MyJsonJob.WriteFile("post_cache_App_Order_Detail", "[" + StringToJson(ResponsedStr) + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj1112.指令处理页面■InstructionsProcessing");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
            return;
        } else if (ojbName.startsWith("tbp://load_Detail_User_App_Order")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_App_Order_Detail"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            // ZLID and SUEID are taken from the cached order for the follow-up commands. 已处理 shows
            // parthide and hides btnhide, and any other status does the opposite.
            String status = jsonObject.getString("status");
            ZLID = jsonObject.getString("id");
            SUEID = jsonObject.getString("sueid");
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            LinearLayout parthide = (LinearLayout) cp.findViewWithTag("parthide");
            LinearLayout btnhide = (LinearLayout) cp.findViewWithTag("btnhide");
            if (status.equals("已处理")) {
                parthide.setVisibility(View.VISIBLE);
                btnhide.setVisibility(View.GONE);
            } else {
                btnhide.setVisibility(View.VISIBLE);
                parthide.setVisibility(View.GONE);
            }
            return;
        }

        if (ojbName.startsWith("tbp://change_data")) {
            LogUtil.YJJ("修改资料:" + params.toString());
            // Profile changes post to the same User_App_UpdateApply endpoint as the password and
            // phone changes.
            new postor(URL + "User_App_UpdateApply", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://daikou_list_click")) {
            final String[] ss = ojbName.split("&&");
            final ProgressDialog myDialog_ = new ProgressDialog(MyApplication.currAct, "正在加载...");
            // The id here comes from the row JSON after "&&", not from the text before it as in
            // most detail commands.
            JSONObject jsonObject = new JSONObject(ss[1]);
            final String idstr = jsonObject.getString("id");
            myDialog_.show();
            new postor(URL + "Start_App_MyWithholdingDetails?id=" + idstr, params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    myDialog_.dismiss();
                    try {
                        MyJsonJob.WriteFile("post_cache_App_feiyongdaikou", "[" + StringToJson(ResponsedStr) + "]");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("获取失败");
                        return;
                    }
                    Intent intent = new Intent(MyApplication.currAct, MainActivity.class);
                    intent.putExtra("pagename", "obj1118.待扣详细页面■DaiKouInfo");
                    intent.putExtra("id", idstr);
                    MyApplication.currAct.startActivityForResult(intent, 1);
                }
            };
        }
        if (ojbName.startsWith("tbp://load_daikou_info")) {
            String s = MyJsonJob.ReadFile(new File(MyApplication.AppRootPath + "/ImgCache/post_cache_App_feiyongdaikou"));
            OnDone(s);
            JSONObject jsonObject = StringToJson(s);
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            final MyRow myRow = (MyRow) cp.findViewWithTag("btn_layout");
            // The btn_layout row is hidden once Type is 已扣 or 不同意. This branch does not return, so
            // the later prefix checks still run.
            if (jsonObject.getString("Type").equals("已扣") || jsonObject.getString("Type").equals("不同意")) {
                myRow.setVisibility(View.GONE);
            }
        }
        if (ojbName.startsWith("tbp://commit_daikou")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyInput myInput = (MyInput) cp.findViewWithTag("remark");
            MyTextView id = (MyTextView) cp.findViewWithTag("id");
            LinkedList<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
            params1.add(new BasicNameValuePair("id", id.getText().toString()));
            params1.add(new BasicNameValuePair("tpye", "true"));
            params1.add(new BasicNameValuePair("remark", myInput.getText().toString()));
            new postor(URL + "Start_App_UserConfirm?type=true&id=" + id.getText().toString() + "&remark=" + URLEncoder.encode(myInput.getText().toString(), "UTF-8"), params1) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://disagree_daikou")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyInput myInput = (MyInput) cp.findViewWithTag("remark");
            MyTextView id = (MyTextView) cp.findViewWithTag("id");
            LinkedList<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
            params1.add(new BasicNameValuePair("id", id.getText().toString()));
            params1.add(new BasicNameValuePair("tpye", "false"));
            params1.add(new BasicNameValuePair("remark", myInput.getText().toString()));
            new postor(URL + "Start_App_UserConfirm", params1) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://update_tabs_userface")) {
            // One intent is broadcast twice: first with Tabs.REFRESH.3, then, after its data extra
            // is replaced, with Tabs.REFRESH.2.
            Intent intent = new Intent("www.syrono.com.Tabs.REFRESH");
            intent.putExtra("data", "Tabs.REFRESH.3");
            MyApplication.currAct.sendBroadcast(intent);
            intent.putExtra("data", "Tabs.REFRESH.2");
            MyApplication.currAct.sendBroadcast(intent);
        }
        if (ojbName.startsWith("tbp://User_App_OrderFollow") && !ojbName.startsWith("tbp://User_App_OrderFollowTo")) {
            params.add(new BasicNameValuePair("id", ZLID));
            params.add(new BasicNameValuePair("sueid", SUEID));
            new postor(URL + "User_App_OrderFollow", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://User_App_OrderFollowTo")) {
            params.add(new BasicNameValuePair("id", ZLID));
            params.add(new BasicNameValuePair("sueid", SUEID));
            new postor(URL + "User_App_OrderFollowTo", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    if (ResponsedStr.equals("\"ok\"")) {
                        ResponsedStr = "ok";
                        OnDone(ResponsedStr);
                    }
                    showToast(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://User_App_MyMoney")) {
            new postor(URL + "User_App_MyMoney", params) {
                @Override
                public void postorOnDone(final String ResponsedStr1) {
                    // An empty reply or the quoted 只有客户才有数据 shows that text and gives the page an
                    // empty array. Otherwise a second request with the same parameters fetches the
                    // score, and its TotalScore is added to the money object, which is sent as a
                    // one-row array. A parse failure in either reply sends nothing.
                    if (ResponsedStr1.isEmpty() || ResponsedStr1.equals("\"只有客户才有数据\"")) {
                        showToast(ResponsedStr1);
                        OnDone("[]");
                    } else {
                        new postor(URL + "User_App_MyScore", params) {
                            @Override
                            public void postorOnDone(String ResponsedStr) {
                                try {
                                    JSONObject json = StringToJson(ResponsedStr1);
                                    JSONObject jsonObject = new JSONObject(ResponsedStr);
                                    String s = jsonObject.getString("TotalScore");
                                    json.put("TotalScore", s);
                                    OnDone("[" + json + "]");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://sort_house_shoujia")) {
            // Fixed option lists follow. Each entry's valueField is what a selection sends and its
            // txtField is what it shows. Values are sent as they stand, so 不限 here sends "0-0".
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"0-0\",\"txtField\":\"不限\"}"));
            j.put(new JSONObject("{\"valueField\":\"0-100\",\"txtField\":\"0-100\"}"));
            j.put(new JSONObject("{\"valueField\":\"100-200\",\"txtField\":\"100-200\"}"));
            j.put(new JSONObject("{\"valueField\":\"200-300\",\"txtField\":\"200-300\"}"));
            j.put(new JSONObject("{\"valueField\":\"300-400\",\"txtField\":\"300-400\"}"));
            j.put(new JSONObject("{\"valueField\":\"400-500\",\"txtField\":\"400-500\"}"));
            j.put(new JSONObject("{\"valueField\":\"500以上\",\"txtField\":\"500以上\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://select_feiyongleixing")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"定金\",\"txtField\":\"定金\"}"));
            j.put(new JSONObject("{\"valueField\":\"佣金\",\"txtField\":\"佣金\"}"));
            j.put(new JSONObject("{\"valueField\":\"押金\",\"txtField\":\"押金\"}"));
            j.put(new JSONObject("{\"valueField\":\"维修费\",\"txtField\":\"维修费\"}"));
            j.put(new JSONObject("{\"valueField\":\"违约金\",\"txtField\":\"违约金\"}"));
            j.put(new JSONObject("{\"valueField\":\"购置费\",\"txtField\":\"购置费\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://sort_house_price")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"0-0\",\"txtField\":\"不限\"}"));
            j.put(new JSONObject("{\"valueField\":\"0-2000\",\"txtField\":\"0-2000\"}"));
            j.put(new JSONObject("{\"valueField\":\"2000-3000\",\"txtField\":\"2000-3000\"}"));
            j.put(new JSONObject("{\"valueField\":\"3000-4000\",\"txtField\":\"3000-4000\"}"));
            j.put(new JSONObject("{\"valueField\":\"4000-5000\",\"txtField\":\"4000-5000\"}"));
            j.put(new JSONObject("{\"valueField\":\"5000-6000\",\"txtField\":\"5000-6000\"}"));
            j.put(new JSONObject("{\"valueField\":\"6000-0\",\"txtField\":\"6000以上\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://sort_house_type")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"-1\",\"txtField\":\"不限\"}"));
            j.put(new JSONObject("{\"valueField\":\"1\",\"txtField\":\"1室\"}"));
            j.put(new JSONObject("{\"valueField\":\"2\",\"txtField\":\"2室\"}"));
            j.put(new JSONObject("{\"valueField\":\"3\",\"txtField\":\"3室\"}"));
            j.put(new JSONObject("{\"valueField\":\"4\",\"txtField\":\"4室\"}"));
            j.put(new JSONObject("{\"valueField\":\"5\",\"txtField\":\"4室以上\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://sort_house_more")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"面积\",\"txtField\":\"面积\"}"));
            j.put(new JSONObject("{\"valueField\":\"房龄\",\"txtField\":\"房龄\"}"));
            j.put(new JSONObject("{\"valueField\":\"类型\",\"txtField\":\"类型\"}"));
            j.put(new JSONObject("{\"valueField\":\"排序\",\"txtField\":\"排序\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://type")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"1\",\"txtField\":\"求租\"}"));
            j.put(new JSONObject("{\"valueField\":\"2\",\"txtField\":\"求购\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://chuzu_chushou")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"1\",\"txtField\":\"出租\"}"));
            j.put(new JSONObject("{\"valueField\":\"2\",\"txtField\":\"出售\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://select_sex")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"1\",\"txtField\":\"女\"}"));
            j.put(new JSONObject("{\"valueField\":\"0\",\"txtField\":\"男\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://DaFen")) {
            JSONArray j = new JSONArray();
            j.put(new JSONObject("{\"valueField\":\"1\",\"txtField\":\"1\"}"));
            j.put(new JSONObject("{\"valueField\":\"2\",\"txtField\":\"2\"}"));
            j.put(new JSONObject("{\"valueField\":\"3\",\"txtField\":\"3\"}"));
            j.put(new JSONObject("{\"valueField\":\"4\",\"txtField\":\"4\"}"));
            j.put(new JSONObject("{\"valueField\":\"5\",\"txtField\":\"5\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://tousu_type")) {
            JSONArray j = new JSONArray();
            // Entries are listed with values 2, 3, 4, 1, 5, so the shown order differs from the
            // order of the values sent.
            j.put(new JSONObject("{\"valueField\":\"2\",\"txtField\":\"费用类\"}"));
            j.put(new JSONObject("{\"valueField\":\"3\",\"txtField\":\"家私物品及报修类\"}"));
            j.put(new JSONObject("{\"valueField\":\"4\",\"txtField\":\"服务质量及态度\"}"));
            j.put(new JSONObject("{\"valueField\":\"1\",\"txtField\":\"咨询\"}"));
            j.put(new JSONObject("{\"valueField\":\"5\",\"txtField\":\"建议\"}"));
            OnDone(j.toString());
        }
        if (ojbName.startsWith("tbp://FangYuan_Base_App_DistrictList")) {
            new postor(URL + "Base_App_DistrictList", params) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    try {
                        // Two entries are appended after the server districts. 附近 carries the
                        // location joined as jingDu-weiDu and the key CoX2Y, and 不限 carries -1. A
                        // reply that is not a JSON array is swallowed, and the job receives
                        // nothing.
                        JSONArray ja = new JSONArray(ResponsedStr);
                        JSONObject j1 = new JSONObject();
                        j1.put("valueField", "-1");
                        j1.put("txtField", "不限");
                        JSONObject j2 = new JSONObject();
                        j2.put("valueField", APP.jingDu + "-" + APP.weiDu);
                        j2.put("txtField", "附近");
                        j2.put("key", "CoX2Y");
                        ja.put(j2);
                        ja.put(j1);
                        OnDone(ja.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        if (ojbName.startsWith("tbp://Base_App_DistrictList")) {
            // The pickers cascade: districts are keyed by the cityId view's HideValue, areas by
            // districtId and estates by areaId. Each earlier picker must hold a value, or
            // HideValue.toString() throws.
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView city = (MyTextView) cp.findViewWithTag("cityId");
            JSONObject jo = new JSONObject();
            jo.put("id", city.HideValue.toString());
            new postor(URL + "Base_App_DistrictList", reParams(jo)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://Base_App_AreaList")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView district = (MyTextView) cp.findViewWithTag("districtId");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", district.HideValue.toString());
            new postor(URL + "Base_App_AreaList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
        if (ojbName.startsWith("tbp://Base_App_EstateList")) {
            LinearLayout cp = ((MainActivity) MyApplication.currAct).layout;
            MyTextView area = (MyTextView) cp.findViewWithTag("areaId");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", area.HideValue.toString());
            new postor(URL + "Base_App_EstateList", reParams(jsonObject)) {
                @Override
                public void postorOnDone(String ResponsedStr) {
                    OnDone(ResponsedStr);
                }
            };
        }
    }

	private void show() {
		showToast("支付功能未开放");
	}

	/**
	 * Builds the fixed list-query form: page 1, 20 rows, sorted by id descending, with the
	 * object's members as the query. For {"id":"5"} the query is "id":"5", and an empty object
	 * gives an empty query.
	 */
	private LinkedList reParams(JSONObject jo) {
		// strip the outer braces of the JSON object
		String query = jo.toString().substring(1);
		query = query.substring(0, query.length() - 1);
		LogUtil.YJJ("查询条件：" + query);
		LinkedList params = new LinkedList();
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("rp", "20"));
		params.add(new BasicNameValuePair("sortname", "id"));
		params.add(new BasicNameValuePair("sortorder", "desc"));
		params.add(new BasicNameValuePair("query", query));
		params.add(new BasicNameValuePair("type", ""));
		params.add(new BasicNameValuePair("iegohell", ""));

		return params;
	}

	/**
	 * Builds the same list form with an empty query, sending the contract side as qtype instead of
	 * type.
	 */
	private LinkedList reqtypeParams(String qtype) {
		LinkedList params = new LinkedList();
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("rp", "20"));
		params.add(new BasicNameValuePair("sortname", "id"));
		params.add(new BasicNameValuePair("sortorder", "desc"));
		params.add(new BasicNameValuePair("query", ""));
		params.add(new BasicNameValuePair("qtype", qtype));
		params.add(new BasicNameValuePair("iegohell", ""));
		return params;
	}

	private JSONObject StringToJson(String ResponsedStr) throws JSONException {
		// A response starting with "[{" is treated as a one-element array, and its outer brackets
		// are dropped so the object can be parsed.
		if (ResponsedStr.startsWith("[{")) {
			ResponsedStr = ResponsedStr.substring(1,
					ResponsedStr.length() - 1);
		}
		// After the optional bracket removal, any text that is not a JSON object makes this
		// constructor throw JSONException to the caller.
		JSONObject jsonObject = new JSONObject(ResponsedStr);
		if (jsonObject.has("PropertyFurniture")) {
			String temp = jsonObject.getString("PropertyFurniture");
			// Any furniture code other than "1", "2" or "3" is replaced with 未知.
			if (temp.equals("1"))
				jsonObject.put("PropertyFurniture", "全齐");
			else if (temp.equals("2"))
				jsonObject.put("PropertyFurniture", "部分");
			else if (temp.equals("3")) {
				jsonObject.put("PropertyFurniture", "无");
			} else
				jsonObject.put("PropertyFurniture", "未知");
		}
		if (jsonObject.has("PropertyUsage")) {
			String temp = jsonObject.getString("PropertyUsage");
			// An empty usage value is left as it is.
			if ((temp != null) && (!temp.isEmpty())) {
				try {
					// For example a usage of "4" becomes 商铺, and "13" falls to the default 住宅.
					int useage = Integer.parseInt(temp);
					// Codes 6 and 10 map to an empty string, and any other unlisted number maps to
					// 住宅.
					switch (useage) {
					case 1:
						jsonObject.put("PropertyUsage", "住宅");
						break;
					case 2:
						jsonObject.put("PropertyUsage", "厂房");
						break;
					case 3:
						jsonObject.put("PropertyUsage", "仓库");
						break;
					case 4:
						jsonObject.put("PropertyUsage", "商铺");
						break;
					case 5:
						jsonObject.put("PropertyUsage", "写字楼");
						break;
					case 6:
						jsonObject.put("PropertyUsage", "");
						break;
					case 7:
						jsonObject.put("PropertyUsage", "商住楼");
						break;
					case 8:
						jsonObject.put("PropertyUsage", "别墅");
						break;
					case 9:
						jsonObject.put("PropertyUsage", "地皮");
						break;
					case 10:
						jsonObject.put("PropertyUsage", "");
						break;
					case 11:
						jsonObject.put("PropertyUsage", "车位");
						break;
					case 12:
						jsonObject.put("PropertyUsage", "土地");
						break;
					default:
						jsonObject.put("PropertyUsage", "住宅");
					}
				} catch (Exception ex) {
					// A non-numeric usage code returns here, so PropertyDirection keeps its raw
					// code.
					return jsonObject;
				}
			}
		}
		if (jsonObject.has("PropertyDirection")) {
			String temp = jsonObject.getString("PropertyDirection");
			// An empty direction ends the conversion and returns the object as it stands.
			if ((temp == null) || (temp.isEmpty())) {
				return jsonObject;
			}
			LogUtil.YJJ("PropertyDirection:" + temp);
			// Unlike usage, this parse is not caught, so a non-numeric direction throws
			// NumberFormatException to the caller.
			int direction = Integer.parseInt(temp);
			// For example a direction of "8" becomes 东南, and "4" becomes 未知.
			switch (direction) {
			case 1:
				jsonObject.put("PropertyDirection", "南");
				break;
			case 2:
				jsonObject.put("PropertyDirection", "西南");
				break;
			case 3:
				jsonObject.put("PropertyDirection", "西北");
				break;
			case 5:
				jsonObject.put("PropertyDirection", "东");
				break;
			case 6:
				jsonObject.put("PropertyDirection", "北");
				break;
			case 7:
				jsonObject.put("PropertyDirection", "南北");
				break;
			case 8:
				jsonObject.put("PropertyDirection", "东南");
				break;
			case 9:
				jsonObject.put("PropertyDirection", "东西");
				break;
			case 10:
				jsonObject.put("PropertyDirection", "东北");
				break;
			case 11:
				jsonObject.put("PropertyDirection", "西");
				break;
			case 12:
			// Code 4 has no case, so it falls to 未知 along with 12.
			default:
				jsonObject.put("PropertyDirection", "未知");
			}
		}
		return jsonObject;
	}

	/**
	 * The ticks are timed on a new thread, so the caller is not blocked for the minute. Each call
	 * starts its own independent thread.
	 */
	private void Countdown() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					int second = 60;
					while(true)
					{
						// Each tick sleeps before it sends, so messages carry 59 down to 0, one
						// per second, and the thread ends after one more sleep.
						Thread.sleep(1000);
						if (second == 0)
							break;
						second--;
						Message msg = handler.obtainMessage();
						msg.arg1 = second;
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * The handler binds to the Looper of the thread that builds this object, and handleMessage
	 * runs on that thread.
	 */

	@Override
	public boolean handleMessage(Message msg) {
		// CountdownButton must be assigned before the first tick arrives.
		CountdownButton.setText("" + msg.arg1);
		if (msg.arg1 == 0)
		{
			// Only the final tick, with arg1 at 0, makes the button clickable again.
			CountdownButton.setClickable(true);
			CountdownButton.setText("重新发送");
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
	/**
	 * Builds the share controller afresh on each call. It sets the text and, when an id is given,
	 * an image decoded from that resource. It registers the WeChat friend and Moments handlers,
	 * the QQ and QZone SSO handlers and a SinaSsoHandler. Then it opens the share panel on the
	 * given activity.
	 */
	public static void share(Context context,int id)
	{
				// onActivityResult looks up the same descriptor, so both places must use the same
				// string.
				final UMSocialService mController = UMServiceFactory.getUMSocialService(
						"com.fjt.share");
				mController
						.setShareContent("，真房源、真服务、真无忧，http://erp.example");
				// An id of -1 shares text only, with no image.
				if(id!=-1)
					mController.setShareMedia(new UMImage(context,
							BitmapFactory.decodeResource(context.getResources(),
									id)));
				String appIDWEIXIN = "YOUR_WEIXIN_APP_ID";
				String appSecretWEIXIN = "YOUR_WEIXIN_APP_SECRET";
				UMWXHandler wxHandler = new UMWXHandler(context, appIDWEIXIN,
						appSecretWEIXIN);
				wxHandler.addToSocialSDK();
				// 添加 微信朋友圈
				UMWXHandler wxHandler2 = new UMWXHandler(context, appIDWEIXIN,
						appSecretWEIXIN);
				// This second WeChat handler targets Moments.
				wxHandler2.setToCircle(true);
				wxHandler2.addToSocialSDK();
				
				// The context must be an Activity because of these casts.
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(((Activity) context),
						"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qqSsoHandler.addToSocialSDK();
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
						((Activity) context), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qZoneSsoHandler.addToSocialSDK();
				
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				// TENCENT is removed from the panel's platform list before the panel opens.
				mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
				mController.openShare(((Activity) context), false);
				
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  UMSocialService mController = UMServiceFactory.getUMSocialService("com.fjt.share");
	        // hand the SSO authorization result to the matching handler
	        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
	        // Only request codes that belong to a registered SSO handler are forwarded; any other
	        // result is ignored here.
	        if(ssoHandler != null){
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }

	}
}
