package app.browser;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.utils.TbsLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.R;
import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.bootstrap.activity.ScanActivity;
import app.codec.ContextWrapper;
import app.codec.EventTracker;
import app.ui.BrowserViewClient;
import app.ui.DownloadHandler;
import app.ui.PeriodicTask;
import app.ui.ToggleLongClickListener;
import app.ui.WebPageClient;
import app.ui.WebViewReloader;
import android.app.Activity;
import app.update.ContextHolder;
import app.update.TrackingEvent;
import app.update.WebLongClickListener;
import app.web.page.PagedWebView;
import app.web.page.ScrollWebView;
import app.webview.WebViewConfigurator;
import app.webview.WebViewSetup;

public final class MessageHandler extends Handler {

    public final int mode;
    public Object target;
    public static String tag() {
        return "qm6r1fh7d7o1k1g7qjvm";
    }

    public MessageHandler() {
        super();
        mode = 0;
    }

    public MessageHandler(ScanActivity activity) {
        super();
        mode = 1;
        target = new WeakReference<>(activity);
    }

    public MessageHandler(MainActivity page) {
        super();
        mode = 2;
        target = page;
    }

    public static void noop(String a, String b) {

    }

    public static String decodeText(String payload) {
        String line;
        try {
            String decrypted = new String(Base64.decode(payload, Base64.DEFAULT));
            tag();
            Collections.emptyList();
            String[] parts = decrypted.split("\ue7c8\u01d8\u0109");
            VelocityTracker.obtain();
            line = parts[1];
        } catch (Exception e) {
            tag();
            return payload;
        }

        tag();
        Locale.getDefault();
        tag();
        String s0 = line.replace("\\'", "'");

        Calendar.getInstance();
        tag();
        Thread.currentThread();
        tag();
        System.nanoTime();
        String normalize = s0.replace("\\n","\n");

        ViewConfiguration.getPressedStateDuration();
        tag();
        tag();
        Runtime.getRuntime();
        normalize = normalize.replace("\\r","");

        SystemClock.uptimeMillis();
        tag();

        return normalize;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
            case 0:
                type0(msg);
                return;
            case 1:
                type1(msg);
                return;
            default:
                type2(msg);
        }
    }

    private void type0(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) (msg.obj)).onClick(((WeakReference<DialogInterface>) target).get(), msg.what);
                break;

            case 1:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }

    private void type1(Message msg) {
        WeakReference<Activity> activityWf = ((WeakReference<Activity>) target);
        Activity activity = activityWf.get();

        if (activity != null && msg != null) {
            ScanActivity skinA = (ScanActivity) activity;
            int what = msg.what;
            String text = StringDecoder.decryptStringField(decodeText(""));
            switch (what) {
                case 101:
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(skinA, text, Toast.LENGTH_SHORT).show();
                    } else {
                        TrackingEvent event = new TrackingEvent(MainActivity.SCAN_EVENT);
                        event.value = (String) msg.obj;
                        EventTracker.getInstance().track(event);
                    }
                    skinA.finish();
                    if (skinA.dialog != null) {
                        skinA.dialog.dismiss();
                    }
                    break;
                case 102:
                    Toast.makeText(skinA, text, Toast.LENGTH_SHORT).show();

                    skinA.finish();
                    if (skinA.dialog != null) {
                        skinA.dialog.dismiss();
                    }
                    break;
            }

        }
    }

    void type2(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            case 1: {
                boolean useX5 = AppConfig.useX5;
                noop("w7xjxInun4jHmMSJeDViRnE4U1J4NWJEdXNTRFoyVnZiRzlqWVhScGIyN0hsc082eElQRHVXUEVrUT097p+Ix5jEie6fiGTEiw==",
                        "w7xjxInun4jHmMSJeDViRnE4U1J4NWJEdXNTRFoyVnZiRzlqWVhScGIyN0hsc082eElQRHVXUEVrUT097p+Ix5jEie6fiGTEiw==");
                String geo = StringDecoder.decryptStringField( decodeText(""));
                String db = StringDecoder.decryptStringField( decodeText(""));
                MainActivity page = (MainActivity) target;
                if (useX5) {
                    page.currentView = page.findViewById(AppConfig.pullToRefresh ? R.id.simple_webview_x5_pepp : R.id.simple_webview_x5);
                    page.x5WebView = (PagedWebView) page.currentView;
                    page.x5WebView.setDrawingCacheEnabled(true);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    page.currentView.setLayoutParams(layoutParams);
                    if (!AppConfig.disableLongPress) {
                        page.currentView.setOnLongClickListener(new ToggleLongClickListener(0));
                        Handler handler = new Handler();
                        handler.postDelayed(new PeriodicTask(page, handler, 0), 2000);
                    }
                    page.setupProgressBar();
                    page.x5WebView.setWebViewPage(page);
                    page.x5WebView.setDownloadListener(new ContextWrapper(17, page));

                    page.x5PageClient = new BrowserViewClient(1, new WebViewConfigurator(page, page.x5WebView, page.progressBar, page.host));

                    page.x5WebView.setOnLongClickListener(new WebLongClickListener(page, page.x5WebView));
                    page.x5WebView.setWebViewClient(new BrowserViewClient(0, page));

                    com.tencent.smtt.sdk.WebSettings ws = page.x5WebView.getSettings();

                    ws.setAllowFileAccess(true);// 设置允许访问文件数据
                    ws.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
                    ws.setSupportZoom(false);//不支持缩放
                    ws.setBuiltInZoomControls(false);//不显示缩放按钮
                    ws.setDisplayZoomControls(false);
                    ws.setUseWideViewPort(true);
                    ws.setSupportMultipleWindows(false);//不支持多窗口
                    ws.setLoadWithOverviewMode(true);
                    ws.setAppCacheEnabled(true);//启用HTML5 缓存
                    ws.setDatabaseEnabled(true);//启用HTML5 数据库
                    ws.setDomStorageEnabled(true);
                    ws.setJavaScriptEnabled(true);
                    ws.setGeolocationEnabled(true);
                    ws.setDisplayZoomControls(false);
                    ws.setUseWideViewPort(true);
                    ws.setLoadWithOverviewMode(true);
                    ws.setAppCacheMaxSize(Long.MAX_VALUE);

                    noop("w7zHnMSN7p+Ix5jEiXg1Ykhsc1NWeDViRHVzU0RZWEJ3WTJGamFHWEhsc082eElQRHZHUEVnUT097p+Ix5jEie6fiGTEjw==",
                            "w7zHnMSN7p+Ix5jEiXg1Ykhsc1NWeDViRHVzU0RZWEJ3WTJGamFHWEhsc082eElQRHZHUEVnUT097p+Ix5jEie6fiGTEjw==");
                    ws.setAppCachePath(page.getDir(StringDecoder.decryptStringField( decodeText("")), 0).getPath());
                    ws.setDatabasePath(page.getDir(db, 0).getPath());
                    ws.setGeolocationDatabasePath(page.getDir(geo, 0).getPath());
                    ws.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);

                    if (!AppConfig.manualLoad)
                        page.buildUrlAndLoad();
                    long ts = System.currentTimeMillis();

                    String mess = StringDecoder.decryptStringField( decodeText(""));
                    mess = mess + (System.currentTimeMillis() - ts);
                    TbsLog.d(StringDecoder.decryptStringField( decodeText("")), mess);

                    CookieSyncManager.createInstance(page);
                    page.applyX5Settings();
                    CookieSyncManager.getInstance().sync();
                } else {
                    page.currentView = page.findViewById(AppConfig.pullToRefresh ? R.id.simple_webview_sys_pepp : R.id.simple_webview_sys);
                    page.systemWebViewWrapper = (ScrollWebView) page.currentView;
                    page.systemWebViewWrapper.setDrawingCacheEnabled(true);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    page.systemWebViewWrapper.setLayoutParams(layoutParams);
                    if (!AppConfig.disableLongPress) {
                        page.systemWebViewWrapper.setOnLongClickListener(new ToggleLongClickListener(1));
                        Handler handler = new Handler();
                        handler.postDelayed(new PeriodicTask(page, handler, 1), 2000);
                    }

                    page.setupProgressBar();
                    page.systemWebViewWrapper.setWebViewPage(page);
                    page.systemWebViewWrapper.setDownloadListener(new DownloadHandler(page));
                    page.sysPageClient = new WebPageClient(1, new WebViewSetup(page, page.systemWebViewWrapper, page.progressBar, page.host));

                    page.systemWebViewWrapper.setOnLongClickListener(new ContextHolder(page, page.systemWebViewWrapper));
                    page.systemWebViewWrapper.setWebViewClient(new WebPageClient(0, page));

                    android.webkit.WebSettings webSettings = page.systemWebViewWrapper.getSettings();

                    webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
                    webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
                    webSettings.setSupportZoom(false);//不支持缩放
                    webSettings.setBuiltInZoomControls(false);//不显示缩放按钮
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setSupportMultipleWindows(false);//不支持多窗口
                    //设置webview支持localStorage
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setGeolocationEnabled(true);
                    webSettings.setSavePassword(false);
                    webSettings.setDisplayZoomControls(false);

                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);

                    webSettings.setDatabasePath(page.getDir(db, 0).getPath());
                    webSettings.setGeolocationDatabasePath(page.getDir(geo, 0).getPath());
                    webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);

                    if (!AppConfig.manualLoad)
                        page.buildUrlAndLoad();


                    CookieSyncManager.createInstance(page);
                    page.applyX5Settings();
                    CookieSyncManager.getInstance().sync();
                }
                boolean isPepp = page.currentView instanceof PagedWebView;
                if (isPepp) {
                    PtrClassicFrameLayout refreshLayout = page.findViewById(R.id.refresh_layout_pepp);
                    page.findViewById(R.id.simple_webview_x5).setVisibility(AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                    refreshLayout.setVisibility(AppConfig.pullToRefresh ? View.VISIBLE : View.GONE);
                    refreshLayout.setLastUpdateTimeRelateObject(MessageHandler.this);
                    refreshLayout.setPtrHandler(new WebViewReloader(MessageHandler.this, refreshLayout, 0));
                } else {
                    PtrClassicFrameLayout refreshLayout = page.findViewById(R.id.refresh_layout);
                    page.findViewById(R.id.simple_webview_sys).setVisibility(AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                    refreshLayout.setVisibility(AppConfig.pullToRefresh ? View.VISIBLE : View.GONE);
                    refreshLayout.setLastUpdateTimeRelateObject(MessageHandler.this);
                    refreshLayout.setPtrHandler(new WebViewReloader(MessageHandler.this, refreshLayout, 1));
                }

            }
                super.handleMessage(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
