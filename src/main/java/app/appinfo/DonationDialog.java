/*
 * Dialog fragment that shows a donation description and two buttons, each of which copies a
 * payment account to the clipboard. onViewCreated wires the buttons and a scrollable description
 * with clickable links, whose maximum height comes from the screen size. onClick is rate-limited
 * by a ClickThrottle; it shows a confirmation toast, copies the account with the app name as the
 * clipboard label, and dismisses the dialog.
 */
package app.appinfo;

import app.view.ScrollViewWithMaxHeight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.codekk.appviewer.R;

import app.ui.ResizableDialogFragment;
import app.util.ClickThrottle;
import app.util.ClipboardHelper;
import app.util.ScreenUtils;
import app.util.ToastUtils;

public final class DonationDialog extends ResizableDialogFragment implements View.OnClickListener {
    public Activity activity;
    /**
     * Created at the end of onViewCreated; onClick relies on it being set.
     */
    public ClickThrottle clickGate;
    public TextView wechatButton;
    public TextView alipayButton;

    public final void onClick(View view) {
        // Drops clicks the throttle rejects, so rapid taps do not copy and toast twice.
        if (!clickGate.allowClick()) {
            return;
        }
        int id = view.getId();
        if (id == wechatButton.getId()) {
            ToastUtils.showLongFormat(this.activity, R.string.copy_pay_success, "ExamplePayee", activity.getString(R.string.wechat));
            ClipboardHelper.copyToClipboard(this.activity, getString(R.string.app_name), "ExamplePayee", false);
            // This form of dismissal tolerates state loss, so a click that arrives after state was
            // saved does not throw.
            dismissAllowingStateLoss();
        } else if (id == alipayButton.getId()) {
            ToastUtils.showLongFormat(this.activity, R.string.copy_pay_success, "payee@mail.example", activity.getString(R.string.alipay));
            ClipboardHelper.copyToClipboard(this.activity, getString(R.string.app_name), "payee@mail.example", false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        if (!(onCreateDialog == null || onCreateDialog.getWindow() == null)) {
            // FEATURE_NO_TITLE must be requested before content is added,
            // so it comes right after the dialog is created.
            onCreateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_china_not_alipay, container, false);
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = getActivity();
        this.wechatButton = (TextView) view.findViewById(R.id.copy_wechat);
        this.wechatButton.setOnClickListener(this);
        this.alipayButton = (TextView) view.findViewById(R.id.copy_alipay);
        this.alipayButton.setOnClickListener(this);
        TextView tv = (TextView) view.findViewById(R.id.desc);
        // LinkMovementMethod makes links in the HTML description clickable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(Html.fromHtml(getString(R.string.china_not_alipay_tips)));
        ScrollViewWithMaxHeight scrollView = (ScrollViewWithMaxHeight) view.findViewById(R.id.desc_layout);
        int[] screenSize = ScreenUtils.getScreenSize(this.activity);
        int width = screenSize[0];
        int height = screenSize[1];
        // Both branches take the second screen dimension as the base and scale it by 2.5 when the
        // first dimension is larger, otherwise by 4.5.
        if (width > height) {
            width = height;
            height = (int) (((double) width) * 2.5d);
        } else {
            width = height;
            height = (int) (((double) width) * 4.5d);
        }
        // Example: with a second dimension of 1080 and a larger first one, height is 2700 and
        // maxHeight is 300. With 2340 and a smaller first one, height is 10530 and maxHeight is
        // 1170.
        scrollView.maxHeight = height / 9;
        scrollView.setVerticalScrollBarEnabled(true);
        this.clickGate = new ClickThrottle();
    }
}
