/*
 * Runs the app's main screen: a bottom bar of up to five tab buttons switches pages inside one
 * content frame, and the bar's fifth button opens a popup grid of extra pages. onCreate labels and
 * decorates the bar from the static list_btns and selects the first tab. It then starts a
 * background fetch whose JSON reply passes through the handler and parseInit, relabels tabs and
 * decides which popup items appear. Every switch, from a tab or a popup item, goes through
 * showFragmentByType, which keeps one lazily created instance per page and hides the others in a
 * single transaction, while ChangeButtonBackground marks the selected tab by index. The activity
 * also takes over the back key to step back in a shared WebView or confirm exit, and routes city,
 * camera, gallery and name-change results to the shop and member fragments, shrinking large images
 * into a cache file first.
 */
package pts.LianShang.pts1617;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.adapter.MorePopwinAdepter;
import pts.LianShang.control.ChangeButtonBackground;
import pts.LianShang.control.GetDataFromAssets;
import pts.LianShang.control.GetDateFromHttp;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.UILApplication;
import pts.LianShang.data.ButtonBean;
import pts.LianShang.data.InitMainBean;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.MorePopwinBean;
import pts.LianShang.data.OptionPartnerItemBean;
import pts.LianShang.fragment.HomeFragment;
import pts.LianShang.fragment.MemberFragment;
import pts.LianShang.fragment.MoreFragment;
import pts.LianShang.fragment.ReMaiFragment;
import pts.LianShang.fragment.ShopFragment;
import pts.LianShang.fragment.TuanGouFragment;
import pts.LianShang.fragment.TypeFragment;
import pts.LianShang.fragment.WodefujinFragment;
import pts.LianShang.fragment.ZuhechaxunFragment;

/**
 * 主页面。底部两套按钮：上方可单击，下方被覆盖不可以单击。
 */
@SuppressLint("CommitTransaction")
public class MainActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * Key-value store shared with other screens: read here for the morehome and moretype flags,
     * and written with the popup id list under PopWindows.
     */
    private SaveInfoService saveInfoService;
    private String TAG = "MainActivity";
    /**
     * Filled at the start of onCreate, before initBottomBar runs, because its scaledDensity sets
     * the icon size.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Created lazily by showFragmentByType for the type morewodefujin, which popup item 1
     * requests.
     */
    private WodefujinFragment morewodefujin;
    /**
     * Divider above the bar; themeChange paints it with the theme color.
     */
    private View view_line;
    // /////////////////////////////////////////////////////////////////////////////////
    // 新增按钮框架
    private ImageView image2;
    /**
     * Clickable row. Each configured button carries its page type in the tag R.string.tag_id, and
     * onClick reads that tag to pick the fragment.
     */
    private Button btn_a1, btn_a2, btn_a3, btn_a4, btn_a5;// 上排可单击按钮
    /**
     * Lower row, drawn under the clickable one. Of these buttons only btn_b5 gets a click
     * listener, and all five take the theme text color in themeChange.
     */
    private Button btn_b1, btn_b2, btn_b3, btn_b4, btn_b5;// 下排被覆盖按钮
    /**
     * Index handed to changeButtonBackground. onClick sets it to 0 to 3 for the first four upper
     * buttons and leaves it unchanged for any other view; popup items pass 4 directly instead.
     */
    private int current = 0;
    private HomeFragment homeFragment;// 主页
    private TypeFragment typeFragment;// 商品界面
    private ShopFragment shopFragment;// 商家界面
    private MemberFragment memberFragment;// 会员界面
    private MoreFragment moreFragment;// 更多界面
    /**
     * Reloaded from assets on every initBottomBar call; only the pair that matches the button's
     * type is sized and attached.
     */
    private Drawable drawable_a1, drawable_a2, drawable_a3, drawable_a4, drawable_a5;// 可单击一二三四五
    private Drawable drawable_b1, drawable_b2, drawable_b3, drawable_b4, drawable_b5;// 不可单击一二三四五
    private LinearLayout linear_btns;
    /**
     * main_type and main_shop are set from the server reply (positions 2 and 3) so other screens
     * can read the tab names.
     */
    public static String home_title, main_type, main_shop;
    /**
     * Copy of the value at position 0, the same text that becomes moreName.
     */
    public static String tv_more_title;
    /**
     * Static and filled elsewhere. When null or empty in onCreate, the bottom bar is left
     * unconfigured and a tap marks no tab.
     */
    public static ArrayList<ButtonBean> list_btns;
    public static List<OptionPartnerItemBean> list_option_partner;
    /**
     * Both are filled in list_btns order in onCreate, with slot i holding the i-th upper and lower
     * button; an entry past the fifth matches no case and leaves its slot null.
     */
    private Button[] btnArray, btnArray_1;// 添加底部button数组
    /**
     * Starts with two empty arrays so onClick and popup clicks can call it before or without bar
     * setup; onCreate replaces it only when list_btns has entries.
     */
    private ChangeButtonBackground changeButtonBackground = new ChangeButtonBackground(new Button[0], new Button[0]);
    // ////////////////////////////////////////////////////////////////////////////////////////
    private PopupWindow popup;
    /**
     * Popup pages, created on first request in the same way as the tab pages.
     */
    private ReMaiFragment remai;
    private ZuhechaxunFragment zuhechaxun;
    private TuanGouFragment tuangou;
    /**
     * Pipe-separated popup item ids. It stays "-1" until a reply with an active field arrives, and
     * "-1" matches none of the item ids, so until then the popup holds only the more entry.
     */
    private String popwin = "-1";
    /**
     * The handler is built during construction on the main thread with no looper argument, so
     * handleMessage runs on the main thread and may touch views. It receives the raw reply text
     * from the fetch thread. Each parsed entry's position picks its target: 0 renames the popup's
     * more item, 1 to 4 relabel both rows of that tab, and any other number is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
            List<InitMainBean> init = parseInit(obj);
            if (init != null && init.size() > 0) {
                for (int i = 0; i < init.size(); i++) {
                    InitMainBean bean = init.get(i);
                    // The position text must parse as an int, or parseInt throws
                    // NumberFormatException here.
                    switch (Integer.parseInt(bean.getPositionID())) {
                    case 0:
                        // The new name shows the next time the popup opens, because
                        // getMorePopwinList builds its items again on each opening.
                        moreName = bean.getValue();
                        tv_more_title = bean.getValue();
                        break;
                    case 1:
                        // These server labels replace the ones set from list_btns, because the
                        // message is only handled after onCreate has returned.
                        btn_a1.setText(bean.getValue());
                        btn_b1.setText(bean.getValue());
                        break;
                    case 2:
                        btn_a2.setText(bean.getValue());
                        btn_b2.setText(bean.getValue());
                        main_type = bean.getValue();
                        break;
                    case 3:
                        btn_a3.setText(bean.getValue());
                        btn_b3.setText(bean.getValue());
                        main_shop = bean.getValue();
                        break;
                    case 4:
                        btn_a4.setText(bean.getValue());
                        btn_b4.setText(bean.getValue());
                        break;
                    }
                }
            }
        };
    };
    /**
     * Label of the last popup item; the value at position 0 of the server reply replaces it.
     */
    private String moreName = "更多";

    /**
     * The views are looked up first because the bar setup, the call onClick(btn_a1) and
     * themeChange all use these fields. Moving any of them above the findViewById block would meet
     * null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        saveInfoService = new SaveInfoService(this);
        view_line = findViewById(R.id.view_line);
        image2 = findViewById(R.id.image2);
        btn_a1 = findViewById(R.id.btn_main_a1);
        btn_a2 = findViewById(R.id.btn_main_a2);
        btn_a3 = findViewById(R.id.btn_main_a3);
        btn_a4 = findViewById(R.id.btn_main_a4);
        btn_a5 = findViewById(R.id.btn_main_a5);
        btn_b1 = findViewById(R.id.btn_main_b1);
        btn_b2 = findViewById(R.id.btn_main_b2);
        btn_b3 = findViewById(R.id.btn_main_b3);
        btn_b4 = findViewById(R.id.btn_main_b4);
        btn_b5 = findViewById(R.id.btn_main_b5);
        // Only the upper row and btn_b5 listen for clicks; btn_b1 to btn_b4 stay inert under the
        // covering row.
        btn_a1.setOnClickListener(this);
        btn_a2.setOnClickListener(this);
        btn_a3.setOnClickListener(this);
        btn_a4.setOnClickListener(this);
        btn_a5.setOnClickListener(this);
        btn_b5.setOnClickListener(this);
        linear_btns = findViewById(R.id.linearlayout_main_btns);
        // When list_btns is null or empty, the bar keeps its layout text and icons, no tab is
        // selected, and no page is shown until something calls showFragmentByType.
        if (list_btns != null && list_btns.size() > 0) {
            // Surplus layout children are hidden from the end. With 5 children and 3 entries, num
            // is 2 and the loop hides the children at indices 3 and 4.
            int num = linear_btns.getChildCount() - list_btns.size();
            if (num > 0) {
                for (int i = 1; i <= num; i++) {
                    linear_btns.getChildAt(list_btns.size() - 1 + i).setVisibility(View.GONE);
                }
            }
            Button[] btns = new Button[list_btns.size()];
            Button[] btns1 = new Button[list_btns.size()];
            for (int i = 0; i < list_btns.size(); i++) {
                ButtonBean bean = list_btns.get(i);
                // Entry i sets up the i-th pair: text on both rows, the page type as a tag on the
                // upper button, and the icons through initBottomBar.
                switch (i) {
                case 0:
                    btn_a1.setText(bean.getName());
                    btn_b1.setText(bean.getName());
                    btn_a1.setTag(R.string.tag_id, bean.getType());
                    initBottomBar(btn_a1, btn_b1, bean.getType());
                    btns[0] = btn_a1;
                    btns1[0] = btn_b1;
                    break;
                case 1:
                    btn_a2.setText(bean.getName());
                    btn_b2.setText(bean.getName());
                    btn_a2.setTag(R.string.tag_id, bean.getType());
                    initBottomBar(btn_a2, btn_b2, bean.getType());
                    btns[1] = btn_a2;
                    btns1[1] = btn_b2;
                    break;
                case 2:
                    btn_a3.setText(bean.getName());
                    btn_b3.setText(bean.getName());
                    btn_a3.setTag(R.string.tag_id, bean.getType());
                    initBottomBar(btn_a3, btn_b3, bean.getType());
                    btns[2] = btn_a3;
                    btns1[2] = btn_b3;
                    break;
                case 3:
                    btn_a4.setText(bean.getName());
                    btn_b4.setText(bean.getName());
                    btn_a4.setTag(R.string.tag_id, bean.getType());
                    initBottomBar(btn_a4, btn_b4, bean.getType());
                    btns[3] = btn_a4;
                    btns1[3] = btn_b4;
                    break;
                case 4:
                    btn_a5.setText(bean.getName());
                    btn_b5.setText(bean.getName());
                    btn_a5.setTag(R.string.tag_id, bean.getType());
                    initBottomBar(btn_a5, btn_b5, bean.getType());
                    btns[4] = btn_a5;
                    btns1[4] = btn_b5;
                    break;
                }
            }
            this.btnArray = btns;
            this.btnArray_1 = btns1;
            changeButtonBackground = new ChangeButtonBackground(btnArray, btnArray_1);
            // Selects the first tab in code: it shows that tab's page and highlights index 0. It
            // must come after changeButtonBackground is replaced just above, or no tab would be
            // marked.
            onClick(btn_a1);
        }
        // 应用主题颜色
        themeChange();
        // ShareSDK is started here and stopped in onDestroy.
        ShareSDK.initSDK(this);
        // JPush
        JPushInterface.init(this);
        // The network fetch runs off the main thread. Its looper is quit before Looper.loop(), so
        // this thread ends once it has posted its result.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                // 网址的数据
                GetDateFromHttp getDate = new GetDateFromHttp(getApplicationContext());
                String url = Interfaces.daohang + Interfaces.appKey;
                String obtainData = getDate.obtainData(url);
                // 传递界面
                Message msg = handler.obtainMessage();
                msg.obj = obtainData;
                handler.sendMessage(msg);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Another screen can ask for a return to the first tab by saving morehome under the key
     * morehome. The flag is cleared after use, so it acts only once.
     */
    @Override
    protected void onRestart() {
        // 更多界面按单返回
        super.onRestart();
        String string = saveInfoService.getData("morehome");
        if (string.contentEquals("morehome")) {
            onClick(btn_a1);
            saveInfoService.saveData("morehome", "");
        }
    }

    /**
     * Handles clicks from both rows and is also called directly with btn_a1. The fifth button of
     * either row opens the popup instead of switching pages. Any other view switches to the page
     * named by its tag and then highlights the tab at index current.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_main_a5 || v.getId() == R.id.btn_main_b5) {
            // The arrow icon turns to open here and back to close in the popup's dismiss listener.
            image2.setImageResource(R.drawable.open_more);
            FrameLayout f = findViewById(R.id.framlayout_1);
            showWindow(f);
        } else {
            switch (v.getId()) {
            // 上排底部
            case R.id.btn_main_a1:
                current = 0;
                break;
            case R.id.btn_main_a2:
                current = 1;
                break;
            case R.id.btn_main_a3:
                current = 2;
                break;
            case R.id.btn_main_a4:
                current = 3;
                break;
            default:
                break;
            }
            // A tag that names none of the nine page types leaves every existing fragment hidden
            // and shows nothing.
            if (!TextUtils.isEmpty(String.valueOf(v.getTag(R.string.tag_id)))) {
                // 1.主页
                // 2.商品分类
                // 3.商家
                // 4.会员
                // 5.更多
                showFragmentByType(String.valueOf(v.getTag(R.string.tag_id)));
            }
            // The highlight comes from the index set in the switch above, not from the tag, so the
            // button's position in the row decides which pair is marked.
            changeButtonBackground.changeButtonBackground(current);
        }
    }

    // fragment显示隐藏(1.主页,2.商品分类,3.商家,4.会员,5.更多)
    @SuppressLint("CommitTransaction")
    public void showFragmentByType(String type) {
        // Keeps at most one instance of each page. A page is created and added to
        // framelayout_main_content on its first request, and only shown or hidden after that. Each
        // of the nine blocks tests one exact, case-sensitive type string (home, option, partner,
        // user, more, remai, tuangou, zuhechaxun, morewodefujin): the matching page is added or
        // shown, and every other existing page is hidden. A null type throws at the first equals.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (type.equals("home")) {
            if (homeFragment == null) {
                // 如果没有该Fragment则创建
                homeFragment = new HomeFragment();
                ft.add(R.id.framelayout_main_content, homeFragment);
            } else {
                ft.show(homeFragment);
            }
        } else {
            if (homeFragment != null) {
                ft.hide(homeFragment);
            }
        }
        if (type.equals("option")) {
            if (typeFragment == null) {
                // 如果没有该Fragment则创建
                typeFragment = new TypeFragment();
                ft.add(R.id.framelayout_main_content, typeFragment);
            } else {
                ft.show(typeFragment);
            }
        } else {
            if (typeFragment != null) {
                ft.hide(typeFragment);
            }
        }
        if (type.equals("partner")) {
            if (shopFragment == null) {
                // 如果没有该Fragment则创建
                shopFragment = new ShopFragment();
                ft.add(R.id.framelayout_main_content, shopFragment);
            } else {
                ft.show(shopFragment);
            }
        } else {
            if (shopFragment != null) {
                ft.hide(shopFragment);
            }
        }
        if (type.equals("user")) {
            if (memberFragment == null) {
                // 如果没有该Fragment则创建
                memberFragment = new MemberFragment();
                ft.add(R.id.framelayout_main_content, memberFragment);
            } else {
                ft.show(memberFragment);
            }
        } else {
            if (memberFragment != null) {
                ft.hide(memberFragment);
            }
        }
        if (type.equals("more")) {
            if (moreFragment == null) {
                // 如果没有该Fragment则创建
                moreFragment = new MoreFragment();
                ft.add(R.id.framelayout_main_content, moreFragment);
            } else {
                ft.show(moreFragment);
            }
        } else {
            if (moreFragment != null) {
                ft.hide(moreFragment);
            }
        }
        if (type.equals("remai")) {
            if (remai == null) {
                // 如果没有该Fragment则创建
                remai = new ReMaiFragment();
                ft.add(R.id.framelayout_main_content, remai);
            } else {
                ft.show(remai);
            }
        } else {
            if (remai != null) {
                ft.hide(remai);
            }
        }
        if (type.equals("tuangou")) {
            if (tuangou == null) {
                // 如果没有该Fragment则创建
                tuangou = new TuanGouFragment();
                ft.add(R.id.framelayout_main_content, tuangou);
            } else {
                ft.show(tuangou);
            }
        } else {
            if (tuangou != null) {
                ft.hide(tuangou);
            }
        }
        if (type.equals("zuhechaxun")) {
            if (zuhechaxun == null) {
                // 如果没有该Fragment则创建
                zuhechaxun = new ZuhechaxunFragment();
                ft.add(R.id.framelayout_main_content, zuhechaxun);
            } else {
                ft.show(zuhechaxun);
            }
        } else {
            if (zuhechaxun != null) {
                ft.hide(zuhechaxun);
            }
        }
        if (type.equals("morewodefujin")) {
            if (morewodefujin == null) {
                // 如果没有该Fragment则创建
                morewodefujin = new WodefujinFragment();
                ft.add(R.id.framelayout_main_content, morewodefujin);
            } else {
                ft.show(morewodefujin);
            }
        } else {
            if (morewodefujin != null) {
                ft.hide(morewodefujin);
            }
        }
        // All adds, shows and hides go in one commit, so a switch never leaves two fragments
        // visible. onRestart switches before onStart, while the state still counts as saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets the top icon of one upper and one lower button for a page type: the upper button gets
     * the gray asset, the lower one the _01 asset. The icon side is scaledDensity / 1.5 * 37.8 px,
     * truncated, so 1.5 gives 37 and 3.0 gives 75 (from 75.6). Only home, option, partner, user
     * and more have icons; any other type, or an asset that loads as null, leaves the button
     * without one.
     */
    private void initBottomBar(Button btn1, Button btn2, String type) {
        // Each call loads all ten assets and uses one pair, so a five-entry list_btns makes five
        // calls and fifty asset loads.
        drawable_a1 = GetDataFromAssets.getDrawableFromAssets(this, "home_gray.png", 1);// 0
        drawable_a2 = GetDataFromAssets.getDrawableFromAssets(this, "product_gray.png", 1);// 1
        drawable_a3 = GetDataFromAssets.getDrawableFromAssets(this, "shop_gray.png", 1);// 2
        drawable_a4 = GetDataFromAssets.getDrawableFromAssets(this, "member_gray.png", 1);// 3
        drawable_a5 = GetDataFromAssets.getDrawableFromAssets(this, "more_gray.png", 1);// 4
        drawable_b1 = GetDataFromAssets.getDrawableFromAssets(this, "home_01.png", 1);
        drawable_b2 = GetDataFromAssets.getDrawableFromAssets(this, "product_01.png", 1);
        drawable_b3 = GetDataFromAssets.getDrawableFromAssets(this, "shop_01.png", 1);
        drawable_b4 = GetDataFromAssets.getDrawableFromAssets(this, "member_01.png", 1);
        drawable_b5 = GetDataFromAssets.getDrawableFromAssets(this, "more_01.png", 1);
        if (type.equals("home")) {
            if (drawable_a1 != null) {
                // setCompoundDrawables draws with the bounds already set on the drawable, so
                // setBounds has to come first or the icon gets empty bounds.
                drawable_a1.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn1.setCompoundDrawables(null, drawable_a1, null, null);// 画在上方
            }
            if (drawable_b1 != null) {
                drawable_b1.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn2.setCompoundDrawables(null, drawable_b1, null, null);// 画在上方
            }
        }
        if (type.equals("option")) {
            if (drawable_a2 != null) {
                drawable_a2.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn1.setCompoundDrawables(null, drawable_a2, null, null);// 画在上方
            }
            if (drawable_b2 != null) {
                drawable_b2.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn2.setCompoundDrawables(null, drawable_b2, null, null);// 画在上方
            }
        }
        if (type.equals("partner")) {
            if (drawable_a3 != null) {
                drawable_a3.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn1.setCompoundDrawables(null, drawable_a3, null, null);// 画在上方
            }
            if (drawable_b3 != null) {
                drawable_b3.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn2.setCompoundDrawables(null, drawable_b3, null, null);// 画在上方
            }
        }
        if (type.equals("user")) {
            if (drawable_a4 != null) {
                drawable_a4.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn1.setCompoundDrawables(null, drawable_a4, null, null);// 画在上方
            }
            if (drawable_b4 != null) {
                drawable_b4.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn2.setCompoundDrawables(null, drawable_b4, null, null);// 画在上方
            }
        }
        if (type.equals("more")) {
            if (drawable_a5 != null) {
                drawable_a5.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn1.setCompoundDrawables(null, drawable_a5, null, null);// 画在上方
            }
            if (drawable_b5 != null) {
                drawable_b5.setBounds(0, 0, (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8), (int) ((displayMetrics.scaledDensity) / 1.5 * 37.8));// 设置边界
                btn2.setCompoundDrawables(null, drawable_b5, null, null);// 画在上方
            }
        }
    }

    /**
     * Applies the base class's themeColor to the divider and to the lower row's text after the
     * base hook runs. Color.parseColor throws IllegalArgumentException for text it cannot parse,
     * and the views must already exist, so onCreate calls this after its findViewById block.
     */
    @Override
    public void themeChange() {// 主题颜色应用到分隔线和下排按钮
        super.themeChange();
        view_line.setBackgroundColor(Color.parseColor(themeColor));
        btn_b1.setTextColor(Color.parseColor(themeColor));
        btn_b2.setTextColor(Color.parseColor(themeColor));
        btn_b3.setTextColor(Color.parseColor(themeColor));
        btn_b4.setTextColor(Color.parseColor(themeColor));
        btn_b5.setTextColor(Color.parseColor(themeColor));
    }

    /**
     * Matches the ShareSDK.initSDK call made in onCreate.
     */
    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    // 系统安卓返回键处理
    @SuppressLint("NewApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Takes over only the release of the back key; the press still goes to super. The release
        // never reaches super, so the default back handling never finishes the activity. Instead
        // it steps the shared WebView back when moretype holds "-1" and the WebView has history,
        // and otherwise asks before exiting. Every other key and action goes to super, and super's
        // result is returned.
        boolean back = true;
        WebView wv = UILApplication.webView_1;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (wv != null && saveInfoService.getData("moretype").equals("-1") && wv.canGoBack()) {
                wv.goBack();
            } else {
                dialog();
            }
        } else {
            back = super.dispatchKeyEvent(event);
        }
        return back;
    };

    // 系统返回键退出，弹出对话框
    protected void dialog() {
        // Confirming dismisses the dialog, finishes the activity and then calls System.exit(0),
        // which ends the whole process and not just this screen. Cancelling only dismisses the
        // dialog. The title is the app's label, read from the package manager.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗？");
        builder.setTitle(getApplicationInfo().loadLabel(getPackageManager()).toString());// 设置应用信息
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Routes results by request code: 301 sends a picked city to the shop fragment, 401 (camera)
     * and 402 (gallery) send an image path to the member fragment's portrait, and 403 sends a new
     * company name to the member fragment. Each route does nothing when its target fragment has
     * not been created, and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 301:
            // The result is dropped if the shop fragment was never created.
            if (resultCode == RESULT_OK && shopFragment != null) {
                // The picker returns the city name and its id as extras; a missing extra arrives
                // as null and is passed on as null.
                String name = data.getStringExtra("city");
                String id = data.getStringExtra("id");
                shopFragment.updataCity(name, id);
            }
            break;
        case 401:
            /**
             * 当选择拍照时调用
             */
            String status = Environment.getExternalStorageState();
            // Camera result: the capture is read from LianShangImageCache/portrait.jpeg on
            // external storage, and nothing happens if the camera was cancelled or that file is
            // absent.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "LianShangImageCache" + File.separator + "portrait.jpeg");
                    if (resultCode == RESULT_OK && file.exists()) {
                        String pathdata = null;
                        // The size limit is 102400 bytes. A smaller capture is used where it lies,
                        // and a larger one is downscaled into imagecache.jpeg.
                        if (file.length() > 102400) {
                            BitmapFactory.Options newOpts = new BitmapFactory.Options();
                            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
                            newOpts.inJustDecodeBounds = true;
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), newOpts);

                            newOpts.inJustDecodeBounds = false;
                            int w = newOpts.outWidth;
                            int h = newOpts.outHeight;
                            float hh = 300f;// 这里设置高度为300f
                            float ww = 300f;// 这里设置宽度为300f
                            // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
                            int be = 1;// be=1表示不缩放
                            // The longer side picks the divisor, with truncation. A 1200 x 900
                            // image gives be = 4 and decodes to 300 x 225. A square image matches
                            // neither branch and keeps be = 1, as does an image whose longer side
                            // is 300 or less.
                            if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
                                be = (int) (newOpts.outWidth / ww);
                            } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
                                be = (int) (newOpts.outHeight / hh);
                            }
                            if (be <= 0)
                                be = 1;
                            newOpts.inSampleSize = be;// 设置缩放比例
                            // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
                            bitmap = BitmapFactory.decodeFile(file.getPath(), newOpts);
                            // Camera and gallery results share this cache path, so each large
                            // image replaces the one before. An existing file is deleted first,
                            // and the FileOutputStream creates the file again in either case.
                            File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "LianShangImageCache" + File.separator + "imagecache.jpeg");
                            if (file1.exists()) {
                                file1.delete();
                            } else {
                                file1.createNewFile();
                            }
                            FileOutputStream out = new FileOutputStream(file1);
                            // The image is re-encoded at JPEG quality 100, so any size saving
                            // comes only from the reduced dimensions.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            pathdata = Environment.getExternalStorageDirectory() + File.separator + "LianShangImageCache" + File.separator + "imagecache.jpeg";
                        } else {
                            pathdata = file.getPath();
                        }
                        // The member fragment receives a file path. The bitmap used to write that
                        // file is already recycled, so only the file carries the image.
                        if (memberFragment != null) {
                            Log.e(TAG, "url---camera---" + pathdata);
                            memberFragment.setPortrait(true, pathdata);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
            }
            break;
        /**
         * 当选择从本地获取图片时，实现
         */
        case 402:
            // Gallery pick: the content URI is queried for the file's path and size. Any
            // exception, including one from a null result intent, is caught and printed, and then
            // no portrait is set. The cursor is closed in finally whatever happens.
            Cursor cursor = null;
            try {
                String photopath = null;
                Uri url = data.getData();
                Log.e(TAG, "url--photo----" + url.toString());
                ContentResolver cr = this.getContentResolver();
                cursor = this.getContentResolver().query(url, null, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                // The size column is taken as a byte length and compared with the same 102400
                // threshold as the camera case; an image of unknown size is shrunk.
                String length = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                Log.e(TAG, "length---" + length);
                Float f = null;
                if (length != null && length.length() > 0) {
                    f = Float.valueOf(length);
                }
                // A small image of known size is used from its original path in the DATA column,
                // without copying.
                if (f != null && f < 102400) {
                    photopath = cursor.getString(column_index);
                } else {
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
                    newOpts.inJustDecodeBounds = true;
                    // The stream is read twice: once for the bounds and once for the sampled
                    // decode. A consumed stream cannot be rewound, so it is opened again from the
                    // resolver.
                    InputStream in = cr.openInputStream(url);
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, newOpts);
                    in.close();

                    newOpts.inJustDecodeBounds = false;
                    int w = newOpts.outWidth;
                    int h = newOpts.outHeight;
                    float hh = 300f;// 这里设置高度为300f
                    float ww = 300f;// 这里设置宽度为300f
                    // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
                    int be = 1;// be=1表示不缩放
                    if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
                        be = (int) (newOpts.outWidth / ww);
                    } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
                        be = (int) (newOpts.outHeight / hh);
                    }
                    if (be <= 0)
                        be = 1;
                    newOpts.inSampleSize = be;// 设置缩放比例
                    // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
                    in = cr.openInputStream(url);
                    bitmap = BitmapFactory.decodeStream(in, null, newOpts);
                    in.close();

                    File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "LianShangImageCache" + File.separator + "imagecache.jpeg");
                    if (file1.exists()) {
                        file1.delete();
                    } else {
                        file1.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file1);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    photopath = Environment.getExternalStorageDirectory() + File.separator + "LianShangImageCache" + File.separator + "imagecache.jpeg";
                }
                if (memberFragment != null) {
                    memberFragment.setPortrait(true, photopath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            break;
        // Result of the name-change screen: the company extra becomes the member fragment's new
        // user info.
        case 403:
            // 更改名字后返回调用
            if (memberFragment != null && resultCode == RESULT_OK) {
                Log.e(TAG, "---onresult---" + data.getStringExtra("company"));
                memberFragment.updatUserInfo(data.getStringExtra("company"));
            }
            break;
        }
    }

    /**
     * Opens the more popup at the bottom of parent. Its items are rebuilt from popwin on each
     * opening, so a reply that arrives after the first opening still changes the next one. While
     * the popup shows, the window is dimmed to 30 % alpha; the dismiss listener restores full
     * alpha and the close arrow.
     */
    private void showWindow(View parent) {
        // split takes a regular expression, so the pipe is escaped; "3|1" gives the ids "3" and
        // "1".
        String morepopwin[] = this.popwin.split("\\|");
        List<MorePopwinBean> morePopwinList = getMorePopwinList(morepopwin);
        // 获取自定义布局文件morepopwin.xml的视图
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup and its grid are built on first open; later calls dismiss and reuse them, with
        // the items built anew.
        if (popup == null) {
            View view = layoutInflater.inflate(R.layout.morepopwin, null);
            GridView gridView = view.findViewById(R.id.more_gridview);
            gridView.setAdapter(new MorePopwinAdepter(this, morePopwinList));
            gridView.requestFocus();
            gridView.setOnItemClickListener(new MorePopwinOnItemListener(morePopwinList));
            // The grid consumes ACTION_MOVE, which stops it from scrolling, while taps still reach
            // the item click listener.
            gridView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return MotionEvent.ACTION_MOVE == event.getAction();
                }
            });

            // MATCH_PARENT makes the popup as wide as the screen; WRAP_CONTENT sizes its height to
            // the grid.
            popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            // Dismissing first lets showAtLocation below open the popup again, because a
            // PopupWindow that is already showing is not shown a second time.
            popup.dismiss();
            GridView gridView = popup.getContentView().findViewById(R.id.more_gridview);
            gridView.setAdapter(new MorePopwinAdepter(this, morePopwinList));
            gridView.setOnItemClickListener(new MorePopwinOnItemListener(morePopwinList));
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // Focusable and outside-touchable, together with the background drawable, let a tap
        // outside the popup or the back key close it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // 如果不加这个控件点击没有反应
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                image2.setImageResource(R.drawable.close_more);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 自定义view添加触摸事件
        popup.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕的宽度
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popup.getWidth() / 2;
        // The vertical offset is 66 dp (52 plus 14) above the bottom edge; at density 3.0 that is
        // 198 px.
        popup.showAtLocation(parent, Gravity.BOTTOM, xPos, dp2px(52 + 14));
    }

    // dp转px
    private int dp2px(int dp) {
        // Scales by the display density and truncates the result; 66 dp at density 2.0 gives 132
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Holds the same list that is given to the grid's adapter, so a click position indexes the
     * item drawn at that place. Each id shows its page, marks tab index 4 through
     * changeButtonBackground and closes the popup.
     */
    class MorePopwinOnItemListener implements OnItemClickListener {
        private List<MorePopwinBean> morePopwinList;

        public MorePopwinOnItemListener(List<MorePopwinBean> morePopwinList) {
            this.morePopwinList = morePopwinList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item ids map to pages: 1 is morewodefujin, 2 remai, 3 tuangou, 4 zuhechaxun and -1
            // more.
            String type = morePopwinList.get(position).getId();
            if (type.equals("1")) {
                // 我的附近
                showFragmentByType("morewodefujin");
                changeButtonBackground.changeButtonBackground(4);
                popup.dismiss();
            } else if (type.equals("2")) {
                // 热卖
                if (remai != null) {
                    // This hide is committed in its own transaction before the one in
                    // showFragmentByType. The two run in the order they were queued, so the page
                    // ends up shown.
                    getSupportFragmentManager().beginTransaction().hide(remai).commit();
                }
                showFragmentByType("remai");
                changeButtonBackground.changeButtonBackground(4);
                popup.dismiss();
            } else if (type.equals("3")) {
                // 团购
                if (tuangou != null) {
                    getSupportFragmentManager().beginTransaction().hide(tuangou).commit();
                }
                showFragmentByType("tuangou");
                changeButtonBackground.changeButtonBackground(4);
                popup.dismiss();
            } else if (type.equals("4")) {
                // 组合查询
                if (zuhechaxun != null) {
                    getSupportFragmentManager().beginTransaction().hide(zuhechaxun).commit();
                }
                showFragmentByType("zuhechaxun");
                changeButtonBackground.changeButtonBackground(4);
                popup.dismiss();
            } else if (type.equals("-1")) {
                // 更多
                showFragmentByType("more");
                changeButtonBackground.changeButtonBackground(4);
                popup.dismiss();
            }
        }
    }

    /**
     * Turns the reply into a list of position and value pairs. As a side effect the active field
     * replaces popwin, and popwin is saved under PopWindows whether or not active was present. It
     * returns null for null or empty text, for unparseable JSON, for a missing btname array, and
     * when btname's first element is null or absent, so an empty array also gives null. A missing
     * btname array or a bad element fails after popwin has already changed. One element without
     * position or value throws and discards the whole list.
     */
    private List<InitMainBean> parseInit(String obj) {
        if (obj != null) {
            if (obj.length() > 0) {
                try {
                    JSONObject joData = new JSONObject(obj);
                    if (!joData.isNull("active")) {
                        this.popwin = joData.getString("active");
                    }
                    saveInfoService.saveData("PopWindows", this.popwin);
                    JSONArray jr = joData.getJSONArray("btname");
                    List<InitMainBean> init = new ArrayList<InitMainBean>();
                    if (!jr.isNull(0)) {
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject jo = jr.getJSONObject(i);
                            InitMainBean item = new InitMainBean();
                            item.setPositionID(jo.getString("position"));
                            item.setValue(jo.getString("value"));
                            init.add(item);
                        }
                        return init;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Keeps those of the four fixed items whose ids appear in moreItem, in moreItem's order, and
     * then always appends the more item labelled moreName. For example, "3|1" yields 团购, 我的附近 and
     * the more item; "-1" or unknown ids yield only the more item; a repeated id is listed twice.
     */
    private List<MorePopwinBean> getMorePopwinList(String[] moreItem) {
        List<MorePopwinBean> list = new ArrayList<MorePopwinBean>();
        MorePopwinBean zuhechaxun = new MorePopwinBean("4", R.drawable.more_search, "组合查询");
        MorePopwinBean wodefujin = new MorePopwinBean("1", R.drawable.more_nearme, "我的附近");
        MorePopwinBean remai = new MorePopwinBean("2", R.drawable.more_remai, "热卖");
        MorePopwinBean tuangou = new MorePopwinBean("3", R.drawable.more_tuangou, "团购");
        list.add(tuangou);
        list.add(remai);
        list.add(wodefujin);
        list.add(zuhechaxun);
        MorePopwinBean gengduo = new MorePopwinBean("-1", R.drawable.more_more, moreName);
        List<MorePopwinBean> morePopwinList = new ArrayList<MorePopwinBean>();
        for (int i = 0; i < moreItem.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (moreItem[i].equals(list.get(j).getId())) {
                    morePopwinList.add(list.get(j));
                }
            }
        }
        morePopwinList.add(gengduo);
        return morePopwinList;
    }
}
