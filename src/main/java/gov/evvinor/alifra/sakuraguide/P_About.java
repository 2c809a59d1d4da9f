/*
 * Shows the about layout under a toolbar with white title and subtitle, and sends the user to
 * P_MainMenu from both the toolbar back icon and the hardware back key.
 */
package gov.evvinor.alifra.sakuraguide;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_About extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_about);

        ToolbarHelper.bindToolbar(this);

        ToolbarHelper.toolbar.setTitleTextColor(
                ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(
                ContextCompat.getColor(this, R.color.white));

        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key so the superclass handling is skipped; every
            // other key falls through to it.
            case KeyEvent.KEYCODE_BACK:
                Navigator.navigate(this, P_MainMenu.class);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
