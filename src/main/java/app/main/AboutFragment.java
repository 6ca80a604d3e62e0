/*
 * Fills in the about screen's texts after the base dialog fragment has built its view. The app and
 * feedback descriptions are rendered from HTML with clickable links. The donation area is shown
 * only when the loaded config flags it. The author line is built from the operation URL and a
 * shortened display form of it. feedbackDesc, rewardLayout, authorDesc and activity come from the
 * base class.
 */
package app.main;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.codekk.appviewer.R;

import app.about.AboutDialogFragment;
import app.config.AppConfig;
import app.config.AppConfig.DonationConfig;
import app.config.AppConfig.OperationConfig;
import app.configprovider.AppConfigProvider;
import app.util.StringUtils;

public final class AboutFragment extends AboutDialogFragment {

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView desc = view.findViewById(R.id.desc);
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        desc.setText(Html.fromHtml(getString(R.string.about_app_desc)));

        feedbackDesc.setMovementMethod(LinkMovementMethod.getInstance());
        feedbackDesc.setText(Html.fromHtml(getString(R.string.about_feedback_desc)));

        // 打赏
        AppConfig config = AppConfigProvider.getInstance(activity).getConfig();
        // A missing config counts the same as a missing donation block, and either hides the
        // reward area.
        DonationConfig donation = config == null ? null : config.donation;
        rewardLayout.setVisibility(donation != null && donation.isShow
                ? View.VISIBLE : View.GONE);

        OperationConfig operationConfig =
                AppConfigProvider.getInstance(activity).getOperationConfig();
        String url = operationConfig != null ? operationConfig.opUrl : null;
        // Used when there is no operation config or its opUrl is empty.
        if (TextUtils.isEmpty(url)) {
            url = "https://home.example";
        }

        // Both scheme prefixes go through removePrefix, then one trailing '/' is dropped. For
        // "home.example/", the last '/' is at index 12, which equals length - 1, giving
        // "home.example".
        String prefixInfo = StringUtils.removePrefix(url, "https://");
        prefixInfo = StringUtils.removePrefix(prefixInfo, "http://");
        prefixInfo = !TextUtils.isEmpty(prefixInfo)
                && prefixInfo.lastIndexOf("/") == (prefixInfo.length() - 1)
                ? prefixInfo.substring(0, prefixInfo.length() - 1) : prefixInfo;

        // The full URL and the shortened text are passed as the string resource's two format
        // arguments.
        authorDesc.setText(Html.fromHtml(getString(R.string.about_author_desc, url, prefixInfo)));
    }
}
