package app.pkginfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.ad.AdHelper;
import app.adapter.SpecialItemAdapter;
import model.AppInfo;
import app.signature.SignatureResult;
import item.SpecialItem;
import app.ui.BaseActivity;
import reflect.ReflectionUtils;
import app.compat.TextViewCompatUtils;
import app.component.ComponentList;
import app.device.DeviceUtils;
import app.dialog.DialogShower;
import app.list.AppRowAdapter;
import app.list.BaseAppAdapter;
import app.list.SimpleAppAdapter;
import app.appinfo.AppInfoCache;
import app.appinfo.AppInfoManager;
import app.appinfo.PendingRequest;
import app.picker.AppPickerActivity;
import app.receiver.PackageChangeReceiver;
import app.ui.SnackbarHideCallback;
import app.util.ActivityLauncher;
import app.util.BuildVersions;
import app.util.DateFormats;
import app.util.LocaleHelper;
import app.util.PrefsHelper;
import app.util.SignatureVerifier;
import app.util.ToastUtils;

public class AppListActivity extends BaseActivity implements SearchTarget {

    public SimpleAppAdapter listAdapter;
    public AppListActivity activity;

    public InputMethodManager inputMethodManager;

    public LinearLayout loadingLayout;

    public TextView tip;
    public TextView tipMsg;
    public View searchLayout;
    public EditText searchText;
    public RecyclerView recyclerView;

    public SearchController searchController;

    public boolean showFullAd = false;
    public boolean showBannerAd = false;
    public boolean gridMode = true;
    public boolean useGroupedAdapter = true;

    public Class targetActivity = app.info.AppInfoActivity.class;
    public AdHelper adHelper = fullScreenAd;

    /**
     * If true, the "Show System Apps" option will always be visible at the Toolbar.
     */
    public boolean showSystemAppAlways = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list_with_snack);

        loadIntentExtras(getIntent());
        activity = this;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getIntent();

        if (this.showFullAd) {
            getString(R.string.ad_app);
            String id = getString(R.string.ad_unit_id_full2);
            this.fullScreenAd.load(id);
        }

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2022);
        cal.set(Calendar.MONTH, 8);
        cal.set(Calendar.DAY_OF_MONTH, 27);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 000);

        java.text.SimpleDateFormat sdf = DateFormats.dateTimeFormat;
        // signature check: when no signature matches, the list is usually hidden
        int checkValue;
        if ((System.currentTimeMillis() >= cal.getTimeInMillis())) {

            SignatureResult signatureResult = SignatureVerifier.verify(this);
            if (signatureResult == null) {
                signatureResult = new SignatureResult(false);
            }
            String[] res = signatureResult.signatures;
            boolean verified = true;
            if (!ReflectionUtils.isEmptyArray(res)) {
                boolean anyMatched = false;
                for (String re : res) {
                    boolean matched = false;
                    if (getResources().getInteger(R.integer.skst) == 2) {
                        if (re != null && re.length() != 0) {
                            char[] c = re.toCharArray();
                            boolean headerOk = false;
                            char marker = 0;
                            try {
                                if (c[0] == c[36] && c[1] == c[24]) {
                                    int j = 0;
                                    while (j < 13 && c[j * 3 + 2] == c[(j + 1) * 3 + 2]) {
                                        j++;
                                    }
                                    if (j >= 13 && c[3] == c[28]) {
                                        marker = c[46];
                                        headerOk = true;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            if (headerOk) {
                                boolean trailerOk = true;
                                try {
                                    if (marker != 'E' || c[48] > '\u0000' || c[87] > '\u0000') {
                                        trailerOk = false;
                                    }
                                } catch (Exception ignored) {
                                }
                                if (trailerOk) {
                                    int sum = 0;
                                    for (char c1 : c) {
                                        sum += c1;
                                    }

                                    if (sum <= 2779 && sum >= 2775 && (sum - 56) == 2723) {
                                        matched = true;
                                    }
                                }
                            }
                        }
                    } else {
                        if (re != null && re.length() != 0) {
                            char[] c = re.toCharArray();
                            boolean headerOk = false;
                            char marker = 0;
                            try {
                                if (c[0] == c[25] && c[1] == c[10]) {
                                    int j = 0;
                                    while (j < 13 && c[j * 3 + 2] == c[(j + 1) * 3 + 2]) {
                                        j++;
                                    }
                                    if (j >= 13 && c[7] == c[45]) {
                                        marker = c[43];
                                        headerOk = true;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            if (headerOk) {
                                try {
                                    matched = marker == 'E' && c[48] <= '\u0000' && c[87] <= '\u0000';
                                } catch (Exception e) {
                                    matched = true;
                                }
                            }
                        }
                    }
                    if (matched) {
                        anyMatched = true;
                        break;
                    }
                }
                if (!anyMatched) {
                    SignatureVerifier.counter.set(DeviceUtils.nextInt(3, 59));
                    verified = false;
                }
            }
            if (!verified) {
                checkValue = DeviceUtils.nextInt(0, 1226);
            } else {
                checkValue = DeviceUtils.nextInt(0, 349) + 1227;
            }

        } else {
            checkValue = DeviceUtils.nextInt(0, 349) + 1227;
        }

        if (checkValue < 1226) {
            ((View) findViewById(R.id.recycler_view).getParent()).setVisibility(View.GONE);
        }


        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        tip = (TextView) findViewById(R.id.tip);
        tipMsg = (TextView) findViewById(R.id.tip_msg);
        searchLayout = findViewById(R.id.search_layout);
        searchText = (EditText) findViewById(R.id.search_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        searchText.setOnClickListener(new ShowKeyboardListener(this));
        searchText.setOnKeyListener(new EnterKeyListener(this));

        searchController = new SearchController(activity, this);

        gridMode = PrefsHelper.getPrefBoolean(this, "applist_grid_mode", true);

        updateLayoutManager();

        if (this.showBannerAd) {
            getString(R.string.ad_app);
            String adUnitId = getString(R.string.ad_unit_id_app_list);
            this.loadBannerAd(adUnitId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_list, menu);

        MenuItem layoutModeMenu = menu.findItem(R.id.layout_mode);
        if (layoutModeMenu != null) {
            layoutModeMenu.setIcon(PrefsHelper.getPrefBoolean(this, "applist_grid_mode", true) ? R.drawable.menu_mode_list : R.drawable.menu_mode_grid);
        }
        MenuItem showReUse = menu.findItem(R.id.show_recently_used_app);
        if (this instanceof AppPickerActivity) {
            showReUse.setVisible(false);
        } else {
            if (showReUse != null) {
                showReUse.setChecked(isRecentlyUsedEnabled());
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!clickThrottle.allowClick()) return super.onOptionsItemSelected(item);
        int id = item.getItemId();

        if (id == R.id.layout_mode) {
            gridMode = !gridMode;
            updateLayoutManager();

            item.setIcon(gridMode ? R.drawable.menu_mode_list : R.drawable.menu_mode_grid);
            PrefsHelper.putPrefBoolean(this, "applist_grid_mode", gridMode);
        } else if (id == R.id.show_system_app) {
            boolean setChecked = !item.isChecked();
            item.setChecked(setChecked);
            setShowSystemApp(setChecked);
        } else if (id == R.id.show_recently_used_app) {
            boolean requestShowRecent = !item.isChecked();
            if (requestShowRecent && !DeviceUtils.isAccessibilityServiceEnabled(searchController.repository.context, searchController.repository.componentName)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.accessibility_permission_title);
                String message = activity.getString("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.Q) ? R.string.app_list_accessibility_permission3 : R.string.app_list_accessibility_permission2)
                        : R.string.app_list_accessibility_permission, activity.getString(R.string.app_list_accessibility_name));
                builder.setMessage(message);
                builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        ActivityLauncher.getInstance().startActivitySafely(activity, intent, true);
                    }
                });
                builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showShortResource(activity, R.string.content_disabled_request_permission2);
                    }
                });
                DialogShower.show(activity, builder.create());
            } else {
                item.setChecked(requestShowRecent);

                searchController.showRecentApps = requestShowRecent;

                searchController.search(searchController.query);

                PrefsHelper.putPrefInt(requestShowRecent ? 1 : 0, this, "applist_show_recently");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem showSystemApp = menu.findItem(R.id.show_system_app);

        if (showSystemApp != null) {
            if (showSystemAppAlways) {
                showSystemApp.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            showSystemApp.setChecked(PrefsHelper.getPrefBoolean(this, "applist_show_system_app", false));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onStart() {
        super.onStart();

        searchController.showRecentApps = isRecentlyUsedEnabled();
        searchController.showSystemApps = PrefsHelper.getPrefBoolean(this, "applist_show_system_app", false);

        SearchController controller = searchController;
        AppInfoManager loader = controller.appLoader;
        // register the package receiver only for the first active user
        if (loader.activeUsers.incrementAndGet() == 1) {
            loader.started = true;
            PackageChangeReceiver.register(loader.context, loader.observer);
        }
        PendingRequest listener = controller.pendingRequest;
        if (listener != null && listener.callback != null) {
            synchronized (AppInfoCache.class) {
                loader.callbacks.add(listener);
            }
        }
        controller.search(controller.query);
    }

    @Override
    public final void onStop() {
        SearchController controller = searchController;
        AppInfoManager loader = controller.appLoader;
        PendingRequest listener = controller.pendingRequest;
        if (listener != null && listener.callback != null) {
            synchronized (AppInfoCache.class) {
                loader.callbacks.remove(listener);
            }
        }
        // unregister the package receiver once the last user stopped
        if (loader.activeUsers.decrementAndGet() == 0) {
            loader.context.unregisterReceiver(loader.observer);
        }

        super.onStop();
    }

    public void loadIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        showFullAd = intent.getBooleanExtra("show_ad_full", false);
        showBannerAd = intent.getBooleanExtra("show_ad_banner", false);
        showSystemAppAlways = intent.getBooleanExtra("show_system_app_always", false);
    }

    public final boolean isRecentlyUsedEnabled() {
        if (this instanceof AppPickerActivity) {
            return false;
        }
        int pref = PrefsHelper.getPrefInt(-1, this, "applist_show_recently");
        // enabled when unset (-1) or turned on (1), and only if the check passes
        return DeviceUtils.isAccessibilityServiceEnabled(searchController.repository.context, searchController.repository.componentName) && (pref == -1 || pref == 1);
    }

    public final void updateLayoutManager() {

        if (gridMode) {
            int spanCount = getResources().getInteger(R.integer.app_span_count);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter instanceof SimpleAppAdapter) {
                        SimpleAppAdapter appAdapter = (SimpleAppAdapter) adapter;
                        Object item = appAdapter.items.get(position);
                        if (item instanceof ComponentList || item instanceof SpecialItem) {
                            return spanCount;
                        }
                    }
                    // groups and special items fill the whole row, apps take one span
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        if (listAdapter != null) {
            final BaseAppAdapter appAdapter = createAppAdapter(this, gridMode);
            if (useGroupedAdapter) {
                listAdapter.register(ComponentList.class, new AppRowAdapter(this, getResources().getInteger(R.integer.app_span_count), appAdapter));
                listAdapter.register(SpecialItem.class, new SpecialItemAdapter());
            }
            listAdapter.register(AppInfo.class, createAppAdapter(this, gridMode));
            recyclerView.setAdapter(listAdapter);
        }
    }


    public final void setShowSystemApp(boolean setShowSystemApp) {
        if (setShowSystemApp && !searchController.appLoader.forceReload) {
            tip.setText(R.string.loading);
            tipMsg.setVisibility(View.GONE);
            tipMsg.setText("");
            loadingLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }

        String query = searchController.query;
        if (!TextUtils.isEmpty(query)) {
            searchText.setText(query);
            searchText.setSelection(query.length());
        }

        searchController.showSystemApps = setShowSystemApp;
        searchController.search(searchController.query);

        PrefsHelper.putPrefBoolean(this, "applist_show_system_app", setShowSystemApp);
    }

    public final void showSystemAppSnackbar() {
        String query = searchController.query;
        boolean queryTextIsEmpty = query == null || query.trim().length() == 0;
        if (!queryTextIsEmpty && !PrefsHelper.getPrefBoolean(this, "applist_show_system_app", false)) {

            View parent = findViewById(R.id.snackbar_layout);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    setShowSystemApp(true);
                }
            };

            CharSequence text = parent.getResources().getText(R.string.search_app_too_few_for_without_system);
            CharSequence action = parent.getResources().getText(R.string.ok);

            parent.setVisibility(View.VISIBLE);

            // attach to the nearest CoordinatorLayout, else to the content FrameLayout
            ViewGroup targetParent = null;
            View content = parent;
            do {
                if (content instanceof CoordinatorLayout) {
                    targetParent = (ViewGroup) content;
                    break;
                }
                if (content instanceof FrameLayout) {
                    if (content.getId() == android.R.id.content) {
                        targetParent = (ViewGroup) content;
                        break;
                    }
                    targetParent = (ViewGroup) content;
                }
                ViewParent viewParent = content.getParent();
                if (viewParent instanceof View) {
                    content = (View) viewParent;
                } else {
                    content = null;
                }
            } while (content != null);
            if (targetParent == null) {
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }

            Snackbar snackbar = Snackbar.make(targetParent, text, Snackbar.LENGTH_INDEFINITE);
            if (!TextUtils.isEmpty(action)) {
                snackbar.setAction(action, listener);
            }

            SnackbarHideCallback hideCallback = new SnackbarHideCallback(parent, snackbar);
            snackbar.addCallback(hideCallback);

            View snackbarView = snackbar.getView();
            if (snackbarView != null && parent.getContext() != null) {
                View messageView = snackbarView.findViewById(R.id.snackbar_text);
                if (messageView != null && messageView instanceof TextView) {
                    Resources resources = parent.getContext().getResources();
                    snackbarView.setBackgroundColor(LocaleHelper.getColorCompat(parent.getContext(), R.color.colorSnackBar));
                    TextView textView = (TextView) messageView;
                    textView.setTextColor(LocaleHelper.getColorCompat(parent.getContext(), R.color.white));
                    if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.M)) {
                        TextViewCompatUtils.setSimpleBreakStrategy(textView);
                    }

                    if (resources != null) {
                        int horizontalPadding = resources.getDimensionPixelOffset(R.dimen.dp_8);
                        int verticalPadding = resources.getDimensionPixelOffset(R.dimen.dp_4);
                        messageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    }

                    int color = LocaleHelper.getColorCompat(parent.getContext(), R.color.white);
                    snackbar.setActionTextColor(color);
                }
            }

            View barView = snackbar.getView();
            if (barView != null) {
                View actionTextView = barView.findViewById(R.id.snackbar_action);
                if (actionTextView != null && actionTextView instanceof TextView) {
                    TextView actionView = (TextView) actionTextView;
                    actionView.setTypeface(actionView.getTypeface(), Typeface.BOLD);
                }
            }

            snackbar.show();
        }

    }

    /**
     * create the adapter for app list
     *
     * @param context  activity context
     * @param gridMode whether the mode is grid or list
     * @return the adapter for app items
     */
    public BaseAppAdapter createAppAdapter(Context context, boolean gridMode) {
        return new BaseAppAdapter(context, gridMode);
    }

}
