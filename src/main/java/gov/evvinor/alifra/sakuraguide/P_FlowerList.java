/*
 * Shows a scrollable list of plant entries built from four parallel resource-ID arrays and lets
 * the user open one entry's detail screen or a network-dependent status screen. onCreate packs
 * index i of each array into a map, hands the list to SakuraIntroAdapter, and wires the row-click
 * and button listeners. A row click reads the name, intro and photo text from the clicked row's
 * own views and forwards them to P_FlowerDetail in a Bundle, except for two names that only
 * produce a toast. The blossom-status button relies on P_MainMenu's static connectivity flag. The
 * back key, the toolbar back arrow and the options menu lead back to P_MainMenu, to the about page
 * or to the exit dialog.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import gov.evvinor.alifra.adapter.SakuraIntroAdapter;
import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.FlipperHolder;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_FlowerList extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opens P_BlossomStatus when connected; onClick compares views against this field to route
     * clicks.
     */
    private Button blossomStatusButton;

    /**
     * Filled once in onCreate from the four static arrays and never rebuilt afterwards.
     */
    private ListView contentList;

    /**
     * Name resources, 32 entries; position i here and in the other three arrays describes the same
     * plant. The order, with 031 and 030 ahead of 004 and 032 after 022, is the order rows are
     * listed in. The onCreate loop runs over plantNames.length and indexes the others by the same
     * i, so a shorter sibling array throws ArrayIndexOutOfBoundsException.
     */
    public static int[] plantNames = {R.string.snl_idx_001,
            R.string.snl_idx_002,
            R.string.snl_idx_031,
            R.string.snl_idx_030,
            R.string.snl_idx_004,
            R.string.snl_idx_005,
            R.string.snl_idx_006,
            R.string.snl_idx_007,
            R.string.snl_idx_008,
            R.string.snl_idx_009,
            R.string.snl_idx_010,
            R.string.snl_idx_013,
            R.string.snl_idx_014,
            R.string.snl_idx_015,
            R.string.snl_idx_016,
            R.string.snl_idx_017,
            R.string.snl_idx_018,
            R.string.snl_idx_019,
            R.string.snl_idx_020,
            R.string.snl_idx_021,
            R.string.snl_idx_022,
            R.string.snl_idx_032,
            R.string.snl_idx_023,
            R.string.snl_idx_024,
            R.string.snl_idx_025,
            R.string.snl_idx_026,
            R.string.snl_idx_027,
            R.string.snl_idx_028,
            R.string.snl_idx_029,
            R.string.snl_idx_033,
            R.string.snl_idx_034,
            R.string.snl_idx_035};
    /**
     * Range text resource per plant, kept in the same order as plantNames; it reaches the adapter
     * but is not passed to the detail screen.
     */
    public static int[] plantRanges = {R.string.srl_idx_001,
            R.string.srl_idx_002,
            R.string.srl_idx_031,
            R.string.srl_idx_030,
            R.string.srl_idx_004,
            R.string.srl_idx_005,
            R.string.srl_idx_006,
            R.string.srl_idx_007,
            R.string.srl_idx_008,
            R.string.srl_idx_009,
            R.string.srl_idx_010,
            R.string.srl_idx_013,
            R.string.srl_idx_014,
            R.string.srl_idx_015,
            R.string.srl_idx_016,
            R.string.srl_idx_017,
            R.string.srl_idx_018,
            R.string.srl_idx_019,
            R.string.srl_idx_020,
            R.string.srl_idx_021,
            R.string.srl_idx_022,
            R.string.srl_idx_032,
            R.string.srl_idx_023,
            R.string.srl_idx_024,
            R.string.srl_idx_025,
            R.string.srl_idx_026,
            R.string.srl_idx_027,
            R.string.srl_idx_028,
            R.string.srl_idx_029,
            R.string.srl_idx_033,
            R.string.srl_idx_034,
            R.string.srl_idx_035};
    /**
     * Intro text resource per plant, parallel to plantNames.
     */
    public static int[] plantIntros = {R.string.sil_idx_001,
            R.string.sil_idx_002,
            R.string.sil_idx_031,
            R.string.sil_idx_030,
            R.string.sil_idx_004,
            R.string.sil_idx_005,
            R.string.sil_idx_006,
            R.string.sil_idx_007,
            R.string.sil_idx_008,
            R.string.sil_idx_009,
            R.string.sil_idx_010,
            R.string.sil_idx_013,
            R.string.sil_idx_014,
            R.string.sil_idx_015,
            R.string.sil_idx_016,
            R.string.sil_idx_017,
            R.string.sil_idx_018,
            R.string.sil_idx_019,
            R.string.sil_idx_020,
            R.string.sil_idx_021,
            R.string.sil_idx_022,
            R.string.sil_idx_032,
            R.string.sil_idx_023,
            R.string.sil_idx_024,
            R.string.sil_idx_025,
            R.string.sil_idx_026,
            R.string.sil_idx_027,
            R.string.sil_idx_028,
            R.string.sil_idx_029,
            R.string.sil_idx_033,
            R.string.sil_idx_034,
            R.string.sil_idx_035};
    /**
     * Drawable resource per plant, parallel to plantNames; stored as a string like the other three
     * before it reaches the adapter.
     */
    public static int[] plantPhotos = {R.drawable.spl_idx_001,
            R.drawable.spl_idx_002,
            R.drawable.spl_idx_031,
            R.drawable.spl_idx_030,
            R.drawable.spl_idx_004,
            R.drawable.spl_idx_005,
            R.drawable.spl_idx_006,
            R.drawable.spl_idx_007,
            R.drawable.spl_idx_008,
            R.drawable.spl_idx_009,
            R.drawable.spl_idx_010,
            R.drawable.spl_idx_013,
            R.drawable.spl_idx_014,
            R.drawable.spl_idx_015,
            R.drawable.spl_idx_016,
            R.drawable.spl_idx_017,
            R.drawable.spl_idx_018,
            R.drawable.spl_idx_019,
            R.drawable.spl_idx_020,
            R.drawable.spl_idx_021,
            R.drawable.spl_idx_022,
            R.drawable.spl_idx_032,
            R.drawable.spl_idx_023,
            R.drawable.spl_idx_024,
            R.drawable.spl_idx_025,
            R.drawable.spl_idx_026,
            R.drawable.spl_idx_027,
            R.drawable.spl_idx_028,
            R.drawable.spl_idx_029,
            R.drawable.spl_idx_033,
            R.drawable.spl_idx_034,
            R.drawable.spl_idx_035};

    @Override
    public void onClick(View view) {
        // The only click registered with this listener is the blossom-status button, so any other
        // view falls through without action.
        if (view.equals(this.blossomStatusButton)) {
            // checkNetwork writes the static P_MainMenu.networkConnected, so it must run right
            // before the flag is read or the check uses a stale value from an earlier screen.
            P_MainMenu.checkNetwork(P_FlowerList.this);
            if (P_MainMenu.networkConnected) {
                // Cleared before leaving, the same step P_MainMenu takes before each screen
                // change.
                FlipperHolder.clearFlipper();
                Navigator.navigate(this, P_BlossomStatus.class);
            } else {
                // Without a usable connection the user stays on this list and only sees the toast.
                ToastUtil.showToastByLength(P_FlowerList.this, getString(R.string.message_network_notconnected), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_sakura_intro);

        ToolbarHelper.bindToolbar(this);
        // The static ToolbarHelper.toolbar is read only after bindToolbar(this) has run for this
        // activity; moving these lines above it would style another screen's toolbar.
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        // The back arrow targets P_MainMenu, the same screen onKeyDown sends the hardware back key
        // to.
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);

        blossomStatusButton = (Button) findViewById(R.id.b_blossom_status);

        contentList = (ListView) findViewById(R.id.lv_content);
        contentList.setVerticalFadingEdgeEnabled(false);

        blossomStatusButton.setOnClickListener(this);

        // 點選項目時，帶相關資料進入單一櫻花詳情頁
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The values are read back from the tapped row's TextViews rather than from the
                // arrays, so they are whatever text the adapter put in those views; position i is
                // not used.
                final TextView name = (TextView) view.findViewById(R.id.tv_plant_name);
                final TextView intro = (TextView) view.findViewById(R.id.tv_intro);
                final TextView photo = (TextView) view.findViewById(R.id.tv_photo);
                final String nameText = name.getText().toString();
                final String introText = intro.getText().toString();
                final String photoText = photo.getText().toString();
                // 這兩個品種目前無資料，點選時以 Toast 說明
                if (nameText.equals(P_FlowerList.this.getString(R.string.snl_idx_009)) | nameText.equals(P_FlowerList.this.getString(R.string.snl_idx_016))) {
                    // The toast text is the header part, then the tapped name, then the footer
                    // part; no screen change follows for these two entries.
                    final String noData = P_FlowerList.this.getString(R.string.message_plant_no_data_right_now_header_part) + nameText + P_FlowerList.this.getString(R.string.message_plant_no_data_right_now_footer_part);
                    Toast.makeText(P_FlowerList.this, noData, Toast.LENGTH_SHORT).show();
                } else {
                    // Only "Name", "Intro" and "Photo" are set; the range text shown in the row is
                    // not passed on.
                    final Bundle pack = new Bundle();
                    pack.putString("Name", nameText);
                    pack.putString("Intro", introText);
                    pack.putString("Photo", photoText);
                    Navigator.navigate(P_FlowerList.this, P_FlowerDetail.class, pack);
                }
            }
        });

        // 填入到 ListView 上
        final ArrayList<HashMap<String, CharSequence>> introList = new ArrayList<HashMap<String, CharSequence>>();

        // Each map stores the resource IDs themselves, not the resolved text, turned into strings
        // by String.valueOf. For example an ID of 2131099650 is stored as the string "2131099650",
        // so the adapter receives numeric IDs as strings.
        for (int i = 0; i < plantNames.length; i++) {
            final HashMap<String, CharSequence> plantInfo = new HashMap<String, CharSequence>();
            plantInfo.put("Name", String.valueOf(plantNames[i]));
            plantInfo.put("Range", String.valueOf(plantRanges[i]));
            plantInfo.put("Intro", String.valueOf(plantIntros[i]));
            plantInfo.put("Photo", String.valueOf(plantPhotos[i]));
            introList.add(plantInfo);
            System.gc();
        }

        // The adapter gets the list in array order, so row position 0 is plantNames[0].
        final SakuraIntroAdapter adapter = new SakuraIntroAdapter(this, introList);
        contentList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the app-wide menu; onOptionsItemSelected handles only the about and exit items
        // here.
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    /**
     * 按 Back 時回主選單
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and always opens P_MainMenu; every other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Navigator.navigate(this, P_MainMenu.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, such as the scanner entry the main menu handles, does nothing on this
        // screen besides the super call.
        switch (item.getItemId()) {
            case R.id.action_about:
                Bundle bundle = new Bundle();
                bundle.putString("Data", "About");
                // The "Data" value "About" is the same key and value the other screens send to
                // P_Browser.
                Navigator.navigate(this, P_Browser.class, bundle);
                break;
            case R.id.action_exit:
                AlertHelper.showAlert(this, getString(R.string.exit_ad_title), getString(R.string.exit_ad_content), getString(R.string.exit_ad_b_okay), getString(R.string.exit_ad_b_cancel));
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
