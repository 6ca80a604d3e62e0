/*
 * Sets up the main screen: it loads related apps when the config enables them, runs a throttled
 * update check, counts launches and handles the menu. AppStatusUpdater is the shared state. This
 * activity creates it in onCreate, the related-apps and package callbacks report to it, and
 * onStart and onStop register and unregister its package change receiver, so onStart must run
 * before onStop. The update check skips a package already checked in this process. Unless the
 * cached reply was forced, it also skips while the last check is still inside the configured
 * interval.
 */
package app.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.quicksettings.TileService;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.parser.Feature;
import com.codekk.appviewer.R;

import app.alliance.AllianceAdapter;
import app.allianceapi.AllianceService;
import app.receiver.PackageChangeReceiver;
import reflect.ReflectionUtils;
import app.config.AppConfig;
import app.configprovider.AppConfigProvider;
import app.device.ClientState;
import app.deviceinfo.DeviceInfo;
import app.http.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import update.UpdateCallback;
import update.UpdateManager;
import update.UpdateRequestCallback;
import app.updateapi.UpdateService;
import app.model.UpdateInfo;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.BuildVersions;
import app.util.ChannelUtils;
import app.util.ClientStateReader;
import app.util.PrefsHelper;
import app.util.ShortcutCreator;
import app.update.ui.UpdateMenuActivity;

import app.ui.WebViewLauncher;

public class MainActivity extends app.ui.BaseActivity implements MainView, View.OnClickListener {

    public MainActivity activity;
    public RecyclerView recyclerView;
    public View alliancesLayout;
    public View header;
    public TextView headerText;
    public ProgressBar progressBar;
    public TextView placeholder;
    /**
     * Created in onCreate and used by onStart and onStop; the receiver it holds is set only in
     * onStart.
     */
    public AppStatusUpdater presenter;
    public AllianceAdapter allianceAdapter;

    /**
     * The target is DevSettingsActivity, not this class, and the home shortcut uses it. NEW_TASK
     * is needed to start it from a context that is not an activity.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.setClass(context, DevSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public final boolean isAllianceEnabled() {
        // Always false; onCreateOptionsMenu hides the related-apps and donation items whatever
        // these return.
        return false;
    }

    @Override
    public final boolean isDonationEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == placeholder.getId()) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.activity = this;
        // Views must be looked up after setContentView, or findViewById returns null.
        placeholder = (TextView) findViewById(R.id.placeholder);
        this.placeholder.setOnClickListener(this);
        this.alliancesLayout = this.findViewById(R.id.alliances_layout);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        // The related apps appear as a horizontal row with dividers between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.recyclerView.getContext(), layoutManager.getOrientation());
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        this.header = this.findViewById(R.id.header);
        this.headerText = (TextView) this.findViewById(R.id.header_text);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);

        // The updater gets the application context for its own work and this activity as its view,
        // which AllianceCallback later casts back to MainActivity.
        this.presenter = new AppStatusUpdater(getApplicationContext(), this);
        AppConfig appConfig = AppConfigProvider.getInstance(this).getConfig();
        AppConfig.AllianceConfig allianceConfig = (appConfig == null) ? null : appConfig.alliance;
        // Related apps are shown only when the config, its alliance section and isShowBrothers are
        // all present and true. Otherwise the layout keeps its default visibility and nothing is
        // fetched.
        boolean shouldShowAlliances = (allianceConfig != null && allianceConfig.isShowBrothers);
        if (shouldShowAlliances) {
            this.alliancesLayout.setVisibility(View.VISIBLE);
            AppStatusUpdater allianceLoader = this.presenter;
            // The request carries this package name, version code and channel, and
            // AllianceCallback receives the reply.
            ServiceFactory.getInstance(allianceLoader.context).create(AllianceService.class)
                    .fetchAlliances(allianceLoader.context.getPackageName(),
                            AppUtils.getVersionCode(allianceLoader.context),
                            ChannelUtils.getChannel(allianceLoader.context))
                    .enqueue(new AllianceCallback(allianceLoader));
        }

        UpdateManager updateManager = UpdateManager.getInstance(this);
        // setInteractive is static, so this setting applies to the update manager for the whole
        // process.
        UpdateManager.setInteractive(false);
        UpdateCallback updateCallback = new UpdateCallback(updateManager, false);
        String packageName = updateManager.context.getPackageName();
        checkUpdate:
        {
            // Check each package only once per process
            if (!UpdateManager.checkedPackages.contains(packageName)) {
                // Reads the previous update reply stored under "update_response"; when there is
                // none, the check always runs.
                String cachedResponse = updateManager.context.getSharedPreferences("AppCommonPrefs", Context.MODE_PRIVATE).getString("update_response", null);
                // now is in whole seconds, the unit used to compare the interval and the stored
                // check time; the default of 86400 is one day.
                long now = System.currentTimeMillis() / 1000L;
                if (!TextUtils.isEmpty(cachedResponse)) {
                    try {
                        UpdateInfo lastResponse = JSON.parseObject(cachedResponse, UpdateInfo.class,
                                ParserConfig.global, JSON.DEFAULT_PARSER_FEATURE, new Feature[0]);
                        // Skip the check while the last one is younger than the check interval
                        if (lastResponse == null || !lastResponse.isForce()) {
                            // Reached for a missing or non-forced cached reply; a forced reply
                            // skips this test, so the check always runs again.
                            long lastCheckTime = updateManager.context.getSharedPreferences("AppCommonPrefs", Context.MODE_PRIVATE)
                                    .getLong("update_last_check_time", -1L);
                            AppConfig updateAppConfig = AppConfigProvider.getInstance(updateManager.context).getConfig();
                            AppConfig.UpdateConfig updateConfig = null;
                            if (updateAppConfig != null) {
                                updateConfig = updateAppConfig.update;
                            }
                            long checkInterval;
                            if (updateConfig == null) {
                                checkInterval = 86400L;
                            } else {
                                checkInterval = updateConfig.checkInterval;
                            }
                            // An interval of 0 or no recorded check time disables the skip.
                            // Example: last check 1000, interval 86400, now 50000; 1000 + 86400 >
                            // 50000, so the check is skipped.
                            if (checkInterval != 0L && lastCheckTime > 0L && lastCheckTime + checkInterval > now) {
                                break checkUpdate;
                            }
                        }
                    } catch (Exception e) {
                        // An unreadable cached response does not block the check
                    }
                }
                // The package is marked before the request is sent, so a failed request is not
                // retried in this process.
                UpdateManager.checkedPackages.add(packageName);
                ClientState clientState = ClientStateReader.read(updateManager.context);
                if (clientState == null) {
                    // Without a stored client state a default one is built, so the request still
                    // goes out.
                    clientState = new ClientState(false);
                }
                UpdateService updateService = ServiceFactory.getInstance(updateManager.context).create(UpdateService.class);
                int versionCode = AppUtils.getVersionCode(updateManager.context);
                String channel = ChannelUtils.getChannel(updateManager.context);
                int active = clientState.active ? 1 : 0;
                String[] tags = clientState.tags;
                // Tags are joined with commas, and a null tag array is sent as an empty string.
                // The reply goes to UpdateRequestCallback along with the same now value.
                updateService.checkUpdate(packageName, versionCode, channel, active,
                                tags == null ? "" : TextUtils.join(",", tags), DeviceInfo.getSummary(updateManager.context))
                        .enqueue(new UpdateRequestCallback(updateManager, now, updateCallback));
            }
        }

        // Counts launches: it reads startup_times with 0 as the default and writes back that value
        // plus one.
        PrefsHelper.putPrefInt(PrefsHelper.getPrefInt(0, this, "startup_times") + 1, this, "startup_times");
        // Handles the intent that started the activity; onNewIntent does the same for later
        // intents.
        this.handleIntent();
        if (AppConfigProvider.getInstance(this.activity).isAdEnabled()) {
            this.loadBannerAd(this.getString(R.string.ad_unit_id_banner));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem mi;
        // The related-apps and donation items are always hidden. The website item is hidden too
        // when no operation URL is configured.
        mi = menu.findItem(R.id.alliance);
        mi.setVisible(false);
        mi = menu.findItem(R.id.donation_version);
        mi.setVisible(false);
        AppConfig.OperationConfig operationConfig = AppConfigProvider.getInstance(this).getOperationConfig();
        if ((operationConfig == null) || (TextUtils.isEmpty(operationConfig.opUrl))) {
            mi = menu.findItem(R.id.website);
            mi.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent, which is what handleIntent reads.
        super.onNewIntent(intent);
        this.setIntent(intent);
        this.handleIntent();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // A click the throttle rejects still goes to the default handling, so none of the items
        // below act on it.
        if (!clickThrottle.allowClick()) {
            return super.onOptionsItemSelected(item);
        }

        int itemId = item.getItemId();
        if (itemId == R.id.about) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showa", true);
            ReflectionUtils.showFragment(this, new AboutFragment(), bundle, false);
            return true;
        } else if (itemId == R.id.website) {
            AppConfig.OperationConfig operationConfig = AppConfigProvider.getInstance(this).getOperationConfig();
            String opUrl = (operationConfig == null) ? null : operationConfig.opUrl;
            String opTitle = (operationConfig == null) ? null : operationConfig.opTitle;
            // A missing or empty URL or title falls back to a built-in address and the op_title
            // string.
            WebViewLauncher.launchWebPage(this, (TextUtils.isEmpty(opUrl)) ? "https://portal.example" : opUrl, (TextUtils.isEmpty(opTitle)) ? this.getString(R.string.op_title) : opTitle, this.getString(R.string.op_sub_title), this.getString(R.string.op_share_attach), UpdateMenuActivity.class, this.getString(R.string.app_name_ua));
            return true;
        } else if (itemId == R.id.share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.about_share_content, this.getString(R.string.about_download_url)));
            intent.setType("text/plain");
            // Sharing goes through a chooser, with the download URL inserted into the share text.
            ActivityLauncher.getInstance().startActivitySafely(this.activity, Intent.createChooser(intent, this.activity.getText(R.string.share)), true);
            return true;
        } else if (itemId == R.id.shortcut) {
            // The shortcut uses createIntent, so tapping it opens the developer settings screen,
            // not this one.
            ShortcutCreator.createShortcut(this.activity, "main", this.getString(R.string.app_name), R.mipmap.ic_launcher, MainActivity.createIntent(this.activity));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On Android 7.0 and above, asks the system to refresh the listening state of the quick settings tile.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (BuildVersions.isSdkAtLeast(24)) {
            TileService.requestListeningState(activity, new ComponentName(this.getPackageName(), "o00O0000o0.O00O00O0oO"));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppStatusUpdater updater = this.presenter;
        // A new receiver is made on each start and stored in the updater, so onStop unregisters
        // that same instance.
        PackageChangeReceiver receiver = updater.receiver = new PackageChangeReceiver(new ReceiverCallback(updater));
        PackageChangeReceiver.register(updater.context, receiver);
    }

    @Override
    public final void onStop() {
        AppStatusUpdater updater = this.presenter;
        // Unregisters before super.onStop. The receiver must have been registered in onStart, or
        // unregisterReceiver throws.
        updater.context.unregisterReceiver(updater.receiver);
        super.onStop();
    }

    public final void handleIntent() {
        Intent intent = this.getIntent();
        // setData(null) also clears the intent's type, so a later call on the same intent skips
        // this branch.
        if (intent != null && "codekk/appviewer".equalsIgnoreCase(intent.getType())) {
            "main".equals(intent.getDataString());
            intent.setData(null);
        }
    }
}
