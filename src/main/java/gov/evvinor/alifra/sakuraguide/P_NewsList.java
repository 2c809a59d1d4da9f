/*
 * Shows a news list that the background IntentService ISGetNews fills in, with pull-down refresh
 * and a detail page for each row. onCreate wires a CallbackReceiver whose callback is this
 * activity, then starts the service with that receiver in the Intent. The service's results come
 * back to onResult, where code 1 binds a new NewsAdapter over the returned list. Pulling the list
 * down runs NewsLoadTask, which waits about a second off the UI thread, then clears the list,
 * starts the service again and stamps the refresh time. Tapping a row copies that row's shown
 * texts into a Bundle for P_NewsDetail.
 */
package gov.evvinor.alifra.sakuraguide;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.view.DropDownListView;

import gov.evvinor.alifra.adapter.NewsAdapter;
import gov.evvinor.alifra.intentservice.ISGetNews;
import gov.evvinor.alifra.receiver.CallbackReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.ToolbarHelper;

/**
 * 新聞訊息頁面
 */
public class P_NewsList extends AppCompatActivity implements CallbackReceiver.ResultCallback {

    /**
     * Pull-down list whose drop-down listener runs NewsLoadTask and whose adapter is replaced on
     * each code-1 result.
     */
    private DropDownListView listView;
    /**
     * Starts empty and is replaced as a whole, not appended to, each time result code 1 arrives.
     */
    ArrayList<HashMap<String, CharSequence>> newsItems = new ArrayList<>();

    /**
     * Must exist before the first startSyncService call, because that call puts it into the
     * Intent; its callback field routes results to onResult.
     */
    private CallbackReceiver receiver;

    /**
     * 開啟背景WebService
     *
     * @param context Context
     */
    private void startSyncService(Context context) {
        // Explicit Intent to ISGetNews with ACTION_SYNC. The "Receiver" extra is how the service
        // reports back, so receiver must already be set. Each refresh starts the service again
        // with the same receiver.
        Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null,
                context, ISGetNews.class);
        serviceIntent.putExtra("Receiver", receiver);
        serviceIntent.putExtra("Command", "Start");
        context.startService(serviceIntent);
    }

    /**
     * 接收背景傳來的訊息並處理（需實做 ResultCallback）
     *
     * @param resultCode Result Code、狀態碼
     * @param resultData Result Data、傳遞的資料
     */
    @Override
    public final void onResult(int resultCode, Bundle resultData) {
        // Result codes: 0 shows the success toast, 1 carries the list under "Results", and 2 shows
        // the failure toast and leaves for P_MainMenu; any other code is ignored.
        switch (resultCode) {
            case 0:
                ToastUtil.showToastByLength(P_NewsList.this,
                        getString(R.string.message_data_update_successed), Toast.LENGTH_SHORT);
                break;
            case 1:
                // The list under "Results" replaces newsItems, and only then is a fresh
                // NewsAdapter bound to it.
                newsItems = (ArrayList) resultData.getSerializable("Results");// 取得資料陣列
                listView.setAdapter(new NewsAdapter(this, newsItems));
                break;
            case 2:
                ToastUtil.showToastByLength(P_NewsList.this,
                        getString(R.string.message_data_update_failed), Toast.LENGTH_SHORT);
                Navigator.navigate(this, P_MainMenu.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_newslist);

        // 設定 Toolbar
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);

        listView = (DropDownListView) findViewById(R.id.list_view);
        listView.setVerticalFadingEdgeEnabled(false);
        // Each pull-down starts a new NewsLoadTask; onDropDownComplete in its onPostExecute ends
        // the pull-down with the update time.
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public final void onDropDown() {
                new NewsLoadTask().execute();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> m_AdapterView, View m_View, int m_Position, long ml_Id) {

                // Values are read back from the tapped row's views, not from newsItems, so the
                // detail page gets exactly the text the row shows; every row layout must contain
                // these five TextViews.
                String title = ((TextView) m_View.findViewById(R.id.tv_title)).getText().toString();
                String date = ((TextView) m_View.findViewById(R.id.tv_date)).getText().toString();
                String content = ((TextView) m_View.findViewById(R.id.tv_content)).getText().toString();
                String username = ((TextView) m_View.findViewById(R.id.tv_username)).getText().toString();
                String attachFileUrl = ((TextView) m_View.findViewById(R.id.tv_attach_file_url)).getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("Title", title);
                bundle.putString("Date", date);
                bundle.putString("Content", content);
                bundle.putString("UserName", username);
                bundle.putString("AttachFileUrl", attachFileUrl);
                Navigator.navigate(P_NewsList.this, P_NewsDetail.class, bundle);

            }

        });
        // 實做 Callback
        receiver = new CallbackReceiver(new Handler());
        // Set before the service starts so the first results reach onResult; onDestroy clears it
        // again.
        receiver.callback = this;

        // 開啟背景 WebService
        startSyncService(this);

    }

    @Override
    protected void onDestroy() {
        // A result that arrives after this is dropped.
        receiver.callback = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to P_MainMenu through Navigator and returns true, so the default back handling
        // does not run.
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
                Navigator.navigate(P_NewsList.this, P_Browser.class, aboutArgs);
                break;
            case R.id.action_exit:
                // Only shows the exit dialog; what its buttons do is handled inside AlertHelper.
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

    /**
     * Runs once per pull-down. The background step only waits; the actual refresh happens in
     * onPostExecute on the UI thread, where listView and startSyncService can be touched.
     */
    final class NewsLoadTask extends AsyncTask<Void, Void, String[]> {

        /**
         * 待清單資料重整儀表下拉完成後，進行直接更新資料或不更新
         */
        private boolean updateOnComplete = true;

        @Override
        protected final String[] doInBackground(Void... voids) {
            return _doInBackground();
        }

        @Override
        protected final void onPostExecute(String[] strAry) {

            // 更新資料
            if (updateOnComplete) {

                // Clearing the adapter empties the list until the service's next code-1 result
                // binds a new one. The refresh stamp that follows uses month-day and 24-hour time
                // with seconds, formatted in the Taiwan locale.
                listView.setAdapter(null);

                // 開啟背景 WebService
                startSyncService(P_NewsList.this);

                // 取得目前日期時間
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.TAIWAN);

                // 完成更新並顯示重整日期時間
                listView.onDropDownComplete(getString(R.string.update_at) + dateFormat.format(new Date()));
            }

            super.onPostExecute(strAry);

        }

        private String[] _doInBackground() {

            // 等待 1 秒
            try {
                // The one-second pause keeps the pull-down indicator visible briefly; if
                // interrupted, the trace is printed and the task still returns null, so
                // onPostExecute runs as usual.
                Thread.sleep(1000);
            } catch (final InterruptedException ie) {
                ie.printStackTrace();
            }

            return null;

        }

    }

}
