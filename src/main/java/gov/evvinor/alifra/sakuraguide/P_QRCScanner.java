package gov.evvinor.alifra.sakuraguide;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.ToolbarHelper;

/**
 * QRCode 掃描頁面
 */
public class P_QRCScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Created in onCreate and added to rl_content. onResume starts its camera and onPause
     * stops it.
     */
    private ZXingScannerView scanner;
    private RelativeLayout scannerContainer;
    private String logTag = this.getClass().getName();

    @Override
    public final void handleResult(Result rawResult) {
        // contains, not startsWith: the prefix may appear anywhere in the scanned text.
        if (rawResult.getText().contains("http://plantinfo.example/Mobile/PlantInfo.aspx?qrc=")) {

            String qrc = rawResult.getText();
            // Every occurrence of the prefix is removed; any text around it stays. Example: prefix
            // + "A12" gives "QRCode:A12".
            qrc = qrc.replace("http://plantinfo.example/Mobile/PlantInfo.aspx?qrc=", "");

            Bundle aboutArgs = new Bundle();
            aboutArgs.putString("Data", "QRCode:" + qrc);
            Navigator.navigate(P_QRCScanner.this, P_Browser.class, aboutArgs);

        } else {
            ToastUtil.showToastByLength(
                    P_QRCScanner.this,
                    getString(R.string.message_qrcode_format_error),
                    Toast.LENGTH_SHORT
            );
            // Text without the prefix returns to the main menu after the toast, so the scan is not
            // retried on this page.
            Navigator.navigate(P_QRCScanner.this, P_MainMenu.class);
        }

        // Logged after navigation has been started, in both branches.
        Log.v(logTag, rawResult.getText()); // Prints scan results
        Log.v(logTag, rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_qrcscan);

        // 設定 Toolbar
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);

        scannerContainer = (RelativeLayout) findViewById(R.id.rl_content);
        scanner = new ZXingScannerView(this);
        // Flash and autofocus start off on every creation.
        scanner.setFlash(false);// Set flash state
        scanner.setAutoFocus(false);// Set auto focus
        List<BarcodeFormat> formats = new ArrayList<>();// Specify interesting barcode formats
        formats.add(BarcodeFormat.QR_CODE);
        scanner.setFormats(formats);
        scannerContainer.addView(scanner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global_menu, menu);
        // The scan action is dropped from the menu because this page already is the scanner.
        menu.removeItem(R.id.action_qrcscan);
        return true;
    }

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
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_about:
                Bundle aboutArgs = new Bundle();
                aboutArgs.putString("Data", "About");
                Navigator.navigate(P_QRCScanner.this, P_Browser.class, aboutArgs);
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

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, before the camera is started.
        scanner.setResultHandler(this);// Register ourselves as a handler for scan results.

        // Start camera on resume: pick the first back-facing camera, else the last one checked
        // Example: ids 0 front, 1 back gives 1. Two front cameras gives 1, the last id checked. No
        // cameras gives -1, which is still handed to the view.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int lastCameraId = -1;
        int cameraId = 0;
        while (true) {
            if (cameraId >= numberOfCameras) {
                cameraId = lastCameraId;
                break;
            }
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
            lastCameraId = cameraId;
            cameraId++;
        }
        // The view opens the camera on its own thread.
        scanner.startCamera(cameraId);
    }

}
