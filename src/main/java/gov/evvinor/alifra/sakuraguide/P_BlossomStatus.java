package gov.evvinor.alifra.sakuraguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cn.trinea.android.common.view.DropDownListView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import gov.evvinor.alifra.adapter.BlossomStatusAdapter;
import gov.evvinor.alifra.intentservice.ISGetBlossomStatus;
import gov.evvinor.alifra.receiver.CallbackReceiver;
import gov.evvinor.alifra.webservice.ForestWebService;

import java.util.ArrayList;
import java.util.HashMap;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.ToolbarHelper;

/**
 * Starts ISGetBlossomStatus in onCreate and fills the list when code 1 arrives through
 * CallbackReceiver.
 */
public class P_BlossomStatus extends AppCompatActivity
        implements CallbackReceiver.ResultCallback {
    private DropDownListView listView;

    /** The data container. */
    private ArrayList<HashMap<String, CharSequence>> flowers = new ArrayList<>();

    /** The adapter showing flowers. */
    private BlossomStatusAdapter adapter;

    /** The inner resultReceiver of Intent. */
    private CallbackReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_blossomstatus);

        ToolbarHelper.bindToolbar(this);

        ToolbarHelper.toolbar.setTitleTextColor(
                ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(
                ContextCompat.getColor(this, R.color.white));

        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_FlowerList.class, false, null);

        listView = (DropDownListView) findViewById(R.id.list_view);

        // Dispatch an intent to read flowers data from WebService in the background.
        resultReceiver = new CallbackReceiver(new Handler());
        // The callback is set before the service starts, so the early code 0 is not dropped.
        resultReceiver.callback = this;

        // Create a new intent to send to service by giving it a class name.
        Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, this,
                ISGetBlossomStatus.class);
        // Pack the Parcelable (ResultReceiver) into the Intent, and start the service.
        serviceIntent.putExtra("Receiver", resultReceiver);
        // ISGetBlossomStatus acts only on "Start". Any other value stops the service without
        // sending a result.
        serviceIntent.putExtra("Command", "Start");
        startService(serviceIntent);


        DisplayImageOptions.Builder imageConfig = new DisplayImageOptions.Builder();
        imageConfig.showImageOnLoading(R.drawable.ic_imageislodaing);
        imageConfig.showImageForEmptyUri(R.drawable.ic_imageislempty);
        imageConfig.showImageOnFail(R.drawable.ic_imageiloadingfaild);

        // Set preferred bitmap configure.
        imageConfig.bitmapConfig(Bitmap.Config.RGB_565);

        // Set image scale type
        imageConfig.imageScaleType(ImageScaleType.EXACTLY);
        imageConfig.cacheInMemory(true);

        // Check & build image loader configure.
        DisplayImageOptions options = imageConfig.build();

        // Load the UIL image configure & its options.
        ImageLoaderConfiguration.Builder imageLoaderConfigureBuilder
                = new ImageLoaderConfiguration.Builder(this.getApplicationContext());
        imageLoaderConfigureBuilder.memoryCacheExtraOptions(480, 800);
        imageLoaderConfigureBuilder.threadPoolSize(1);

        // The argument is 2048 * 1024 = 2,097,152.
        LruMemoryCache imageMemCache = new LruMemoryCache(2048 * 1024);
        imageLoaderConfigureBuilder.memoryCache(imageMemCache);

        // The same 2048 * 1024 = 2,097,152 as the object built above.
        imageLoaderConfigureBuilder.memoryCacheSize(2048 * 1024);

        imageLoaderConfigureBuilder.defaultDisplayImageOptions(options);

        // build() fills in the defaults that were not set above.
        ImageLoaderConfiguration configuration = imageLoaderConfigureBuilder.build();

        // The configuration is applied only while the loader is not yet initialised, so a
        // repeated onCreate keeps the first one.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(configuration);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        listView.setAdapter(null);
        listView = null;

        if (adapter != null && adapter.items != null) {
            adapter.items = null;
            System.gc();
        }

        if (flowers != null) {
            flowers.clear();
        }
        flowers = null;
        // A result that arrives after this is dropped.
        resultReceiver.callback = null;

        // Clears the shared static list so stale items are not handed to the next reader.
        ForestWebService.openFlowers.clear();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Opens P_FlowerList and returns true to consume the key, so the default back
                // handling does not run.
                Navigator.navigate(this, P_FlowerList.class);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_about:
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("Data", "About");
                Navigator.navigate(this, P_Browser.class, aboutBundle);
                break;
            case R.id.action_exit:
                AlertHelper.showAlert(this,
                        getString(R.string.exit_ad_title),
                        getString(R.string.exit_ad_content),
                        getString(R.string.exit_ad_b_okay),
                        getString(R.string.exit_ad_b_cancel));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResult(int resultCode, Bundle resultData) {
        // Codes from ISGetBlossomStatus are 0 when it starts, 1 with "Results", and 2 with the
        // message under EXTRA_TEXT.
        switch (resultCode) {
            // Code 0 is sent before the fetch begins, so no data has arrived yet.
            case 0:
                // Display toast to notify users that are fetching the data from WebService.
                ToastUtil
                        .showToastByLength(this, getString(R.string.message_data_update_successed), Toast.LENGTH_SHORT);
                break;
            case 1:
                try {
                    if (listView != null && listView.getAdapter() != null) {
                        listView.setAdapter(null);
                        System.gc();
                    }

                    if (adapter != null && adapter.items != null) {
                        adapter.items = null;
                        System.gc();
                    }

                    // The service stores HashMap<String, String> entries. Type erasure lets this
                    // cast pass, and String satisfies CharSequence on read.
                    flowers = (ArrayList<HashMap<String, CharSequence>>)
                            resultData.getSerializable("Results");

                    // Populate the data into the template view using the data object.
                    listView.setAdapter(adapter = new BlossomStatusAdapter(this, flowers));
                } catch (Exception e) {
                    // On any failure the adapter items, the local list and the shared openFlowers
                    // are all dropped.
                    Log.i("P_BlossomStatus", e.toString());

                    if (adapter != null && adapter.items != null) {
                        adapter.items = null;
                        System.gc();
                    }

                    if (flowers != null) {
                        flowers.clear();
                    }
                    flowers = null;

                    ForestWebService.openFlowers.clear();

                    System.gc();
                }
                break;
            // Because the fetch reports its own errors, code 2 can be followed by code 1 for the
            // same request.
            case 2:
                // Display toast to notify users that the data update failed.
                ToastUtil.showToastByLength(this,
                        getString(R.string.message_data_update_failed), Toast.LENGTH_SHORT);

                // An error sends the user back to P_FlowerList.
                Navigator.navigate(this, P_FlowerList.class);
                break;
        }
    }
}
