/*
 * Shows one in-app web page chosen by the "Data" string in the launching intent. onCreate sets up
 * the WebView, maps that string to a bundled asset page or a remote plant-info query, stores the
 * chosen address in url and loads it. The two nested clients share the activity's progressDialog:
 * onPageStarted opens it, and onPageFinished or a 100% progress report closes it. The chrome
 * client also reads url to decide which origin may receive location. The menu and the back key
 * read data again, so they depend on onCreate having stored it, and they return to the route guide
 * or the main menu.
 */
package gov.evvinor.alifra.sakuraguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.ToolbarHelper;

/**
 * Browser.
 */
public class P_Browser extends AppCompatActivity {

    /**
     * Shared by both web clients. A new instance replaces it only after the previous one has been
     * dismissed, so at most one loading dialog is visible.
     */
    SweetAlertDialog progressDialog;
    Menu optionsMenu;
    Bundle intentExtras;
    /**
     * Address chosen in onCreate. It stays null when no Data case matches, and isPageOrigin then
     * grants no location.
     */
    String url = null;
    /**
     * The "Data" extra. onCreateOptionsMenu and onKeyDown read it again to choose the hidden menu
     * item and the back target.
     */
    private String data;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_browser);

        intentExtras = getIntent().getExtras();

        //  Setup Toolbar.
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(getResources().getColor(R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, true, intentExtras);

        webView = (WebView) findViewById(R.id.wv_html_viewer);
        webView.setWebViewClient(new BrowserWebViewClient());

        webView.setWebChromeClient(new BrowserChromeClient());
        webView.requestFocus(View.FOCUS_DOWN);
        // Each press and release gives the WebView focus so the page can take key input. Returning
        // false leaves the touch to the WebView's own scrolling, zooming and link handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        // A wide viewport lets pages follow their own viewport width instead of the screen width.
        // Scroll bars and fading edges are turned off.
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes each load fetch the page afresh instead of using a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //  キャッシュ利用機能を有効にします。
        webSettings.setAppCacheEnabled(true);

        // DOM storage and the database API let page scripts keep data between loads, which the
        // route map pages can use.
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Geolocation decisions are stored under the app's private files directory.
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());

        // Each check below is an independent if, not else-if, so a string matching several cases
        // loads each in turn, and the last match sets the title and url. For example, a QR payload
        // that also contains "About" ends on the About page. A null Data loads nothing and leaves
        // url null.
        data = intentExtras.getString("Data");
        if (data != null) {
            if (data.contains("QRCode:")) {
                ToolbarHelper.setTitle(getString(R.string.title_sakuratreeinfo));
                // Only the part between the first and second colon is used. "QRCode:A12" sends
                // "A12", "QRCode:A:B" sends "A", and "QRCode:" sends nothing. Uri.encode escapes it
                // so it stays a single query value.
                url = "http://plants.example/Mobile/PlantInfo.aspx?qrc=" + Uri.encode(data.split(":", -1)[1]) + "&m=1";
                webView.loadUrl(url);
            }
            if (data.contains("About")) {
                ToolbarHelper.setTitle(getString(R.string.title_about));
                url = "file:///android_asset/about/index.html";
                webView.loadUrl(url);
            }
            if (data.contains("RouteA")) {
                ToolbarHelper.setTitle(getString(R.string.guide_route_a_name));
                url = "file:///android_asset/route_maps/route1.html";
                webView.loadUrl(url);
            }
            if (data.contains("RouteB")) {
                ToolbarHelper.setTitle(getString(R.string.guide_route_b_name));
                url = "file:///android_asset/route_maps/route2.html";
                webView.loadUrl(url);
            }
            if (data.contains("RouteCDayOne")) {
                ToolbarHelper.setTitle(getString(R.string.guide_route_c_day_one_name));
                url = "file:///android_asset/route_maps/route3_d1.html";
                webView.loadUrl(url);
            }
            if (data.contains("RouteCDayTwo")) {
                ToolbarHelper.setTitle(getString(R.string.guide_route_c_day_two_name));
                url = "file:///android_asset/route_maps/route3_d2.html";
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.global_menu, menu);

        if (optionsMenu != null) {
            // When this activity already shows the About page, its About item is hidden so the
            // menu cannot open a second copy of it.
            if (data.contains("About")) {
                optionsMenu.findItem(R.id.action_about).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        switch (keyCode) {
            // Back is always consumed here and never steps through WebView history. The four route
            // map pages return to the route guide, and every other page returns to the main menu.
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                if (data.contains("RouteA")|data.contains("RouteB")|data.contains("RouteCDayOne")|data.contains("RouteCDayTwo")) {
                    Navigator.navigate(this, P_RouteGuide.class);
                } else {
                    Navigator.navigate(this, P_MainMenu.class);
                }
                break;

            default:
                consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_about:
                // Opens a new browser instance on the About page through the same Data key that
                // onCreate reads.
                Bundle bundle = new Bundle();
                bundle.putString("Data", "About");
                Navigator.navigate(this, P_Browser.class, bundle);
                break;
            case R.id.action_exit:
                AlertHelper.showAlert(P_Browser.this, getString(R.string.exit_ad_title), getString(R.string.exit_ad_content), getString(R.string.exit_ad_b_okay), getString(R.string.exit_ad_b_cancel));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class BrowserWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public final void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            if (progressDialog == null) {
                progressDialog = new SweetAlertDialog(P_Browser.this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                progressDialog.setTitleText(getString(R.string.message_content_is_loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog = new SweetAlertDialog(P_Browser.this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                progressDialog.setTitleText(getString(R.string.message_content_is_loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.contains("www.apache.org")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                P_Browser.this.startActivity(intent);
            } else if (url.contains("developer.android.com/tools/support-library/index.html")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                P_Browser.this.startActivity(intent);
            } else if (url.contains("htmlcleaner.sourceforge.net")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                P_Browser.this.startActivity(intent);
            } else if (url.contains("code.google.com/p/ksoap2-android")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                P_Browser.this.startActivity(intent);
            } else if (url.contains("github.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                P_Browser.this.startActivity(intent);
            } else if (url.contains("leafletjs")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                P_Browser.this.startActivity(intent);
            } else if (url.contains("getbootstrap")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                P_Browser.this.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            //  エラー処理。
            ToastUtil.showToast(P_Browser.this, description);
        }

        @Override
        public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            handler.cancel();
        }

    }

    public final class BrowserChromeClient extends WebChromeClient {
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            //  Geo API関連でアクセス許可ダイアログを表示しないようにしています。
            //  そのために、表示中のページと同じオリジンには位置情報を引き渡すようにしています。
            callback.invoke(origin, isPageOrigin(origin), false);
        }

        private boolean isPageOrigin(final String origin) {
            String pageUrl = P_Browser.this.url;
            if (pageUrl == null || origin == null) {
                return false;
            }
            Uri page = Uri.parse(pageUrl);
            Uri asked = Uri.parse(origin);
            // A missing host becomes "" so two host-less URIs with the same scheme compare equal
            // instead of failing on null.
            String pageHost = page.getHost() == null ? "" : page.getHost();
            String askedHost = asked.getHost() == null ? "" : asked.getHost();
            return page.getScheme() != null && page.getScheme().equalsIgnoreCase(asked.getScheme())
                    && pageHost.equalsIgnoreCase(askedHost);
        }

        @Override
        public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(P_Browser.this);
            builder.setMessage(message);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            };
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.setCancelable(false);
            builder.create().show();

            return true;
        }

        @Override
        public final void onProgressChanged(final WebView webView, final int progress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Only full progress closes the dialog. Partial reports leave it showing.
                if (progress == 100) {
                    progressDialog.dismiss();
                }
            }
        }
    }

}
