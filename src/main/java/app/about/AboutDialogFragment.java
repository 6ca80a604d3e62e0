/*
 * Builds an about dialog: the view is inflated without a window title, then onViewCreated binds
 * the layout's views to fields, decides which sections show from resource flags, an eligibility
 * check and a cached update response, and registers this fragment as their click listener. onClick
 * tells views apart by comparing ids with those fields, so it relies on onViewCreated having run
 * first. The two methods share the activity reference, the parsed updateInfo and a ClickThrottle
 * that gates repeated taps on most actions. Subclasses can only extend onViewCreated, since the
 * other three overrides are final.
 */
package app.about;

import app.view.ScrollViewWithMaxHeight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import ad.BaseAdDialogFragment;

import com.alibaba.fastjson.parser.Feature;
import com.codekk.appviewer.R;

import app.collection.CollectionUtils;

import app.config.AppConfig;

import dialog.ImageShareDialog;

import app.appinfo.DonationDialog;

import com.alibaba.fastjson.JSON;

import app.model.UpdateInfo;

import com.alibaba.fastjson.parser.ParserConfig;

import policy.TipEligibility;

import app.configprovider.AppConfigProvider;

import reflect.ReflectionUtils;

import update.UpdateManager;

import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.ClickThrottle;
import app.util.PrefsHelper;
import app.util.ScreenUtils;

import app.ui.WebViewLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class AboutDialogFragment extends BaseAdDialogFragment implements View.OnClickListener {
    public Activity activity;
    /**
     * Tap counter for the title; a tap less than 500 ms after lastClickTime adds to it, a slower
     * tap resets it to 1.
     */
    public int clickCount;
    public long lastClickTime = 0L;
    /**
     * Created at the end of onViewCreated and used by most onClick branches to ignore taps that
     * come too quickly.
     */
    public ClickThrottle clickGate;
    /**
     * Parsed from the cached update response; stays null when nothing is cached or parsing throws,
     * and the update branch of onClick checks for that.
     */
    public UpdateInfo updateInfo;

    public TextView titleText;

    public View rateLayout;
    public TextView rateTitle;
    public TextView rateDesc;

    public View featuresLayout;
    public TextView featuresTitle;

    public View faqLayout;
    public TextView faqTitle;

    public View researchLayout;
    public TextView researchTitle;

    public View shareLayout;

    public View feedbackLayout;
    public TextView feedbackDesc;
    public TextView authorDesc;

    public View updateLayout;
    public TextView updateTitle;
    public TextView updateDesc;

    public View rewardLayout;
    public TextView rewardPrefix;
    public TextView reward1Text;
    public TextView reward2Text;

    public TextView priCollectInfoText;
    public TextView priPermissionText;
    public TextView priPermissionManText;

    public TextView thirdSdkText;
    public TextView shareInfoText;
    public TextView agUserServiceText;
    public TextView agPrivacyText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog, not the container, ends up holding the
        // inflated view.
        return inflater.inflate(R.layout.dialog_about, container, false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null && dialog.getWindow() != null) {
            // Window features have to be requested before the window gets its content, so this is
            // done while the dialog is created rather than after the view exists.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached here because onClick and the later steps of this method all use it.
        activity = getActivity();
        titleText = view.findViewById(R.id.title);
        titleText.setOnClickListener(this);

        rateLayout = view.findViewById(R.id.rate_layout);
        rateTitle = view.findViewById(R.id.rate_title);
        rateTitle.setOnClickListener(this);
        rateDesc = view.findViewById(R.id.rate_desc);
        rateDesc.setOnClickListener(this);

        featuresLayout = view.findViewById(R.id.features_layout);
        featuresTitle = view.findViewById(R.id.features_title);
        // no custom section title is configured
        String customTitle = null;
        if (!TextUtils.isEmpty(customTitle)) {
            featuresTitle.setText(customTitle);
        }
        featuresLayout.setVisibility(View.GONE);
        featuresLayout.setOnClickListener(this);
        SpannableString featureDesc = new SpannableString(getString(R.string.about_features_desc));
        // The underline spans the whole string, from index 0 to its length, so the entire
        // description looks like a link.
        featureDesc.setSpan(new UnderlineSpan(), 0, featureDesc.length(), 0);
        TextView fDescTv = view.findViewById(R.id.features_desc);
        fDescTv.setText(featureDesc);

        faqLayout = view.findViewById(R.id.faq_layout);
        faqTitle = view.findViewById(R.id.faq_title);
        if (!TextUtils.isEmpty(customTitle)) {
            faqTitle.setText(customTitle);
        }
        faqLayout.setVisibility(View.GONE);
        faqLayout.setOnClickListener(this);
        SpannableString faqDesc = new SpannableString(getString(R.string.about_faq_desc));
        faqDesc.setSpan(new UnderlineSpan(), 0, faqDesc.length(), 0);
        TextView faqDescTv = view.findViewById(R.id.faq_desc);
        faqDescTv.setText(faqDesc);

        researchLayout = view.findViewById(R.id.research_layout);
        researchTitle = view.findViewById(R.id.research_title);
        if (!TextUtils.isEmpty(customTitle)) {
            researchTitle.setText(customTitle);
        }
        researchLayout.setVisibility(View.GONE);
        researchLayout.setOnClickListener(this);

        shareLayout = view.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);

        feedbackLayout = view.findViewById(R.id.feedback_layout);
        feedbackDesc = view.findViewById(R.id.feedback_desc);

        authorDesc = view.findViewById(R.id.author_desc);
        authorDesc.setOnClickListener(this);

        updateLayout = view.findViewById(R.id.update_layout);
        updateLayout.setOnClickListener(this);
        updateTitle = view.findViewById(R.id.update_title);
        updateDesc = view.findViewById(R.id.update_desc);

        rewardLayout = view.findViewById(R.id.reward_layout);
        // The reward row needs both the resource flag and an eligibility result of exactly 1; it
        // is then hidden again for channel values 2 and 3, so flag true, eligibility 1 and channel
        // 3 still give GONE.
        boolean showReward = getResources().getBoolean(R.bool.about_reward) && TipEligibility.isAllowed(activity) == 1;
        if (showReward) {
            showReward = !(activity.getResources().getInteger(R.integer.cchannel) == 2
                    || activity.getResources().getInteger(R.integer.cchannel) == 3);
        }
        rewardLayout.setVisibility(showReward ? View.VISIBLE : View.GONE);
        rewardPrefix = view.findViewById(R.id.reward_prefix);
        reward1Text = view.findViewById(R.id.reward1);
        reward2Text = view.findViewById(R.id.reward2);
        reward2Text.setVisibility(View.GONE);
        rewardPrefix.setOnClickListener(this);
        // The listener depends on the text the layout supplies at this point; the PayPal text set
        // further down does not change that choice, and reward2 gets a listener without being
        // shown.
        if (!TextUtils.isEmpty(reward1Text.getText())) {
            reward1Text.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(reward2Text.getText())) {
            reward2Text.setOnClickListener(this);
        }

        // The agreement block uses the same eligibility result of 1 as the reward row.
        view.findViewById(R.id.ag_layout).setVisibility(TipEligibility.isAllowed(activity) == 1 ? View.VISIBLE : View.GONE);
        priCollectInfoText = view.findViewById(R.id.pri_collect_info);
        priCollectInfoText.setOnClickListener(this);
        priPermissionText = view.findViewById(R.id.pri_permission);
        priPermissionText.setOnClickListener(this);
        priPermissionManText = view.findViewById(R.id.pri_permission_man);
        priPermissionManText.setOnClickListener(this);
        shareInfoText = view.findViewById(R.id.third_share_info);
        shareInfoText.setOnClickListener(this);
        thirdSdkText = view.findViewById(R.id.third_sdk);
        thirdSdkText.setOnClickListener(this);
        agUserServiceText = view.findViewById(R.id.ag_u_s);
        agUserServiceText.setOnClickListener(this);
        agPrivacyText = view.findViewById(R.id.ag_p);
        agPrivacyText.setOnClickListener(this);

        final ScrollViewWithMaxHeight contentSV = view.findViewById(R.id.content_layout);
        int heightPixels = ScreenUtils.getScreenSize(activity)[1];
        // Index 1 of the screen size is the height; multiplying before dividing keeps integer
        // precision, so a 2400 px screen gives a 1000 px cap.
        contentSV.maxHeight = heightPixels * 5 / 12;
        // The scrollbar stays visible for one second so the user sees the content can scroll; then
        // fading is turned back on and invalidate redraws the view.
        contentSV.setScrollbarFadingEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentSV.setScrollbarFadingEnabled(true);
                contentSV.invalidate();
            }
        }, 1000);

        // Index 0 of the version info is added to the title after a space, and only when it is not
        // empty.
        String versionName = AppUtils.getVersionInfo(activity)[0];
        if (!TextUtils.isEmpty(versionName)) {
            titleText.append(" " + versionName);
        }
        rateLayout.setVisibility(View.VISIBLE);
        // The update response is read as a raw JSON string; if it is absent or empty, the update
        // section is left as the layout defines it.
        String prefString = activity.getSharedPreferences("AppCommonPrefs", Context.MODE_PRIVATE).getString("update_response", null);
        if (!TextUtils.isEmpty(prefString)) {
            try {
                // Fastjson maps the string onto UpdateInfo using the global parser config and the
                // default features, with no extra ones.
                UpdateInfo pkgUpdateInfo = JSON.parseObject(prefString,
                        UpdateInfo.class, ParserConfig.global, JSON.DEFAULT_PARSER_FEATURE, new Feature[0]);
                updateInfo = pkgUpdateInfo;
                // The update row replaces the feedback row only when the cached version code is
                // greater than the installed one: cached 120 against installed 118 shows it, while
                // an equal code does not.
                if (pkgUpdateInfo != null && updateInfo.getVersionCode() > AppUtils.getVersionCode(activity)) {
                    updateLayout.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.GONE);
                    // The attraction text gets a trailing period, and the version name is added in
                    // parentheses after the title's existing text.
                    updateDesc.setText(updateInfo.getAttraction() + ".");
                    updateTitle.append("(" + updateInfo.getVersion() + ")");
                }
            } catch (Exception e) {
                // a malformed cached update response is ignored
            }
        }

        // When AppUtils reports that package as enabled, the first reward line is relabelled with
        // the PayPal string.
        if (AppUtils.isPackageEnabled(activity, "com.paypal.android.p2pmobile", true)) {
            reward1Text.setText(R.string.about_reward_paypal);
        }
        // From here on, throttled click branches can run.
        clickGate = new ClickThrottle();

        //  ----------------------------ad-----------------------------------
        boolean supportAd = getArguments() != null && getArguments().getBoolean("showa", false);
        if (supportAd) {
            String adId = getString(R.string.ad_app);
            String unitId = getString(R.string.ad_unit_id_banner);
            ViewGroup adLayout = view.findViewById(R.id.alayout);

            // adBanner is inherited from BaseAdDialogFragment and fills the alayout container with
            // the banner unit read from resources.
            adBanner.loadBanner(adLayout, unitId);
        }
    }

    @Override
    public final void onClick(View v) {
        // Branches are checked in order, so if two fields ever shared an id, only the first
        // matching branch would run.
        int clickId = v.getId();
        if (clickId == titleText.getId()) {
            long now = System.currentTimeMillis();
            // With taps at 0 ms and 300 ms the second one is within the window and increments the
            // count; a third tap at 900 ms is 600 ms after the last one and resets it.
            if (now - lastClickTime < 500) {
                clickCount++;
            } else {
                clickCount = 1;
            }
            lastClickTime = now;
            clickCount = Math.min(clickCount, 1);
        } else if (clickId == rateTitle.getId() || clickId == rateDesc.getId()) {
            if (clickGate.allowClick()) {
                // The store page opened is for this app's own package.
                AppUtils.openInMarket(activity, activity.getPackageName(), false);
            }
        } else if (clickId == featuresLayout.getId()) {
            clickGate.allowClick();
        } else if (clickId == faqLayout.getId()) {
            clickGate.allowClick();
        } else if (clickId == researchLayout.getId()) {
            clickGate.allowClick();
        } else if (clickId == updateLayout.getId()) {
            // Taps do nothing until a cached update was parsed; an in-app download runs only when
            // the user is not restricted and the info asks for it, otherwise the store page of the
            // package named in the update info is opened.
            if (clickGate.allowClick() && updateInfo != null) {
                if (!TipEligibility.isRestricted(activity) && updateInfo.isUpdateByDownload()) {
                    UpdateManager.getInstance(getActivity()).downloadUpdate(updateInfo);
                } else {
                    AppUtils.openInMarket(activity, updateInfo.getPackageName(), true);
                }
            }
        } else if (clickId == reward1Text.getId() || clickId == rewardPrefix.getId()) {
            if (clickGate.allowClick()) {
                Activity hostActivity = getActivity();
                boolean launched = false;
                try {
                    // The QR link is URL-encoded and embedded as a query parameter of a
                    // custom-scheme URI, with the current time appended; launched remains false if
                    // no app handles that URI.
                    String encodedQr = URLEncoder.encode("https://qr.alipay.com/YOUR_ALIPAY_QR_CODE", "utf-8");
                    String alipayUri = "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode="
                            + encodedQr + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
                    launched = ActivityLauncher.getInstance().startActivitySafely(hostActivity,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(alipayUri)), false);
                } catch (UnsupportedEncodingException e) {
                    // utf-8 is always supported
                }
                // fall back to the in-app dialog when Alipay could not be opened
                if (!launched) {
                    // launched is also false when encoding throws, so every failure path ends up
                    // showing DonationDialog.
                    ReflectionUtils.showFragment(hostActivity, new DonationDialog(), null, true);
                }
            }
        } else if (clickId == reward2Text.getId()) {
            if (clickGate.allowClick()) {
                // ImageShareDialog is shown with an empty Bundle as its arguments.
                ReflectionUtils.showFragment(getActivity(), new ImageShareDialog(), new Bundle(), false);
            }
        } else if (clickId == shareLayout.getId()) {
            // The share text is built by formatting the download URL into the share template; this
            // branch skips the throttle and always goes through a chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_share_content, getString(R.string.about_download_url)));
            sendIntent.setType("text/plain");
            ActivityLauncher.getInstance().startActivitySafely(activity,
                    Intent.createChooser(sendIntent, activity.getText(R.string.share)), true);
        } else if (clickId == priCollectInfoText.getId() || clickId == priPermissionText.getId()) {
            // no action
        } else if (clickId == priPermissionManText.getId()) {
            // MIUI has its own per-app permission editor
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                // The vendor editor is tried only when the manufacturer matches
                // case-insensitively, and it is started only when some activity resolves the
                // intent.
                Intent permIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                permIntent.addCategory(Intent.CATEGORY_DEFAULT);
                permIntent.putExtra("extra_pkgname", activity.getPackageName());
                if (!CollectionUtils.isEmpty(activity.getPackageManager().queryIntentActivities(permIntent,
                        PackageManager.MATCH_DEFAULT_ONLY))
                        && ActivityLauncher.getInstance().startActivitySafely(activity, permIntent, false)) {
                    // Returning here skips the generic settings fallback once the vendor screen
                    // has opened.
                    return;
                }
            }
            // Reached on every other device, or when the vendor intent finds no handler or fails
            // to start.
            AppUtils.openAppSettings(activity, activity.getPackageName());
        } else if (clickId == agUserServiceText.getId() || clickId == agPrivacyText.getId() || clickId == thirdSdkText.getId() || clickId == shareInfoText.getId()) {
            // no action
        } else if (clickId == authorDesc.getId()) {
            // 发现配置
            AppConfig.OperationConfig cfg = AppConfigProvider.getInstance(activity).getOperationConfig();
            // Each value falls back on its own: a config with a URL but an empty title keeps the
            // URL and takes the title from resources.
            String opTitle = null;
            String opUrl = null;
            if (cfg != null) {
                opUrl = cfg.opUrl;
                opTitle = cfg.opTitle;
            }
            // TextUtils.isEmpty treats null and "" the same, so a missing config and an empty
            // field both fall back to the default URL.
            if (TextUtils.isEmpty(opUrl)) {
                opUrl = "https://portal.example";
            }
            if (TextUtils.isEmpty(opTitle)) {
                opTitle = activity.getString(R.string.op_title);
            }
            // The page opens with an empty third argument, the share-attachment string, no value
            // in the sixth argument, and the app name resource as the final argument.
            WebViewLauncher.launchWebPage(getActivity(),
                    opUrl, opTitle, "", activity.getString(R.string.op_share_attach), null, activity.getString(R.string.app_name_ua));
        }
    }
}
