/*
 * Runs the home screen: a cross-fading image slideshow, a temperature readout, and buttons that
 * lead to the app's other screens. onCreate decodes each slideshow picture at a reduced sample
 * size, starts the ViewFlipper and publishes it through FlipperHolder, then starts a weather
 * refresh. Refreshing checks connectivity through the static checkNetwork, which other screens
 * also call. It then runs weatherTask on a new thread, which posts the fetched strings, or the
 * exception text, to WeatherHandler. The handler writes the first string into this screen's
 * temperature view on the main thread. Each button navigation first calls
 * FlipperHolder.clearFlipper, and the news and feedback screens also require a connection.
 */
package gov.evvinor.alifra.sakuraguide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.lang.ref.WeakReference;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.BackPressHelper;
import tw.com.zenriza.www.common.BitmapSampler;
import tw.com.zenriza.www.common.FlipperHolder;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.WeatherFetcher;

public class P_MainMenu extends AppCompatActivity implements View.OnClickListener {

    /**
     * Four drawables, shown in this order; each becomes one child of the ViewFlipper in onCreate.
     */
    final int[] slideshowPics = new int[]{R.drawable.slideshow_pic_005,
            R.drawable.slideshow_pic_006,
            R.drawable.slideshow_pic_007,
            R.drawable.slideshow_pic_008
    };

    private ViewFlipper slideshow;
    private Button refreshButton;
    private Button exitButton;
    private Button guideButton;
    private Button newsListButton;
    private Button sakuraIntroButton;
    private Button feedbackButton;
    private Button sunriseTimeButton;
    private Button railwayButton;

    /**
     * The static WeatherHandler reaches it through its menu, so each menu's fetch writes to that
     * menu's own view.
     */
    private TextView temperatureView;

    /**
     * Shared across screens and only as fresh as the last checkNetwork call, so every reader here
     * and in P_FlowerList calls checkNetwork right before reading it.
     */
    public static boolean networkConnected = false;
    /**
     * The no-argument Handler constructor binds to the current thread's Looper. Field initializers
     * run while the activity is constructed on the main thread, so handleMessage runs where the
     * TextView may be changed.
     */
    private final WeatherHandler weatherHandler = new WeatherHandler(this);
    /**
     * Runs on a background thread from refreshWeather, so the network fetch stays off the main
     * thread; results go back only through weatherHandler.
     */
    private final Runnable weatherTask = new Runnable() {
        @Override
        public void run() {
            final Message msg = new Message();
            final Bundle pack = new Bundle();
            String[] temperatures;
            try {
                // On success the whole array is posted under "Data", but the handler displays only
                // element 0.
                temperatures = WeatherFetcher.fetchTemperatures();
                pack.putStringArray("Data", temperatures);
                msg.setData(pack);
                weatherHandler.sendMessage(msg);
            } catch (Exception e) {
                // Any failure is posted as a one-element array holding the exception's text, so
                // the temperature view shows that text instead of a reading.
                temperatures = new String[1];
                temperatures[0] = e.toString();
                pack.putStringArray("Data", temperatures);
                msg.setData(pack);
                weatherHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Has no return value; the result is written to networkConnected, which callers then read.
     */
    public static void checkNetwork(Context context) {
        final ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkAvailable = false;
        // If the service is unavailable, or there is no active network, the flag ends up false.
        if (conManager != null) {
            final NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                // Any other type, such as Bluetooth or VPN, counts as not connected.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ||
                        networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                        networkInfo.getType() == ConnectivityManager.TYPE_WIMAX ||
                        networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    isNetworkAvailable = true;
                }
            }
        }
        // Assigned on every call, so a lost connection clears a flag left true by an earlier
        // check.
        networkConnected = isNetworkAvailable;
    }

    /**
     * Each call that finds a connection starts its own thread; if several overlap, whichever
     * message arrives last stays on screen.
     */
    private void refreshWeather() {
        checkNetwork(this);
        if (networkConnected) {
            ToastUtil.showToastByLength(P_MainMenu.this, getString(R.string.message_widata_refresh),Toast.LENGTH_SHORT);
            new Thread(weatherTask).start();
        } else {
            ToastUtil.showToastByLength(P_MainMenu.this, getString(R.string.message_network_notconnected), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View view) {
        // These checks are independent ifs rather than else-ifs; each button matches only its own
        // field, so one action runs per click.
        if (view.equals(refreshButton)) {
            refreshWeather();
        }
        if (view.equals(exitButton)) {
            AlertHelper.showAlert(this, getString(R.string.exit_ad_title), getString(R.string.exit_ad_content), getString(R.string.exit_ad_b_okay), getString(R.string.exit_ad_b_cancel));
        }
        // Guide, flower list, sunrise time and railway open without a connectivity check; news and
        // feedback below need one.
        if (view.equals(guideButton)) {
            FlipperHolder.clearFlipper();
            Navigator.navigate(this, P_RouteGuide.class);
        }
        if (view.equals(sakuraIntroButton)) {
            FlipperHolder.clearFlipper();
            Navigator.navigate(this, P_FlowerList.class);
        }
        if (view.equals(sunriseTimeButton)) {
            FlipperHolder.clearFlipper();
            Navigator.navigate(this, P_SunriseTime.class);
        }
        if (view.equals(newsListButton)) {
            // Same check-then-read order as refreshWeather, since the flag is static and may be
            // stale.
            checkNetwork(this);
            if (networkConnected) {
                FlipperHolder.clearFlipper();
                Navigator.navigate(this, P_NewsList.class);
            } else {
                ToastUtil.showToastByLength(P_MainMenu.this, getString(R.string.message_network_notconnected), Toast.LENGTH_SHORT);
            }
        }
        if (view.equals(railwayButton)) {
            FlipperHolder.clearFlipper();
            Navigator.navigate(this, P_Railway.class);
        }
        if (view.equals(feedbackButton)) {
            checkNetwork(this);
            if (networkConnected) {
                FlipperHolder.clearFlipper();
                Navigator.navigate(this, P_FeedBack.class);
            } else {
                ToastUtil.showToastByLength(P_MainMenu.this, getString(R.string.message_network_notconnected),Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_mainmenu);

        slideshow = (ViewFlipper) findViewById(R.id.vf_slideshow);
        temperatureView = (TextView) findViewById(R.id.tv_temperature);
        refreshButton = (Button) findViewById(R.id.b_refresh);
        exitButton = (Button) findViewById(R.id.b_exit);
        guideButton = (Button) findViewById(R.id.b_guide);
        sakuraIntroButton = (Button) findViewById(R.id.b_sakura_intro);
        newsListButton = (Button) findViewById(R.id.b_newslist);
        railwayButton = (Button) findViewById(R.id.b_railway);
        sunriseTimeButton = (Button) findViewById(R.id.b_sunrisetime);
        feedbackButton = (Button) findViewById(R.id.b_feedback);

        refreshButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        sakuraIntroButton.setOnClickListener(this);
        newsListButton.setOnClickListener(this);
        railwayButton.setOnClickListener(this);
        sunriseTimeButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);

        // loop through, adding ImageViews with your pics to ViewFlipper
        for (final int element : slideshowPics) {
            final ImageView flipperImg = new ImageView(this);
            // Each picture is decoded in two passes with one Options object reused between them.
            final Resources resources = this.getResources();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode call only fills in the image's outWidth and
            // outHeight and returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, element, options);
            // The sample size comes from the bounds read above, so this line must follow the first
            // decode.
            options.inSampleSize = BitmapSampler.calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            // This second decode, with inJustDecodeBounds reset to false, produces the bitmap,
            // reduced by inSampleSize in each dimension.
            final Bitmap bitmap = BitmapFactory.decodeResource(resources, element, options);
            flipperImg.setImageBitmap(bitmap);
            flipperImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // add just this one ImageView...
            slideshow.addView(flipperImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // let's rig it so that it automagically starts flipping...
        slideshow.setAutoStart(true);
        // how much time in between flips? 3 seconds
        slideshow.setFlipInterval(3000);

        // define our animation objects...
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // Fade-out runs from fully visible to fully transparent, the reverse of fadeIn.
        final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);

        // set the interpolators for 'em...
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // The incoming picture takes 1000 ms to appear, decelerating toward full opacity.
        fadeIn.setDuration(1000);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // The outgoing picture waits 1000 ms and then fades over the next 1000 ms. Both animations
        // end 2000 ms after a flip begins, inside the 3000 ms flip interval.
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(1000);

        // set our inAnimations and outAnimation
        // "in" - element(s) fade in, "out" - element(s) fade out...
        slideshow.setInAnimation(fadeIn);
        slideshow.setOutAnimation(fadeOut);

        // 驗證 AutoStart & 判別是否正在 AutoFlip 後進行運作
        final boolean autoFlip = slideshow.isAutoStart();
        // autoFlip is true because setAutoStart(true) ran just above, so whether flipping starts
        // here depends only on isFlipping.
        final boolean isFlipping = slideshow.isFlipping();

        // 起始狀態為 自動輪播 & 輪播停止時 進行 輪播動畫
        if (autoFlip & !isFlipping) {
            slideshow.startFlipping();
            // Published only when this branch starts flipping; the other screens reach the
            // slideshow through this static field.
            FlipperHolder.flipper = slideshow;
        }
        // Runs last, after temperatureView has been found, so a quick result has a view to write
        // into.
        refreshWeather();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    /**
     * 按 Back 時需再按一次才能離開程式
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is acted on, through BackPressHelper with the press-twice message; the method
        // returns false for every key, back included.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            BackPressHelper.handleBackPress(this, getString(R.string.message_presstwicetoexit));
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This screen adds the QR scanner item, which clears the flipper first like the button
        // navigations.
        switch (item.getItemId()) {
            case R.id.action_qrcscan:
                FlipperHolder.clearFlipper();
                Navigator.navigate(this, P_QRCScanner.class);
                break;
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

    /**
     * 將取得的天氣資料顯示於畫面
     */
    private static final class WeatherHandler extends Handler {
        /**
         * Holds the activity weakly, so a pending weather message does not keep a closed screen in
         * memory.
         */
        private final WeakReference<P_MainMenu> menuRef;

        public WeatherHandler(final P_MainMenu menu) {
            super();
            menuRef = new WeakReference<>(menu);
        }

        @Override
        public final void handleMessage(Message message) {
            // Activity 已被回收時不處理
            final P_MainMenu menu = menuRef.get();
            // A message that arrives after the activity has been collected is dropped without
            // touching any view.
            if (menu != null) {
                super.handleMessage(message);
                final Bundle receive = message.getData();
                // A missing "Data" key gives null, and an empty array has no element 0; either
                // case throws inside the try and is only logged under "WeatherCatcher".
                final String[] strings = receive.getStringArray("Data");
                try {
                    menu.temperatureView.setText(strings[0]);
                } catch (Exception e) {
                    Log.i("WeatherCatcher", e.toString());
                }
            }
        }
    }
}
