/*
 * Shows one spot's name, introduction and header image, chosen by the spot name passed under
 * "Data", with pinch-to-zoom on the introduction. showSpot looks the name up in three parallel
 * resource arrays. After that, onCreate overwrites "Data" in the same Bundle with the route number
 * from "TypeNum", so the back key hands P_SpotList the int it reads as its route. A shared
 * ScaleGestureDetector sees every event, and the introduction text claims drags from the outer
 * scroll view.
 */
package gov.evvinor.alifra.sakuraguide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_SpotDetail extends AppCompatActivity {
    private TextView titleText;
    private TextView contentText;
    private ImageView photoImage;
    private ScrollView outerScrollView;
    private ScaleGestureDetector scaleDetector;
    /**
     * Replaced in onCreate by the intent extras; getExtras gives null when there are none, and the
     * later reads would then throw.
     */
    private Bundle args = new Bundle();
    private int typeNum;
    String spotName;
    /**
     * Index i of spotNameIds, spotIntroIds and spotHeaderIds must describe the same spot, because
     * showSpot reads all three with one index.
     */
    public static int[] spotNameIds = {R.string.spot_001_name, R.string.spot_002_name, R.string.spot_003_name, R.string.spot_004_name, R.string.spot_005_name, R.string.spot_006_name, R.string.spot_007_name, R.string.spot_008_name, R.string.spot_009_name, R.string.spot_010_name};
    public int[] spotIntroIds = {R.string.spot_001_intro, R.string.spot_002_intro, R.string.spot_003_intro, R.string.spot_004_intro, R.string.spot_005_intro, R.string.spot_006_intro, R.string.spot_007_intro, R.string.spot_008_intro, R.string.spot_009_intro, R.string.spot_010_intro};
    public int[] spotHeaderIds = {R.drawable.spot_001_header_bg, R.drawable.spot_002_header_bg, R.drawable.spot_003_header_bg, R.drawable.spot_004_header_bg, R.drawable.spot_005_header_bg, R.drawable.spot_006_header_bg, R.drawable.spot_007_header_bg, R.drawable.spot_008_header_bg, R.drawable.spot_009_header_bg, R.drawable.spot_010_header_bg};

    /**
     * Super handles the event first; the detector's result is what gets returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return scaleDetector.onTouchEvent(event);
    }

    public final class SpotScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {

            // Scales the introduction from its current pixel size, e.g. 30px with a factor of 0.9
            // becomes 27px, and applies it in pixels so density scaling is not applied a second
            // time.
            float newSize = contentText.getTextSize() * detector.getScaleFactor();

            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Call super
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.p_spotdetail);

        // Load arguments
        args = getIntent().getExtras();

        // Bind toolbar
        ToolbarHelper.bindToolbar(this);

        // Set title attributes
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));

        // Set up navigation
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_SpotList.class, true, args);

        // Initialize components
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        outerScrollView = (ScrollView) findViewById(R.id.sv_outer_content);
        contentText.setMovementMethod(new ScrollingMovementMethod());

        // ScaleGestureDetector
        scaleDetector = new ScaleGestureDetector(this, new SpotScaleListener());

        // Set touch listener
        outerScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // A touch on the outer scroll view lets it intercept drags again after the
                // introduction text has claimed them.
                findViewById(R.id.tv_content).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        contentText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
			@Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Stops ancestors from intercepting so a drag scrolls the introduction text
                // itself; returning false keeps the movement method working.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Show spot
        showSpot();

        // Get route type
        typeNum = args.getInt("TypeNum");
        // Must run after showSpot, which reads "Data" as the spot name. putInt replaces that
        // string with the route number, which the back key passes on. A missing "TypeNum" reads as
        // 0.
        args.putInt("Data", typeNum);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns to P_SpotList with args, whose "Data" now holds the route number.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.navigate(this, P_SpotList.class, args);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local Bundle shadows the field, so menu actions leave the route data untouched.
        Bundle args = new Bundle();
        switch (item.getItemId()) {
            case R.id.action_about:
                args.putString("Data", "About");
                Navigator.navigate(this, P_Browser.class, args);
                break;
            case R.id.action_exit:
                AlertHelper.showAlert(this, getString(R.string.exit_ad_title), getString(R.string.exit_ad_content), getString(R.string.exit_ad_b_okay), getString(R.string.exit_ad_b_cancel));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Compares the passed name with each localized spot name. On a match, the same index picks the
     * intro and header image; for example, the string of spot_003_name uses index 2. The loop
     * doesn't stop at a match, a missing name throws on equals, and no match leaves the layout
     * contents.
     */
    private void showSpot() {
        spotName = args.getString("Data");
        int loopNum = 0;
        for (int nameId : spotNameIds) {
            if (spotName.equals(getString(nameId))) {
                ToolbarHelper.setTitle(getString(nameId));
                titleText.setText(getString(nameId));
                contentText.setText(spotIntroIds[loopNum]);
                photoImage.setBackgroundResource(spotHeaderIds[loopNum]);
            }
            loopNum++;
        }
    }
}
