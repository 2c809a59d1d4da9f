/*
 * Lists the spots of one route, chosen by the int under "Data" in the intent extras. Values 1, 2
 * and 3 select hard-coded groups of four, four and six spots. Each row is a map of string and
 * drawable resource ids handed to SpotAdapter. Tapping a row sends its displayed title and the
 * route number to P_SpotDetail, which finds the spot by that title and hands the route number back
 * when returning.
 */
package gov.evvinor.alifra.sakuraguide;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import gov.evvinor.alifra.adapter.SpotAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_SpotList extends AppCompatActivity {
    private ListView spotListView;
    /**
     * Reused for every tap; each tap overwrites both keys before navigating.
     */
    Bundle detailArgs = new Bundle();
    Bundle intentExtras = new Bundle();
    int routeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Call super
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.p_spotlist);

        // Load arguments
        intentExtras = getIntent().getExtras();
        // getInt gives 0 when the key is missing, which matches no route below and leaves the list
        // without an adapter; null extras would throw here.
        routeType = intentExtras.getInt("Data");

        // Bind toolbar
        ToolbarHelper.bindToolbar(this);

        // Set title attributes
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));

        // Set up navigation
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_RouteGuide.class, false, null);

        // Initialize components
        spotListView = (ListView) findViewById(R.id.lv_content);

        // Set item click listener
        spotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The name comes from the row's displayed tv_title text, so it has to match the
                // localized strings that P_SpotDetail compares against.
                String spotName = ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
                detailArgs.putString("Data", spotName);
                detailArgs.putInt("TypeNum", routeType);
                Navigator.navigate(P_SpotList.this, P_SpotDetail.class, detailArgs);
            }
        });

        // Get route guide type from arguments and show spot list
        int[] spotCount = {4, 4, 6};
        // In each table, row 0 holds name string ids and row 1 holds the matching background
        // drawable ids. spotCount must equal each row's length, because the loops index with it:
        // 4, 4 and 6.
        int[][] spotTypeOne = {{R.string.spot_001_name, R.string.spot_002_name, R.string.spot_003_name, R.string.spot_004_name}, {R.drawable.spot_001_bg, R.drawable.spot_002_bg, R.drawable.spot_003_bg, R.drawable.spot_004_bg}};
        int[][] spotTypeTwo = {{R.string.spot_007_name, R.string.spot_005_name, R.string.spot_006_name, R.string.spot_008_name}, {R.drawable.spot_007_bg, R.drawable.spot_005_bg, R.drawable.spot_006_bg, R.drawable.spot_008_bg}};
        int[][] spotTypeThree = {{R.string.spot_009_name, R.string.spot_007_name, R.string.spot_005_name, R.string.spot_006_name, R.string.spot_010_name, R.string.spot_008_name}, {R.drawable.spot_009_bg, R.drawable.spot_007_bg, R.drawable.spot_005_bg, R.drawable.spot_006_bg, R.drawable.spot_010_bg, R.drawable.spot_008_bg}};
        ArrayList<HashMap<String, CharSequence>> spotData = new ArrayList<>();
        HashMap<String, CharSequence> map;

        if (routeType == 1) {
            for (int i = 0; i < spotCount[0]; i++) {
                map = new HashMap<>();
                // Resource ids are stored as decimal strings under "Name" and "Background", one
                // map per spot in table order.
                map.put("Name", String.valueOf(spotTypeOne[0][i]));
                map.put("Background", String.valueOf(spotTypeOne[1][i]));
                spotData.add(map);
                System.gc();
            }
            // The adapter is set only inside a matching branch.
            SpotAdapter spotAdapter = new SpotAdapter(this, spotData);
            spotListView.setAdapter(spotAdapter);
        } else if (routeType == 2) {
            for (int i = 0; i < spotCount[1]; i++) {
                map = new HashMap<>();
                map.put("Name", String.valueOf(spotTypeTwo[0][i]));
                map.put("Background", String.valueOf(spotTypeTwo[1][i]));
                spotData.add(map);
                System.gc();
            }
            SpotAdapter spotAdapter = new SpotAdapter(this, spotData);
            spotListView.setAdapter(spotAdapter);
        } else if (routeType == 3) {
            for (int i = 0; i < spotCount[2]; i++) {
                map = new HashMap<>();
                map.put("Name", String.valueOf(spotTypeThree[0][i]));
                map.put("Background", String.valueOf(spotTypeThree[1][i]));
                spotData.add(map);
                System.gc();
            }
            SpotAdapter spotAdapter = new SpotAdapter(this, spotData);
            spotListView.setAdapter(spotAdapter);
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
        // The back key is consumed and returns to P_RouteGuide without arguments.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.navigate(this, P_RouteGuide.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // About opens P_Browser with "About" under "Data"; Exit shows the exit confirmation; the
        // super result is returned either way.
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
}
