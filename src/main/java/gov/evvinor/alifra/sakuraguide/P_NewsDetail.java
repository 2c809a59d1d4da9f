/*
 * Shows one news item passed in through the launching intent's extras: title, date, content, user
 * name and an optional attachment name. The attachment line is shown only when that name is
 * non-null and non-empty; tapping it opens a fixed base URL plus the name in a viewer. A
 * ScaleGestureDetector, fed from both dispatchTouchEvent and onTouchEvent, lets a two-finger pinch
 * resize the content text through TextScaleListener. The back key and the toolbar return to
 * P_NewsList.
 */
package gov.evvinor.alifra.sakuraguide;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_NewsDetail extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView dateView;
    private TextView contentView;
    private TextView userNameView;
    private TextView attachmentView;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set once in onCreate from the "AttachFileUrl" extra; onClick appends it to the base address
     * when the attachment line is tapped.
     */
    String attachmentUrl;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // Normal dispatch runs first so child views still get the event; the method then returns
        // the detector's result instead of super's.
        super.dispatchTouchEvent(ev);
        return scaleDetector.onTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(attachmentView))
        {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://attachments.example/Upload/NewsAnnex/" + attachmentUrl)), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_newsdetail);

        // bindToolbar must run before the static ToolbarHelper.toolbar is styled on the next
        // lines.
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.setTitle(getString(R.string.title_newslist));
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this,P_NewsList.class,false,null);

        titleView = (TextView) findViewById(R.id.tv_title);
        dateView = (TextView) findViewById(R.id.tv_date);
        contentView = (TextView) findViewById(R.id.tv_content);
        userNameView = (TextView) findViewById(R.id.tv_usename);
        attachmentView = (TextView) findViewById(R.id.tv_attachment);
        titleView.setSelected(true);
        userNameView.setSelected(true);
        // 增加雙指縮放文字大小功能
        scaleDetector = new ScaleGestureDetector(this, new TextScaleListener());

        attachmentView.setOnClickListener(this);

        Intent intent = getIntent();
        // Assumes the launching intent carries extras; getExtras returns null otherwise and the
        // first getString call would throw.
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("Title");
        String date = bundle.getString("Date");
        String content = bundle.getString("Content");
        String user = bundle.getString("UserName");
        attachmentUrl = bundle.getString("AttachFileUrl");

        titleView.setText(title);
        dateView.setText(date);
        contentView.setText(content);
        userNameView.setText(user);

        // A null attachment name turns into the text "null" here, but the check below then hides
        // the view, so it is never seen.
        String attachmentFullText = this.getString(R.string.attachment_prefix) + attachmentUrl;
        attachmentView.setText(attachmentFullText);
        boolean emptyOrNot = attachmentUrl != null && attachmentUrl.equals("");
        boolean lengthZeroOrNot = attachmentUrl != null && attachmentUrl.length() == 0;
        // Hidden for null or an empty string, which also keeps the click listener unreachable when
        // there is nothing to open.
        if (attachmentUrl == null | lengthZeroOrNot | emptyOrNot) {
            attachmentView.setVisibility(View.GONE);
        } else {
            attachmentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    /**
     * 按 Back 時回最新消息列表頁
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Navigator.navigate(this, P_NewsList.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
                AlertHelper.showAlert(this, getString(R.string.exit_ad_title), getString(R.string.exit_ad_content), getString(R.string.exit_ad_b_okay), getString(R.string.exit_ad_b_cancel));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        // Touches that reach the activity itself also feed the detector, and the method always
        // reports them as handled.
        scaleDetector.onTouchEvent(mEvent);
        return true;
    }

    public final class TextScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // The new size is the current pixel size times this gesture step's factor, e.g. 40 px
            // × 1.1 = 44 px; it is set in pixels so getTextSize and setTextSize use the same unit.
            float factor = detector.getScaleFactor();
            float newSize = contentView.getTextSize() * factor;
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            return true;
        }
    }
}
