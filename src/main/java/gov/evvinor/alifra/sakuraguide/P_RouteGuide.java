/*
 * Shows the route guide screen, which has four scrollable route-path texts and, for each route, a
 * map button and a spot-list button. onCreate binds the views and makes this activity the click
 * listener for all eight buttons. It also installs touch listeners that pass vertical drags back
 * and forth between the outer scroll view and the inner texts. Every touch goes through
 * dispatchTouchEvent into one shared ScaleGestureDetector, whose RouteScaleListener resizes the
 * four path texts together. onClick, the options menu and the back key hand navigation to
 * Navigator, targeting P_Browser, P_SpotList or P_MainMenu.
 */
package gov.evvinor.alifra.sakuraguide;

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
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_RouteGuide extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by dispatchTouchEvent and onTouchEvent; it stays null until onCreate builds it with a
     * RouteScaleListener.
     */
    private ScaleGestureDetector scaleDetector;
    private TextView routeAPathText;
    private TextView routeBPathText;
    private TextView routeCDayOnePathText;
    private TextView routeCDayTwoPathText;
    private ScrollView contentScrollView;
    private Button routeAMapButton;
    private Button routeBMapButton;
    private Button routeCDayOneMapButton;
    private Button routeCDayTwoMapButton;
    private Button routeASpotListButton;
    private Button routeBSpotListButton;
    private Button routeCDayOneSpotListButton;
    private Button routeCDayTwoSpotListButton;

    /**
     * The view hierarchy handles the event first, so buttons and scrolling still work, and then
     * the scale detector sees the same event; the value returned to the system comes from the
     * detector, not from super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return scaleDetector.onTouchEvent(event);
    }

    /**
     * Responds to pinch gestures by scaling the four route-path texts as one group.
     */
    public final class RouteScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {

            // Only route A's size is read, because each onScale call sets all four texts to this
            // one value; for example, 40px with a scale factor of 1.1 gives 44px for every text.
            float newSize = routeAPathText.getTextSize() * detector.getScaleFactor();

            // getTextSize reports pixels, so the new size is applied in pixel units; a
            // scaled-pixel unit would convert the value by the display scaling a second time.
            routeAPathText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            routeBPathText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            routeCDayOnePathText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            routeCDayTwoPathText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            // Returning true marks the step as handled, so the detector measures the next factor
            // from this point instead of accumulating from the gesture start.
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Call super
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.p_routeguide);

        // Bind toolbar
        ToolbarHelper.bindToolbar(this);

        // Set title attributes
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));

        // Set up navigation
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);

        // Initialize components
        routeAMapButton = (Button) findViewById(R.id.b_route_a_map);
        routeBMapButton = (Button) findViewById(R.id.b_route_b_map);
        routeCDayOneMapButton = (Button) findViewById(R.id.b_route_c_day_one_map);
        routeCDayTwoMapButton = (Button) findViewById(R.id.b_route_c_day_two_map);
        routeASpotListButton = (Button) findViewById(R.id.b_route_a_spotlist);
        routeBSpotListButton = (Button) findViewById(R.id.b_route_b_spotlist);
        routeCDayOneSpotListButton = (Button) findViewById(R.id.b_route_c_day_one_spotlist);
        routeCDayTwoSpotListButton = (Button) findViewById(R.id.b_route_c_day_two_spotlist);
        contentScrollView = (ScrollView) findViewById(R.id.sv_content);
        routeAPathText = (TextView) findViewById(R.id.tv_route_a_path);
        routeBPathText = (TextView) findViewById(R.id.tv_route_b_path);
        routeCDayOnePathText = (TextView) findViewById(R.id.tv_route_c_day_one_path);
        routeCDayTwoPathText = (TextView) findViewById(R.id.tv_route_c_day_two_path);
        // Lets each path text scroll its own content; the touch listeners below keep the outer
        // scroll view from taking those drags.
        routeAPathText.setMovementMethod(new ScrollingMovementMethod());
        routeBPathText.setMovementMethod(new ScrollingMovementMethod());
        routeCDayOnePathText.setMovementMethod(new ScrollingMovementMethod());
        routeCDayTwoPathText.setMovementMethod(new ScrollingMovementMethod());

        // ScaleGestureDetector
        scaleDetector = new ScaleGestureDetector(this, new RouteScaleListener());

        // Set event listener
        routeAMapButton.setOnClickListener(this);
        routeBMapButton.setOnClickListener(this);
        routeCDayOneMapButton.setOnClickListener(this);
        routeCDayTwoMapButton.setOnClickListener(this);
        routeASpotListButton.setOnClickListener(this);
        routeBSpotListButton.setOnClickListener(this);
        routeCDayOneSpotListButton.setOnClickListener(this);
        routeCDayTwoSpotListButton.setOnClickListener(this);

        // Set touch listener
        contentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // A touch that reaches the outer scroll view clears the disallow flag up each path
                // text's parent chain, so the outer view can intercept drags again after a text
                // has claimed them.
                findViewById(R.id.tv_route_a_path).getParent().requestDisallowInterceptTouchEvent(false);
                findViewById(R.id.tv_route_b_path).getParent().requestDisallowInterceptTouchEvent(false);
                findViewById(R.id.tv_route_c_day_one_path).getParent().requestDisallowInterceptTouchEvent(false);
                findViewById(R.id.tv_route_c_day_two_path).getParent().requestDisallowInterceptTouchEvent(false);
                // Returning false leaves the event to the scroll view's normal scrolling.
                return false;
            }
        });

        // A touch on a path text asks its ancestors not to intercept, so a vertical drag scrolls
        // the text instead of the page; returning false still lets the text's movement method
        // handle the event. The same listener is repeated for all four texts.
        routeAPathText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        routeBPathText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        routeCDayOnePathText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        routeCDayTwoPathText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    /**
     * The back key is consumed and goes to P_MainMenu; other keys fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.navigate(this, P_MainMenu.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // About opens P_Browser with the string "About" under "Data"; Exit shows a confirmation
        // through AlertHelper built from the exit_ad string resources; other items are ignored
        // here.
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
        // The super result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Every check runs, but only the clicked button equals the view; map buttons send a route
        // key string under "Data" to P_Browser.
        if (view.equals(routeAMapButton)) {
            Bundle args = new Bundle();
            args.putString("Data", "RouteA");
            Navigator.navigate(this, P_Browser.class, args);
        }
        if (view.equals(routeBMapButton)) {
            Bundle args = new Bundle();
            args.putString("Data", "RouteB");
            Navigator.navigate(this, P_Browser.class, args);
        }
        if (view.equals(routeCDayOneMapButton)) {
            Bundle args = new Bundle();
            args.putString("Data", "RouteCDayOne");
            Navigator.navigate(this, P_Browser.class, args);
        }
        if (view.equals(routeCDayTwoMapButton)) {
            Bundle args = new Bundle();
            args.putString("Data", "RouteCDayTwo");
            Navigator.navigate(this, P_Browser.class, args);
        }
        // Spot-list buttons send an int under "Data" that P_SpotList reads as its route type:
        // route A and route C day one both send 1 (four spots), route B sends 2 (four spots), and
        // route C day two sends 3 (six spots).
        if (view.equals(routeASpotListButton)) {
            Bundle args = new Bundle();
            args.putInt("Data", 1);
            Navigator.navigate(this, P_SpotList.class, args);
        }
        if (view.equals(routeBSpotListButton)) {
            Bundle args = new Bundle();
            args.putInt("Data", 2);
            Navigator.navigate(this, P_SpotList.class, args);
        }
        if (view.equals(routeCDayOneSpotListButton)) {
            Bundle args = new Bundle();
            args.putInt("Data", 1);
            Navigator.navigate(this, P_SpotList.class, args);
        }
        if (view.equals(routeCDayTwoSpotListButton)) {
            Bundle args = new Bundle();
            args.putInt("Data", 3);
            Navigator.navigate(this, P_SpotList.class, args);
        }
    }

    /**
     * Gives touches that no view consumed to the detector as well, and reports them as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
