/*
 * Shows one flower's name, description and photo from the launching intent, and lets a pinch
 * resize the description text. onCreate reads "Name", "Intro" and "Photo" from the extras and
 * fills the views; Intro and Photo arrive as decimal strings of resource ids. Touches are fed to a
 * ScaleGestureDetector whose PinchZoomListener rescales the description.
 */
package gov.evvinor.alifra.sakuraguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

/**
 * FlowerDetail.
 */
public class P_FlowerDetail extends AppCompatActivity {

    private TextView titleView;
    private TextView introView;
    private ImageView photoView;
    private ScaleGestureDetector scaleDetector;
    Bundle extras = new Bundle();
    String flowerName;
    String introText;
    String photoId;

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        super.dispatchTouchEvent(event);
        return scaleDetector.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_sakuradetail);

        //  Setup Toolbar.
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_FlowerList.class, false, null);

        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.introView = (TextView) this.findViewById(R.id.tv_intro);
        this.photoView = (ImageView) this.findViewById(R.id.iv_photo);
        scaleDetector = new ScaleGestureDetector(P_FlowerDetail.this, new PinchZoomListener());
        Intent intent = this.getIntent();
        // All three keys are expected. Null extras, or an Intro or Photo that is not a decimal
        // integer, makes onCreate throw, because Integer.valueOf raises NumberFormatException.
        extras = intent.getExtras();
        flowerName = extras.getString("Name");
        introText = extras.getString("Intro");
        photoId = extras.getString("Photo");

        ToolbarHelper.setTitle(flowerName);
        titleView.setText(flowerName);
        // The parsed Integer unboxes to int, so setText(int) looks up a string resource instead of
        // showing the digits. The photo id is likewise used as a drawable resource.
        introView.setText(Integer.valueOf(introText));
        photoView.setBackgroundResource(Integer.valueOf(photoId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                Navigator.navigate(this, P_FlowerList.class);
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
                Bundle bundle = new Bundle();
                bundle.putString("Data", "About");
                Navigator.navigate(this, P_Browser.class, bundle);
                break;
            case R.id.action_exit:
                AlertHelper.showAlert(P_FlowerDetail.this, getString(R.string.exit_ad_title), getString(R.string.exit_ad_content), getString(R.string.exit_ad_b_okay), getString(R.string.exit_ad_b_cancel));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        return true;
    }

    public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(final ScaleGestureDetector detector) {
            // getTextSize returns pixels, so setting the size in COMPLEX_UNIT_PX keeps the units
            // consistent; the plain setTextSize would read the value as sp and make the text jump.
            // Returning true makes each factor relative to the previous call, so sizes compound:
            // 40px with factors 1.1 then 1.1 becomes 44px, then 48.4px, with no bound either way.
            float calcX = P_FlowerDetail.this.introView.getTextSize() * detector.getScaleFactor();
            P_FlowerDetail.this.introView.setTextSize(TypedValue.COMPLEX_UNIT_PX, calcX);
            return true;
        }
    }
}
