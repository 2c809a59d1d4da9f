/*
 * Shows one railway station page chosen by the "Data" code from P_Railway. Bundled HTML timetables
 * are loaded into one or two WebViews; for ZS an intro text replaces them. Each station also gets
 * its own header image. The WebViews sit inside a ScrollView, so touch listeners hand drags to a
 * WebView while it is touched and give them back to the ScrollView when the outer area is touched.
 * Every touch also goes to a ScaleGestureDetector whose PinchZoomListener scales the intro text
 * size.
 */
package gov.evvinor.alifra.sakuraguide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_RailwayDetail extends AppCompatActivity {

    private ScrollView scrollView;
    private RelativeLayout blockTwoLayout;
    private TextView titleUpView, titleDownView, introView;
    private WebView timetableUpView, timetableDownView;
    private ImageView photoView;
    private ScaleGestureDetector scaleDetector;
    Bundle extras;
    /**
     * stationCode comes from the "Data" extra; the URL fields are set only in the branches that
     * load a timetable page.
     */
    String stationCode, upTimetableUrl, downTimetableUrl;

    /**
     * Normal dispatch to the views runs first, then the same event goes to the detector, so a
     * pinch is seen even when a WebView consumes the touch. The value returned is the detector's,
     * not the dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return scaleDetector.onTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_railwaydetail);

        // 設定 Toolbar
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.setTitle(getString(R.string.title_railway));
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_Railway.class, false, null);

        // 取得 XML 元件
        titleUpView = (TextView) findViewById(R.id.tv_block_one_title);
        titleDownView = (TextView) findViewById(R.id.tv_block_two_title);
        introView = (TextView) findViewById(R.id.tv_content);
        timetableUpView = (WebView) findViewById(R.id.wv_block_one_timetable);
        timetableDownView = (WebView) findViewById(R.id.wv_block_two_timetable);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        blockTwoLayout = (RelativeLayout) findViewById(R.id.rl_block_two);



        // 設定 WebView
        final WebSettings upSettings = timetableUpView.getSettings();
        // 支援縮放
        upSettings.setSupportZoom(true);
        // 用手指“掐”屏的时候出现放大缩小的按钮
        upSettings.setBuiltInZoomControls(true);
        // JavaScript is on for the timetable pages, and UTF-8 is used for any page that does not
        // declare its own encoding.
        upSettings.setJavaScriptEnabled(true);
        upSettings.setDefaultTextEncodingName("UTF-8");
        // 關閉 AppCache
        upSettings.setAppCacheEnabled(false);
        // 使用預設快取模式
        upSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The lower timetable gets the same settings as the upper one; change both together.
        final WebSettings downSettings = timetableDownView.getSettings();
        // 支援縮放
        downSettings.setSupportZoom(true);
        // 用手指“掐”屏的时候出现放大缩小的按钮
        downSettings.setBuiltInZoomControls(true);
        downSettings.setJavaScriptEnabled(true);
        downSettings.setDefaultTextEncodingName("UTF-8");
        // 關閉 AppCache
        downSettings.setAppCacheEnabled(false);
        // 使用預設快取模式
        downSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        scrollView = (ScrollView) findViewById(R.id.sv_content);
        // 放大縮小事件
        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());

        // Returns false, so the ScrollView still scrolls on the same touch that lets it intercept
        // again.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Let the parent scroll view intercept touches again when the outer area is touched
                findViewById(R.id.wv_block_one_timetable).getParent().requestDisallowInterceptTouchEvent(false);
                findViewById(R.id.wv_block_two_timetable).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        timetableUpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Asks the ScrollView and other ancestors not to intercept this gesture, so drags
                // and pinches inside the timetable move the page instead of the outer scroll.
                // Returning false lets the WebView handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        timetableDownView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The launching Intent must carry extras holding a "Data" string; P_Railway sends one with
        // every click.
        extras = getIntent().getExtras();
        stationCode = extras.getString("Data");

        // Four independent checks on the code. ST fills both blocks; SM and ZP load one timetable
        // and hide block two; ZS hides both timetables and shows the intro. A code matching none
        // leaves the layout as inflated, with no page loaded.
        if (stationCode.equals("ST")) {
            titleUpView.setText(R.string.station_st_up);
            titleDownView.setText(R.string.station_st_down);

            upTimetableUrl = "file:///android_asset/railway_timetable/railwayTime1.html";
            downTimetableUrl = "file:///android_asset/railway_timetable/railwayTime2.html";
            timetableUpView.loadUrl(upTimetableUrl);
            timetableDownView.loadUrl(downTimetableUrl);
            photoView.setBackgroundResource(R.drawable.route_st_header_bg);
        }

        if (stationCode.equals("ZS")) {
            titleUpView.setText(R.string.station_zs);

            // The intro is made visible only here, and it is the only view the pinch gesture
            // resizes.
            introView.setText(R.string.station_zs_intro);
            introView.setVisibility(View.VISIBLE);
            timetableUpView.setVisibility(View.GONE);
            blockTwoLayout.setVisibility(View.GONE);
            photoView.setBackgroundResource(R.drawable.route_zs_header_bg);
        }

        if (stationCode.equals("SM")) {
            titleUpView.setText(R.string.station_sm);
            upTimetableUrl = "file:///android_asset/railway_timetable/railwayTime3.html";
            timetableUpView.loadUrl(upTimetableUrl);
            blockTwoLayout.setVisibility(View.GONE);
            photoView.setBackgroundResource(R.drawable.route_sm_header_bg);
        }

        if (stationCode.equals("ZP")) {
            titleUpView.setText(R.string.station_zp);
            upTimetableUrl = "file:///android_asset/railway_timetable/railwayTime4.html";
            timetableUpView.loadUrl(upTimetableUrl);
            blockTwoLayout.setVisibility(View.GONE);
            photoView.setBackgroundResource(R.drawable.route_zp_header_bg);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.navigate(this, P_Railway.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_about:
                Bundle aboutArgs = new Bundle();
                aboutArgs.putString("Data", "About");
                Navigator.navigate(P_RailwayDetail.this, P_Browser.class, aboutArgs);
                break;
            case R.id.action_exit:
                AlertHelper.showAlert(
                        this,
                        getString(R.string.exit_ad_title),
                        getString(R.string.exit_ad_content),
                        getString(R.string.exit_ad_b_okay),
                        getString(R.string.exit_ad_b_cancel)
                );
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives touches that no view consumed; these also go to the detector, and returning true
     * marks them handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Pinch handler that rescales introView's text by the gesture's scale factor.
     */
    public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public final boolean onScale(ScaleGestureDetector m_ScaleGestureDetector) {
            float currentTextSize, newTextSize;
            currentTextSize = introView.getTextSize();
            // Example: 40 px text with a factor of 1.1 becomes 44 px. getTextSize returns pixels,
            // so the new size is set with COMPLEX_UNIT_PX, because the default unit (sp) would
            // scale it again by screen density. Returning true makes the detector measure the next
            // factor from this step, so each step scales from the new size.
            newTextSize = currentTextSize * m_ScaleGestureDetector.getScaleFactor();
            introView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            return true;
        }

    }

}
