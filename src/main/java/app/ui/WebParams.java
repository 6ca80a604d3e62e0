/*
 * A Parcelable bundle of options for a web page: start URL, titles, share text, user-agent name,
 * and switches for sharing, shortcuts, link copying, zoom, opening in another app and
 * intercept-failure tips. Each setter returns this so calls can be chained. writeToParcel and the
 * Parcel constructor must list the fields in exactly the same order, because the parcel holds no
 * names. The field defaults hold only for the no-argument constructor; a parcel overwrites every
 * field.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Web页面设置
 */
public final class WebParams implements Parcelable {

    /**
     * Activity Title
     */
    private String initTitle;

    /**
     * Activity SubTitle
     */
    private String initSubTitle;

    /**
     * 加载 url
     */
    private String initUrl;

    /**
     * 自动设置 Title
     */
    private boolean isAutoSetTitle;

    /**
     * 自动设置 SubTitle
     */
    private boolean isAutoSetSubTitle = true;

    /**
     * 分享携带的文字
     */
    private String shareAttachmentText = null;

    /**
     * 允许分享
     */
    private boolean isShareable = true;

    /**
     * 允许快捷方式本页面
     */
    private boolean isShortcutable = true;

    /**
     * 允许复制链接
     */
    private boolean isCopyLinkable = true;

    /**
     * 允许缩放页面
     */
    private boolean isZoomable = true;

    /**
     * 初始化时页面是否允许缩放
     */
    private boolean isZoomChecked = false;

    /**
     * 允许使用其他应用打开网页
     */
    private boolean isOpenWithOtherApp = true;

    /**
     * 是否显示错误提示,显示webview拦截的错误信息
     */
    private boolean isShowOverrideFailTips = true;

    /**
     * 自定义的 ua 追加内容
     */
    private String uaAppName = null;

    /**
     * The field initializers give the defaults: everything enabled except isAutoSetTitle and
     * isZoomChecked, which start false.
     */
    public WebParams() {
    }

    /**
     * 获取分享携带的文字
     *
     * @return 文字
     */
    public final String getShareAttachmentText() {
        return shareAttachmentText;
    }

    /**
     * 设置分享携带的文字
     *
     * @param shareAttachmentText 文字
     */
    public final WebParams setShareAttachmentText(String shareAttachmentText) {
        this.shareAttachmentText = shareAttachmentText;
        // Returning this allows chained calls such as setInitUrl(u).setInitTitle(t).
        return this;
    }

    /**
     * 获取副标题
     */
    public final String getInitSubTitle() {
        return initSubTitle;
    }

    /**
     * 设置副标题
     */
    public final WebParams setInitSubTitle(String initSubTitle) {
        this.initSubTitle = initSubTitle;
        return this;
    }

    /**
     * 是否自动设置副标题
     */
    public final boolean isAutoSetSubTitle() {
        return isAutoSetSubTitle;
    }

    /**
     * 是否自动设置副标题
     */
    public final WebParams setAutoSetSubTitle(boolean autoSetSubTitle) {
        isAutoSetSubTitle = autoSetSubTitle;
        return this;
    }

    /**
     * 自定义的 ua 追加内容:一般传入应用的名称
     */
    public final String getUAAppName() {
        return uaAppName;
    }

    /**
     * 设置自定义的 ua 追加内容:一般传入应用的名称
     */
    public final WebParams setUAAppName(String uaAppName) {
        this.uaAppName = uaAppName;
        return this;
    }

    /**
     * 获取可否分享设置
     *
     * @return true 表示可以
     */
    public final boolean isShareable() {
        return isShareable;
    }

    /**
     * 可否分享设置
     *
     * @param shareable true 表示可以
     */
    public final WebParams setShareable(boolean shareable) {
        isShareable = shareable;
        return this;
    }

    /**
     * 可否快捷方式访问
     *
     * @return true 表示可以
     */
    public final boolean isShortcutable() {
        return isShortcutable;
    }

    /**
     * 可否快捷方式访问
     *
     * @param shortcutable true 表示可以
     */
    public final WebParams setShortcutable(boolean shortcutable) {
        isShortcutable = shortcutable;
        return this;
    }

    /**
     * 是否可以复制链接
     */
    public final boolean isCopyLinkable() {
        return isCopyLinkable;
    }

    /**
     * 是否可以复制链接
     */
    public final WebParams setCopyLinkable(boolean copyLinkable) {
        isCopyLinkable = copyLinkable;
        return this;
    }

    /**
     * 是否控制缩放页面
     */
    public final boolean isZoomable() {
        return isZoomable;
    }

    /**
     * 是否控制缩放页面
     */
    public final WebParams setZoomable(boolean zoomable) {
        isZoomable = zoomable;
        return this;
    }

    /**
     * 初始化时页面是否允许缩放
     */
    public final boolean isZoomChecked() {
        // Separate from isZoomable: that flag allows the zoom control, while this one gives its
        // initial state.
        return isZoomChecked;
    }

    /**
     * 初始化时页面是否允许缩放
     */
    public final WebParams setZoomChecked(boolean zoomChecked) {
        isZoomChecked = zoomChecked;
        return this;
    }

    /**
     * 获取 Activity Title
     */
    public final String getInitTitle() {
        return initTitle;
    }

    /**
     * 设置 Activity Title
     */
    public final WebParams setInitTitle(String initTitle) {
        this.initTitle = initTitle;
        return this;
    }

    /**
     * 获取加载链接
     */
    public final String getInitUrl() {
        return initUrl;
    }

    /**
     * 设置加载链接
     */
    public final WebParams setInitUrl(String initUrl) {
        this.initUrl = initUrl;
        return this;
    }

    /**
     * 是否自动设置 Title
     */
    public final boolean isAutoSetTitle() {
        // Starts false, unlike isAutoSetSubTitle, when built with the no-argument constructor.
        return isAutoSetTitle;
    }

    /**
     * 是否自动设置 Title
     */
    public final WebParams setAutoSetTitle(boolean autoSetTitle) {
        isAutoSetTitle = autoSetTitle;
        return this;
    }

    /**
     * 是否允许使用其他应用打开
     */
    public final boolean isOpenWithOtherApp() {
        return isOpenWithOtherApp;
    }

    /**
     * 是否允许使用其他应用打开
     */
    public final WebParams setOpenWithOtherApp(boolean openWithOtherApp) {
        isOpenWithOtherApp = openWithOtherApp;
        return this;
    }

    /**
     * 是否显示错误提示,显示webview拦截的错误信息
     */
    public final boolean isShowOverrideFailTips() {
        return isShowOverrideFailTips;
    }

    /**
     * 显示错误提示,显示webview拦截的错误信息
     */
    public final WebParams setShowOverrideFailTips(boolean showOverrideFailTips) {
        // The field starts true here, while AppWebView has its own field with the same default.
        isShowOverrideFailTips = showOverrideFailTips;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is two title booleans, five strings, then seven booleans. Any new field
        // must be added at the same position in the Parcel constructor.
        dest.writeByte(this.isAutoSetTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAutoSetSubTitle ? (byte) 1 : (byte) 0);
        // Parcel.writeString accepts null, so any string field can be unset.
        dest.writeString(this.shareAttachmentText);
        dest.writeString(this.initTitle);
        dest.writeString(this.initSubTitle);
        dest.writeString(this.initUrl);
        dest.writeString(this.uaAppName);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.isShareable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShortcutable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCopyLinkable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isZoomable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isZoomChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenWithOtherApp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowOverrideFailTips ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; a mismatch would assign bytes
     * and strings to the wrong fields.
     */
    public WebParams(Parcel in) {
        // Any nonzero byte reads as true, so 1 gives true and 0 gives false.
        this.isAutoSetTitle = in.readByte() != 0;
        this.isAutoSetSubTitle = in.readByte() != 0;
        // readString returns null where null was written, keeping unset strings unset.
        this.shareAttachmentText = in.readString();
        this.initTitle = in.readString();
        this.initSubTitle = in.readString();
        this.initUrl = in.readString();
        this.uaAppName = in.readString();
        this.isShareable = in.readByte() != 0;
        this.isShortcutable = in.readByte() != 0;
        this.isCopyLinkable = in.readByte() != 0;
        this.isZoomable = in.readByte() != 0;
        this.isZoomChecked = in.readByte() != 0;
        this.isOpenWithOtherApp = in.readByte() != 0;
        this.isShowOverrideFailTips = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<WebParams> CREATOR = new Parcelable.Creator<WebParams>() {
        @Override
        public WebParams createFromParcel(Parcel source) {
            return new WebParams(source);
        }

        @Override
        public WebParams[] newArray(int size) {
            // The new array holds only null elements.
            return new WebParams[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written to the parcel.
        return 0;
    }
}
