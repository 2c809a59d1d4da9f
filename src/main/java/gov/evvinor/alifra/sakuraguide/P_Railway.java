/*
 * Railway menu with four station buttons. Each click puts that button's station code (ST, ZS, SM
 * or ZP) under "Data" and opens P_RailwayDetail, which picks its content from that code. The
 * toolbar back arrow and the back key lead to P_MainMenu, and the options menu opens the About
 * page or an exit dialog.
 */
package gov.evvinor.alifra.sakuraguide;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_Railway extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound in onCreate; onClick tells them apart by comparing the clicked view against each one.
     */
    private Button stButton, zsButton, smButton, zpButton;
    /**
     * One Bundle shared by every click. Its "Data" value is overwritten before each navigation, so
     * it only ever holds the latest code.
     */
    private Bundle detailArgs = new Bundle();

    @Override
    public void onClick(View view) {
        // These are separate ifs, not else-if. Because the four buttons are distinct views, at
        // most one matches, and a click on any other view does nothing.
        if (view.equals(stButton)) {
            detailArgs.putString("Data", "ST");
            Navigator.navigate(P_Railway.this, P_RailwayDetail.class, detailArgs);
        }
        if (view.equals(zsButton)) {
            detailArgs.putString("Data", "ZS");
            Navigator.navigate(P_Railway.this, P_RailwayDetail.class, detailArgs);
        }
        if (view.equals(smButton)) {
            detailArgs.putString("Data", "SM");
            Navigator.navigate(P_Railway.this, P_RailwayDetail.class, detailArgs);
        }
        if (view.equals(zpButton)) {
            detailArgs.putString("Data", "ZP");
            Navigator.navigate(P_Railway.this, P_RailwayDetail.class, detailArgs);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_railway);

        // 設定 Toolbar
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);

        // 取得 XML 元件
        stButton = (Button) findViewById(R.id.b_st);
        zsButton = (Button) findViewById(R.id.b_zs);
        smButton = (Button) findViewById(R.id.b_sm);
        zpButton = (Button) findViewById(R.id.b_zp);

        // The activity is the single listener for all four buttons, which is why onClick has to
        // compare views.
        stButton.setOnClickListener(this);
        zsButton.setOnClickListener(this);
        smButton.setOnClickListener(this);
        zpButton.setOnClickListener(this);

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
            // Returning true after navigating stops the default back handling.
            Navigator.navigate(this, P_MainMenu.class);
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
                Navigator.navigate(P_Railway.this, P_Browser.class, aboutArgs);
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
}
