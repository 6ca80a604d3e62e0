/*
 * Web page screen whose options menu edits update-check settings: whether checks run, their
 * frequency (codes 1 hour to 4 month), the notification period (codes 1 to 3) and the enabled
 * modes bar, inapp and desk. Settings are read with PrefStore values falling back to PrefsHelper
 * values, written through PrefStore as strings, and each change is broadcast to the app's own
 * receiver. onCreateOptionsMenu rebuilds every check from storage, so writers call
 * invalidateOptionsMenu to redraw it. onStart may offer a home screen shortcut and may schedule
 * OpenMenuRetry, which chains to MenuTipRunnable to open the menu and show a tip.
 */
package app.update.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.core.internal.view.SupportMenu;
import androidx.core.view.MenuCompat;

import com.codekk.appviewer.R;

import prefs.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.util.DateFormats;
import app.util.PrefsHelper;
import app.util.ShortcutCreator;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.ui.WebActivity;
import app.ui.WebViewActivity;
import app.ui.WebViewLauncher;

import policy.TipEligibility;
import app.dialog.DialogShower;

public class UpdateMenuActivity extends WebActivity {
    /**
     * Shared zero, used as the default for counters and as the value stored when checks are turned
     * off.
     */
    public static final int ZERO = 0;
    /**
     * Menu handed to onCreateOptionsMenu, kept so MenuTipRunnable can open the update submenu; it
     * is assigned only when shown is true, so otherwise it stays null.
     */
    public Menu mOptionsMenu;
    /**
     * Launch source from the "source" extra, possibly null; onStart calls equals on the constant,
     * so a null source simply fails the tip test.
     */
    public String source = "";
    /**
     * When false, onCreateOptionsMenu inflates nothing; read from the show_op_update_menu extra
     * with true as the default.
     */
    public boolean shown = true;
    /**
     * Keeps a later onStart on this same instance from scheduling the menu tip again, on top of
     * the persisted tip counter.
     */
    public boolean tipShown = false;

    /**
     * Returns the enabled notification modes. The comma-separated PrefsHelper string is split into
     * the fallback list given to PrefStore, so "bar,desk" yields [bar, desk] when PrefStore holds
     * none. A null or empty result is replaced by all three modes, written back only when
     * shouldAddDefaults is true; toggleNotiMode passes false so counting modes stores nothing.
     */
    public static List getUpdateNotiModes(Context activity, final boolean shouldAddDefaults) {
        final String prefString = PrefsHelper.getPrefString(activity, "op_update_noti_mode");
        List<String> list = PrefStore.getStringList(activity, TextUtils.isEmpty(prefString) ? null : new ArrayList<>(Arrays.asList(prefString.split(","))));
        if (list == null) {
            list = new ArrayList<>();
        }
        final int size = list.size();
        if (size == ZERO) {
            list.add("bar");
            list.add("inapp");
            list.add("desk");
            if (shouldAddDefaults) {
                PrefStore.putStringList(activity, list);
            }
        }
        return list;
    }

    /**
     * Each lookup is the default of the one outside it: PrefStore op_updatable, then PrefsHelper
     * op_updatable, then PrefStore and PrefsHelper op_updatable_default, and last the
     * allow_op_update_default resource.
     */
    public static boolean isUpdatable(Context activity) {
        boolean b = true;
        if (activity.getResources().getBoolean(R.bool.allow_op_update_default)) {
            b = true;
        } else {
            b = false;
        }
        return PrefStore.getBoolean(activity, "op_updatable", PrefsHelper.getPrefBoolean(activity, "op_updatable", PrefStore.getBoolean(activity, "op_updatable_default", PrefsHelper.getPrefBoolean(activity, "op_updatable_default", b))));
    }

    /**
     * Flips the item's check and then adds or removes mode s in the stored list, broadcasting
     * afterwards. Turning a mode on adds it only when absent, so this path never stores a
     * duplicate.
     */
    public final void toggleNotiMode(final MenuItem menuItem, final String s) {
        boolean b = true;
        final boolean checked = menuItem.isChecked();
        if (checked) {
            b = false;
        }
        menuItem.setChecked(b);
        if (menuItem.isChecked()) {
            WebViewActivity activity = this.hostActivity;
            List list = PrefStore.getStringList(activity, null);
            if (list == null) {
                list = new ArrayList();
            }
            final boolean contains = list.contains(s);
            if (!contains) {
                list.add(s);
                PrefStore.putStringList(activity, list);
            }
            sendUpdateBroadcast(this.hostActivity, "c.t.d.o.p.u.t");
            return;
        }
        // At least one notification mode has to stay enabled
        final int size = getUpdateNotiModes(this.hostActivity, false).size();
        // An empty lookup result is replaced by three defaults, so size is at most 1 only when
        // exactly one mode is held; the check is put back before the toast so the item still shows
        // it.
        if (size <= 1) {
            menuItem.setChecked(true);
            ToastUtils.showShortResource(this.hostActivity, R.string.at_least_one_choice);
            return;
        }
        WebViewActivity activity = this.hostActivity;
        List list = PrefStore.getStringList(activity, null);
        if (list == null) {
            list = new ArrayList();
        }
        final boolean contains = list.contains(s);
        if (contains) {
            // Rebuilds the list without any entry equal to s, comparing by reference first and
            // then with equals; null entries are kept and every copy of s is dropped.
            final ArrayList list2 = new ArrayList();
            for (String string : (List<String>) list) {
                if (string == s) {
                    b = true;
                } else {
                    if (string != null) {
                        b = string.equals(s);
                    } else {
                        b = false;
                    }
                }
                if (!b) {
                    list2.add(string);
                }
            }
            PrefStore.putStringList(activity, list2);
        }
        // Sent even when s was not in the stored list and nothing was written.
        sendUpdateBroadcast(this.hostActivity, "c.t.d.o.p.u.t");
    }

    /**
     * Stores the period code as a decimal string (1 normal work, 2 more work, 3 all) and
     * broadcasts; a null item only skips the check mark.
     */
    public final void setNotiPeriod(final int notiPeriod, final MenuItem menuItem) {
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
        PrefStore.putString(this.hostActivity, "op_update_noti_period", Integer.toString(notiPeriod));
        sendUpdateBroadcast(this.hostActivity, "c.t.d.o.p.u.t");
    }

    /**
     * Stores the frequency code (1 hour, 2 day, 3 week, 4 month) as a decimal string and
     * broadcasts. The close dialog passes a null item and calls invalidateOptionsMenu itself, so
     * the checked radio item is rebuilt from storage.
     */
    public final void setUpdateFreq(final int updateFreq, final MenuItem menuItem) {
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
        PrefStore.putString(this.hostActivity, "op_update_freq", Integer.toString(updateFreq));
        sendUpdateBroadcast(this.hostActivity, "c.t.d.o.p.u.t");
    }

    /**
     * Flips the master switch and stores it as "1" or "0". invalidateOptionsMenu makes
     * onCreateOptionsMenu run again, which enables or disables the frequency, period and mode
     * groups to match.
     */
    public final void toggleUpdatable(final MenuItem menuItem) {
        boolean b = true;
        final boolean checked = menuItem.isChecked();
        if (checked) {
            b = false;
        }
        menuItem.setChecked(b);
        PrefStore.putString(this.hostActivity, "op_updatable", Integer.toString(menuItem.isChecked() ? 1 : ZERO));
        sendUpdateBroadcast(this.hostActivity, "c.t.d.o.p.u.t");
        this.invalidateOptionsMenu();
        try {
            menuItem.isChecked();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Opens the options menu after 2000 ms on the first try (attempt is 0) and 1000 ms on retries.
     * It does nothing while checks are off.
     */
    public final void scheduleMenuOpen(final int attempt) {
        if (!isUpdatable(this.hostActivity)) {
            return;
        }
        // The retry carries its attempt number, so a failure in OpenMenuRetry or MenuTipRunnable
        // calls back here with attempt + 1; because isUpdatable is checked on every call, no retry
        // is posted once checks are off.
        new Handler().postDelayed(new OpenMenuRetry(this, attempt), attempt == 0 ? 2000L : 1000L);
    }

    // Sends the action to the app's own receiver
    public static void sendUpdateBroadcast(final WebViewActivity webViewActivity, final String action) {
        // setComponent makes the intent explicit, so it goes to the named component in this
        // package rather than to any receiver matching the action.
        webViewActivity.sendBroadcast(new Intent(action).setComponent(new ComponentName(webViewActivity.getPackageName(), "c.c.o")));
    }

    @Override
    public final int getShortcutIcon() {
        return R.drawable.op;
    }

    /**
     * Reads the launch extras, then counts this opening in op_click_times, stores the access time
     * in milliseconds and broadcasts. The counter defaults to 0, so the first opening stores "1";
     * onStart later sees the already incremented value.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        // Without an intent, source stays "" and shown stays true.
        if (intent != null) {
            this.source = intent.getStringExtra("source");
            this.shown = intent.getBooleanExtra("show_op_update_menu", true);
        }
        PrefStore.putString(this.hostActivity, "op_click_times", Integer.toString(PrefStore.getInt(PrefsHelper.getPrefInt(ZERO, this.hostActivity, "op_click_times"), this.hostActivity, "op_click_times") + 1));
        PrefStore.putString(this.hostActivity, "op_accessed_time", Long.toString(System.currentTimeMillis()));
        sendUpdateBroadcast(this.hostActivity, "c.t.d.o.p.u.i");
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu mOptionsMenu) {
        super.onCreateOptionsMenu(mOptionsMenu);
        if (!this.shown) {
            return true;
        }
        this.mOptionsMenu = mOptionsMenu;
        this.getMenuInflater().inflate(R.menu.op_webview, mOptionsMenu);
        // Dividers come from SupportMenu when the menu is one; otherwise MenuCompat sets them only
        // on API 28 and above.
        if (mOptionsMenu instanceof SupportMenu) {
            ((SupportMenu)mOptionsMenu).setGroupDividerEnabled(true);
        }
        else if (Build.VERSION.SDK_INT >= 28) {
            MenuCompat.setGroupDividerEnabled(mOptionsMenu, true);
        }
        // The frequency, period and mode groups are disabled while checks are off, and the master
        // item's check mirrors the same value.
        final boolean updatable = isUpdatable(this.hostActivity);
        mOptionsMenu.findItem(R.id.update_noti).setChecked(updatable);
        mOptionsMenu.findItem(R.id.update_op_group).getSubMenu().setGroupEnabled(R.id.op_update_freq, updatable);
        mOptionsMenu.findItem(R.id.update_op_group).getSubMenu().setGroupEnabled(R.id.op_update_noti_period, updatable);
        mOptionsMenu.findItem(R.id.update_op_group).getSubMenu().setGroupEnabled(R.id.op_update_noti_mode, updatable);
        // Maps the stored frequency code, default 2, to its radio item; any unknown code also
        // checks the day item, so a stored 7 shows day.
        int n = 2;
        n = PrefStore.getInt(PrefsHelper.getPrefInt(n, hostActivity, "op_update_freq"), hostActivity, "op_update_freq");
        switch (n) {
            case 4: {
                n = R.id.op_update_freq_month;
                break;
            }
            case 3: {
                n = R.id.op_update_freq_week;
                break;
            }
            case 2: {
                n = R.id.op_update_freq_day;
                break;
            }
            case 1: {
                n = R.id.op_update_freq_hour;
                break;
            }
            default: {
                n = R.id.op_update_freq_day;
                break;
            }
        }
        mOptionsMenu.findItem(n).setChecked(true);
        // Period code with default 1; any code outside 1 to 3 checks the normal work item.
        int n2 = 1;
        n2 = PrefStore.getInt(PrefsHelper.getPrefInt(n2, hostActivity, "op_update_noti_period"), hostActivity, "op_update_noti_period");
        switch (n2) {
            case 3: {
                n2 = R.id.op_update_noti_period_all;
                break;
            }
            case 2: {
                n2 = R.id.op_update_noti_period_more_work;
                break;
            }
            case 1: {
                n2 = R.id.op_update_noti_period_normal_work;
                break;
            }
            default: {
                n2 = R.id.op_update_noti_period_normal_work;
                break;
            }
        }
        mOptionsMenu.findItem(n2).setChecked(true);
        // Passing true writes the three default modes the first time the menu is built with none
        // stored, so all three mode items then show as checked.
        final List modes = getUpdateNotiModes(this.hostActivity, true);
        mOptionsMenu.findItem(R.id.op_update_noti_mode_bar).setChecked(modes.contains("bar"));
        mOptionsMenu.findItem(R.id.op_update_noti_mode_app).setChecked(modes.contains("inapp"));
        mOptionsMenu.findItem(R.id.op_update_noti_mode_desk).setChecked(modes.contains("desk"));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId == R.id.update_noti) {
            // Turning checks off opens a dialog with three choices: lower the frequency one step
            // (positive), really turn checks off (negative) or cancel (neutral). Turning checks on
            // needs no dialog.
            if (menuItem.isChecked()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NoAllCapsStyleAlertDialogTheme);
                builder.setTitle(this.getString(R.string.op_update_close_dialog_title, this.getString(R.string.op_update_check)));
                builder.setMessage(R.string.op_update_close_dialog_content);
                final Object[] array = new Object[1];
                final WebViewActivity activity = this.hostActivity;
                // The positive label names the next lower frequency: a stored 2 (day) shows the
                // week text, 3 shows month, and 4 shows month too because nothing is lower; 1 and
                // unknown codes show day.
                int n = 2;
                n = PrefStore.getInt(PrefsHelper.getPrefInt(n, activity, "op_update_freq"), activity, "op_update_freq");
                String s = null;
                switch (n) {
                    case 4: {
                        s = activity.getString(R.string.op_update_freq_month);
                        break;
                    }
                    case 3: {
                        s = activity.getString(R.string.op_update_freq_month);
                        break;
                    }
                    case 2: {
                        s = activity.getString(R.string.op_update_freq_week);
                        break;
                    }
                    case 1: {
                        s = activity.getString(R.string.op_update_freq_day);
                        break;
                    }
                    default: {
                        s = activity.getString(R.string.op_update_freq_day);
                        break;
                    }
                }
                array[ZERO] = s;
                final String positiveLabel = this.getString(R.string.op_update_close_dialog_positive, array);
                // Lowers the check frequency by one step instead of turning checks off
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        final WebViewActivity activity = UpdateMenuActivity.this.hostActivity;
                        // Steps the stored code one frequency lower, matching the label: 1 or any
                        // unknown code becomes 2, 2 becomes 3, 3 becomes 4, and 4 stays 4.
                        int newFreq = 2;
                        final int n2 = PrefStore.getInt(PrefsHelper.getPrefInt(2, activity, "op_update_freq"), activity, "op_update_freq");
                        switch (n2) {
                            case 4: {
                                newFreq = 4;
                                break;
                            }
                            case 3: {
                                newFreq = 4;
                                break;
                            }
                            case 2: {
                                newFreq = 3;
                                break;
                            }
                            default: {
                                newFreq = 2;
                                break;
                            }
                        }
                        UpdateMenuActivity.this.setUpdateFreq(newFreq, null);
                        // setUpdateFreq got a null item and checked nothing, so the menu is
                        // rebuilt to check the new frequency's radio item.
                        UpdateMenuActivity.this.invalidateOptionsMenu();
                        try {
                            final WebViewActivity activity2 = UpdateMenuActivity.this.hostActivity;
                        }
                        catch (Exception ex) {
                        }
                    }
                };
                builder.setPositiveButton(positiveLabel, onClickListener);
                builder.setNegativeButton(R.string.op_update_close_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                        // The captured item is still checked here, so toggleUpdatable flips it
                        // off, stores "0" and disables the groups.
                        UpdateMenuActivity.this.toggleUpdatable(menuItem);
                    }
                });
                // The neutral choice leaves every setting untouched.
                builder.setNeutralButton(R.string.alert_dialog_cancel, new NoOpClickListener());
                DialogShower.show(this, builder.create());
            }
            else {
                // The item was unchecked, so this turns checks on directly.
                this.toggleUpdatable(menuItem);
            }
            return true;
        }
        if (itemId == R.id.op_update_freq_hour) {
            this.setUpdateFreq(1, menuItem);
        }
        else if (itemId == R.id.op_update_freq_day) {
            this.setUpdateFreq(2, menuItem);
        }
        else if (itemId == R.id.op_update_freq_week) {
            this.setUpdateFreq(3, menuItem);
        }
        else if (itemId == R.id.op_update_freq_month) {
            this.setUpdateFreq(4, menuItem);
        }
        else if (itemId == R.id.op_update_noti_period_normal_work) {
            this.setNotiPeriod(1, menuItem);
        }
        else if (itemId == R.id.op_update_noti_period_more_work) {
            this.setNotiPeriod(2, menuItem);
        }
        else if (itemId == R.id.op_update_noti_period_all) {
            this.setNotiPeriod(3, menuItem);
        }
        else if (itemId == R.id.op_update_noti_mode_bar) {
            this.toggleNotiMode(menuItem, "bar");
        }
        else if (itemId == R.id.op_update_noti_mode_app) {
            this.toggleNotiMode(menuItem, "inapp");
        }
        else if (itemId == R.id.op_update_noti_mode_desk) {
            this.toggleNotiMode(menuItem, "desk");
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Every way of closing the dialog (OK, Cancel, or dismissal) sets op_shortcuted to "1", so
        // once the dialog has been closed this branch is skipped on later starts.
        if (!PrefStore.getBoolean(this.hostActivity, "op_shortcuted", PrefsHelper.getPrefBoolean(this.hostActivity, "op_shortcuted", false))) {
            final int startupTimes = PrefStore.getInt(PrefsHelper.getPrefInt(ZERO, this.hostActivity, "startup_times"), this.hostActivity, "startup_times");
            final int clickTimes = PrefStore.getInt(PrefsHelper.getPrefInt(ZERO, this.hostActivity, "op_click_times"), this.hostActivity, "op_click_times");
            // Offers a home screen shortcut to frequent users
            if (startupTimes >= 3 && clickTimes >= 6) {
                // Both thresholds must hold. With 3 startups and 5 clicks nothing is shown; the
                // next opening's onCreate raises clicks to 6 before this runs, so the offer
                // appears then.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.op_shortcut_desc);
                builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                        PrefStore.putString(UpdateMenuActivity.this.hostActivity, "op_shortcuted", Integer.toString(1));
                        // The shortcut id is the MD5 hex of the current URL; if that is empty, the
                        // formatted current date and time is used instead.
                        String md5Hex = StringUtils.md5Hex(UpdateMenuActivity.this.webView.getUrl());
                        if (TextUtils.isEmpty(md5Hex)) {
                            md5Hex = DateFormats.dateTimeFormat.format(new Date(System.currentTimeMillis()));
                        }
                        // The shortcut intent reopens this activity class on the same URL and
                        // title, with the op subtitle and share text.
                        ShortcutCreator.createShortcut(UpdateMenuActivity.this.hostActivity, md5Hex, UpdateMenuActivity.this.getString(R.string.op), R.drawable.op, WebViewLauncher.createIntent(UpdateMenuActivity.this.hostActivity, UpdateMenuActivity.this.webView.getUrl(), UpdateMenuActivity.this.webView.getTitle(), UpdateMenuActivity.this.getString(R.string.op_sub_title), UpdateMenuActivity.this.getString(R.string.op_share_attach), UpdateMenuActivity.class));
                    }
                });
                builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                        PrefStore.putString(UpdateMenuActivity.this.hostActivity, "op_shortcuted", Integer.toString(1));
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(final DialogInterface dialogInterface) {
                        // Dismissal also covers the back key and outside taps, which neither
                        // button listener sees.
                        PrefStore.putString(UpdateMenuActivity.this.hostActivity, "op_shortcuted", Integer.toString(1));
                    }
                });
                DialogShower.show(this.hostActivity, builder.create());
            }
        }
        // The tip needs TipEligibility.isRestricted to be true, a launch from
        // "op_source_noti_update", no tip yet on this instance and a persisted count below 1.
        final int tipCount = PrefStore.getInt(PrefsHelper.getPrefInt(ZERO, this.hostActivity, "op_update_menu_tip_count"), this.hostActivity, "op_update_menu_tip_count");
        if (TipEligibility.isRestricted(this.hostActivity) && "op_source_noti_update".equals(this.source) && !this.tipShown && tipCount < 1) {
            this.tipShown = true;
            // The count is raised before scheduling, so it is recorded even if the menu never
            // opens.
            PrefStore.putString(this.hostActivity, "op_update_menu_tip_count", Integer.toString(PrefStore.getInt(PrefsHelper.getPrefInt(ZERO, this.hostActivity, "op_update_menu_tip_count"), this.hostActivity, "op_update_menu_tip_count") + 1));
            // Attempt 0 waits 2000 ms before opening the menu, and OpenMenuRetry then waits 800 ms
            // before the tip, about 2.8 s after this call.
            this.scheduleMenuOpen(ZERO);
        }
    }
}
