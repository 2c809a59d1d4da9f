/*
 * Tests the QR scanner's handling of decoded codes, the About page and its link handling, and the
 * back paths of both. The scan helper turns a text into a real zxing Result by drawing its QR code
 * into a pixel array and decoding it, so handleResult gets the same kind of object a camera scan
 * would give. A plant tag opens the browser screen with the code; any other code returns to the
 * main menu with a toast. On the About page, external links go to a viewer intent, while asset
 * pages stay in the WebView.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The QR scan, the About page and the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class QrAboutTest {

    /** A QR code image of the text, read back as the scanner reads it. */
    static Result scan(String text) throws Exception {
        // The code is 200 by 200 modules, one pixel each; pixels are row-major, so index i maps to
        // x = i % 200 and y = i / 200 (i = 201 is module 1,1). Set modules become opaque black and
        // the rest opaque white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
    }

    static Activity openScanner() {
        // Opens the scanner through the main menu's toolbar item, as a user would, rather than
        // starting it directly.
        P_MainMenu menu = Host.start(P_MainMenu.class, new Intent());
        shadowOf(menu).clickMenuItem(R.id.action_qrcscan);
        return Host.follow(menu);
    }

    @Test
    public void aPlantTagOpensThePlantPage() throws Exception {
        P_QRCScanner scanner = (P_QRCScanner) openScanner();
        // handleResult is the scanner's callback for a decoded code, called here without a camera.
        scanner.handleResult(scan("http://plantinfo.example/Mobile/PlantInfo.aspx?qrc=A12"));
        Activity page = Host.follow(scanner);
        // The code after qrc= comes back as the Data extra with a QRCode: prefix.
        assertEquals("QRCode:A12", page.getIntent().getStringExtra("Data"));
        assertEquals("Sakura tree info", Host.title(page));
        // The page loads the plant address on another host, with the same qrc value and m=1
        // appended.
        assertEquals("http://plants.example/Mobile/PlantInfo.aspx?qrc=A12&m=1", shadowOf((WebView) page.findViewById(R.id.wv_html_viewer)).getLastLoadedUrl());
        Host.toolbarBack(page);
        // Toolbar back starts the main menu with the scanned code still attached.
        assertEquals("P_MainMenu QRCode:A12", Host.next(page));

        // A tag without a code opens the page with an empty one.
        scanner = (P_QRCScanner) openScanner();
        // An empty qrc value is still a plant tag: the page opens with qrc= left empty.
        scanner.handleResult(scan("http://plantinfo.example/Mobile/PlantInfo.aspx?qrc="));
        page = Host.follow(scanner);
        assertEquals("http://plants.example/Mobile/PlantInfo.aspx?qrc=&m=1", shadowOf((WebView) page.findViewById(R.id.wv_html_viewer)).getLastLoadedUrl());
    }

    @Test
    public void anyOtherCodeReturnsToTheMainMenu() throws Exception {
        P_QRCScanner scanner = (P_QRCScanner) openScanner();
        // Any address that is not on the plant-tag path is refused.
        scanner.handleResult(scan("http://example.org/A12"));
        assertEquals("This QR code is not a plant tag", ShadowToast.getTextOfLatestToast());
        assertEquals("P_MainMenu", Host.next(scanner));
    }

    @Test
    public void theAboutPageKeepsOutsideLinksOutside() {
        P_MainMenu menu = Host.start(P_MainMenu.class, new Intent());
        shadowOf(menu).clickMenuItem(R.id.action_about);
        Activity about = Host.follow(menu);
        WebView page = about.findViewById(R.id.wv_html_viewer);
        // The About page is a local asset loaded into the shared HTML viewer.
        assertEquals("file:///android_asset/about/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("About", Host.title(about));
        // Runs posted main-thread work first, so the toolbar menu exists before its About item is
        // checked for being hidden.
        ShadowLooper.idleMainLooper();
        assertFalse(((Toolbar) about.findViewById(R.id.tb_bar)).getMenu().findItem(R.id.action_about).isVisible());

        // For an external https link, shouldOverrideUrlLoading returns true and hands the address
        // to an ACTION_VIEW intent instead of the WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://github.com/dm77/barcodescanner"));
        Intent outside = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://github.com/dm77/barcodescanner", outside.getDataString());
        // A local asset address is not handed out; the WebView loads it itself.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/route_maps/route1.html");
        assertEquals("file:///android_asset/route_maps/route1.html", shadowOf(page).getLastLoadedUrl());

        // Only a key-down event is sent; it alone is enough to start the main menu.
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("P_MainMenu", Host.next(about));
    }

    @Test
    public void theAboutScreenReturnsToTheMainMenu() {
        // Started directly rather than from the menu, so both back paths are checked without a
        // main menu behind it; Host.next reads a new started screen after each back.
        P_About about = Host.start(P_About.class, new Intent());
        Host.toolbarBack(about);
        assertEquals("P_MainMenu", Host.next(about));
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("P_MainMenu", Host.next(about));
    }
}
