/*
 * Holds a configuration tree of plain data objects. AppConfig owns one instance each of the net,
 * alliance, update, donation, codekk, alipay, devTools and agreement sections, plus a
 * requestInterval. Every class has public mutable fields, value-based equals and hashCode over all
 * of its fields, and an Android Parcelable implementation, so the whole tree can be flattened into
 * a Parcel and rebuilt. AppConfig.writeToParcel writes each section with writeParcelable in a
 * fixed order, and the AppConfig Parcel constructor reads them back in that order. Each section's
 * CREATOR then calls that section's Parcel constructor, which reads its fields in the order its
 * writeToParcel wrote them. No state is shared between instances apart from the static constants.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the tree. Any section field may be null: equals and hashCode treat a null section as a
 * value of its own, and writeParcelable/readParcelable carry a null marker through the Parcel.
 */
public final class AppConfig implements Parcelable {

    /**
     * Position markers. Each nonzero value sets a different single bit (1, 0x10, 0x100), so values
     * can be combined with | and tested with &. POSITION_NONE is 0 and tests false against every
     * mask. They are the defaults for AlipayConfig.position, AllianceConfig.adPosition, tbPosition
     * and jdPosition.
     */
    public static final int POSITION_NONE = 0;
    public static final int POSITION_APP = 1;
    public static final int POSITION_APP_LOCKED = 0x10;
    public static final int POSITION_OTHER = 0x100;


    /**
     * Display-range values, used as the defaults of AllianceConfig.showTB and showJD (both
     * SHOW_NO). SHOW_ONLY_EN and SHOW_ONLY_CN use different bits, and SHOW_ALL contains both:
     * 0x11111111 & 1 is 1 and 0x11111111 & 0x10 is 0x10. A bit test for either value therefore
     * passes for SHOW_ALL, while SHOW_NO passes neither.
     */
    public static final int SHOW_NO = 0;
    public static final int SHOW_ONLY_EN = 1;
    public static final int SHOW_ONLY_CN = 0x10;
    public static final int SHOW_ALL = 0x11111111;


    /**
     * Section objects, null until assigned. The no-arg constructor creates none of them, so
     * callers must null-check a section before reading its fields.
     */
    public NetConfig net;
    public AllianceConfig alliance;
    public UpdateConfig update;
    public DonationConfig donation;
    public OperationConfig codekk;
    public AlipayConfig alipay;
    public DevToolsConfig devTools;
    public AgreementInfo agreement;

    /**
     * 获取 AppConfig 的请求间隔时间
     */
    public long requestInterval;
    
    //------------------------------------------用户政策----------------------------------------

    /**
     * 用户政策信息类
     */
    public final static class AgreementInfo implements Parcelable {
        /**
         * privacy agreement(PA) version code
         * <p>
         * 隐私政策 版本号
         */
        public String paVersion;
        /**
         * privacy agreement(PA) update time
         * <p>
         * 隐私政策 更新时间
         */
        public String paUpdateTime;
        /**
         * privacy agreement(PA) update content
         * <p>
         * 隐私政策 更新内容
         */
        public String paUpdateContent;
        /**
         * user agreement(UA) version code
         * <p>
         * 用户协议 版本号
         */
        public String uaVersion;
        /**
         * user agreement(UA) update time
         * <p>
         * 用户协议 更新时间
         */
        public String uaUpdateTime;
        /**
         * user agreement(UA) update content
         * <p>
         * 用户协议 更新内容
         */
        public String uaUpdateContent;


        /**
         * Found by Parcel.readParcelable when AppConfig's constructor reads the agreement section;
         * it rebuilds an AgreementInfo from the data writeToParcel produced. newArray only
         * allocates an empty array of the requested size.
         */
        public static final Creator<AgreementInfo> CREATOR = new Creator<AgreementInfo>() {
            @Override
            public AgreementInfo createFromParcel(Parcel in) {
                return new AgreementInfo(in);
            }

            @Override
            public AgreementInfo[] newArray(int size) {
                return new AgreementInfo[size];
            }
        };

        
        /**
         * Value equality over all six strings, each compared null-safely: two nulls match, and a
         * null never matches a non-null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // Compares exact classes rather than using instanceof, so an object of any other class
            // is unequal even if it has the same fields.
            if (o == null || AgreementInfo.class != o.getClass()) {
                return false;
            }

            AgreementInfo that = (AgreementInfo) o;

            if (uaVersion != null ? !uaVersion.equals(that.uaVersion) : that.uaVersion != null) {
                return false;
            }
            if (uaUpdateTime != null ? !uaUpdateTime.equals(that.uaUpdateTime) : that.uaUpdateTime != null) {
                return false;
            }
            if (uaUpdateContent != null ? !uaUpdateContent.equals(that.uaUpdateContent) : that.uaUpdateContent != null) {
                return false;
            }

            if (paVersion != null ? !paVersion.equals(that.paVersion) : that.paVersion != null) {
                return false;
            }
            if (paUpdateTime != null ? !paUpdateTime.equals(that.paUpdateTime) : that.paUpdateTime != null) {
                return false;
            }
            return paUpdateContent != null ? paUpdateContent.equals(that.paUpdateContent) : that.paUpdateContent == null;
        }

        /**
         * Folds the same six fields that equals compares, so equal objects get equal hashes. Each
         * step multiplies the running value by 31 and adds the next field's hash, using 0 for
         * null. A fresh instance with every field null hashes to 0, and int overflow wraps
         * silently instead of failing.
         */
        @Override
        public int hashCode() {
            int result = uaVersion != null ? uaVersion.hashCode() : 0;
            result = 31 * result + (uaUpdateTime != null ? uaUpdateTime.hashCode() : 0);
            result = 31 * result + (uaUpdateContent != null ? uaUpdateContent.hashCode() : 0);
            result = 31 * result + (paVersion != null ? paVersion.hashCode() : 0);
            result = 31 * result + (paUpdateTime != null ? paUpdateTime.hashCode() : 0);
            result = 31 * result + (paUpdateContent != null ? paUpdateContent.hashCode() : 0);
            return result;
        }

        /**
         * Returns 0 because no field is a file descriptor, so the Parcel carries no special
         * objects for this section.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the ua strings before the pa strings, the reverse of their declaration order. A
         * Parcel stores values by position only, with no field names, so the constructor must read
         * in exactly this order; a swap would silently put one string into another field. A null
         * string is written as null and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uaVersion);
            dest.writeString(uaUpdateTime);
            dest.writeString(uaUpdateContent);
            dest.writeString(paVersion);
            dest.writeString(paUpdateTime);
            dest.writeString(paUpdateContent);
        }

        /**
         * Mirror of writeToParcel: it reads the ua fields, then the pa fields. To add a field,
         * append it at the same position in both methods.
         */
        public AgreementInfo(Parcel in) {
            uaVersion = in.readString();
            uaUpdateTime = in.readString();
            uaUpdateContent = in.readString();
            paVersion = in.readString();
            paUpdateTime = in.readString();
            paUpdateContent = in.readString();
        }

        /**
         * Leaves all six strings null, for instances built in code rather than from a Parcel.
         */
        public AgreementInfo() {

        }
    }
    
    //------------------------------------------开发者工具配置----------------------------------------

    /**
     * 开发者工具配置信息类
     */
    public static final class DevToolsConfig implements Parcelable {
        /**
         * Title, URL and show-flag fields come in groups (manual, user research, multiline
         * process, FAQ, JSON, MD5). Five of the six show flags default to true; isShowUserResearch
         * has no initializer and starts false.
         */
        public String manualTitle;
        public String manualUrl;
        public boolean isShowManual = true;
        public String userResearchTitle;
        public String userResearchUrl;
        public boolean isShowUserResearch;
        public String fit;
        public String multilineProcessTitle;
        public String multilineProcessUrl;
        public boolean isShowMultilineProcess = true;
        public String faqTitle;
        public String faqUrl;
        public boolean isShowFAQ = true;
        public String jsonTitle;
        public String jsonUrl;
        public boolean isShowJSON = true;
        public String md5Title;
        public String md5Url;
        public boolean isShowMD5 = true;
        public int isAT;
        public int tTS;
        public int mTC;
        /**
         * 当前正式版本的代码
         */
        public int fii = NORMAL_VERSION_CODE;
        /**
         * Plain values 11, 12 and 13 whose bits overlap (12 & 13 is 12). Unlike the POSITION_ and
         * SHOW_ constants, they can only be told apart with ==, not combined or tested as masks.
         */
        public static final int ALLOW_TRIAL_CHANNEL_ALL = 11;
        public static final int ALLOW_TRIAL_CHANNEL_GOOGLE_PLAY = 12;
        public static final int ALLOW_TRIAL_CHANNEL_CHINA = 13;

        /**
         * Default of fii. It is a compile-time constant, so fii's initializer can refer to it even
         * though it is declared further down. The Parcel constructor overwrites fii, so this value
         * holds only for instances built with the no-arg constructor.
         */
        public static final int NORMAL_VERSION_CODE = 20200501;


        public static final Creator<DevToolsConfig> CREATOR = new Creator<DevToolsConfig>() {
            @Override
            public DevToolsConfig createFromParcel(Parcel in) {
                return new DevToolsConfig(in);
            }

            @Override
            public DevToolsConfig[] newArray(int size) {
                return new DevToolsConfig[size];
            }
        };

        /**
         * Keeps the initializer defaults: five show flags true and fii equal to
         * NORMAL_VERSION_CODE. Everything else starts null, false or 0.
         */
        public DevToolsConfig() {

        }


        /**
         * Compares the ten primitive fields first (six flags and isAT, tTS, mTC, fii), so a
         * mismatch in any of them returns before a string is compared. It then compares the
         * thirteen strings null-safely, ending with fit.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || DevToolsConfig.class != o.getClass()) {
                return false;
            }

            DevToolsConfig that = (DevToolsConfig) o;
            if (isShowManual != that.isShowManual) {
                return false;
            }
            if (isShowUserResearch != that.isShowUserResearch) {
                return false;
            }
            if (isShowFAQ != that.isShowFAQ) {
                return false;
            }
            if (isShowJSON != that.isShowJSON) {
                return false;
            }
            if (isShowMD5 != that.isShowMD5) {
                return false;
            }
            if (isShowMultilineProcess != that.isShowMultilineProcess) {
                return false;
            }
            if (isAT != that.isAT) {
                return false;
            }
            if (tTS != that.tTS) {
                return false;
            }
            if (mTC != that.mTC) {
                return false;
            }
            if (fii != that.fii) {
                return false;
            }
            if (manualUrl != null ? !manualUrl.equals(that.manualUrl) : that.manualUrl != null) {
                return false;
            }
            if (manualTitle != null ? !manualTitle.equals(that.manualTitle) : that.manualTitle != null) {
                return false;
            }

            if (userResearchUrl != null ? !userResearchUrl.equals(that.userResearchUrl) : that.userResearchUrl != null) {
                return false;
            }
            if (userResearchTitle != null ? !userResearchTitle.equals(that.userResearchTitle) : that.userResearchTitle != null) {
                return false;
            }

            if (faqUrl != null ? !faqUrl.equals(that.faqUrl) : that.faqUrl != null) {
                return false;
            }
            if (faqTitle != null ? !faqTitle.equals(that.faqTitle) : that.faqTitle != null) {
                return false;
            }

            if (jsonUrl != null ? !jsonUrl.equals(that.jsonUrl) : that.jsonUrl != null) {
                return false;
            }
            if (jsonTitle != null ? !jsonTitle.equals(that.jsonTitle) : that.jsonTitle != null) {
                return false;
            }

            if (md5Url != null ? !md5Url.equals(that.md5Url) : that.md5Url != null) {
                return false;
            }
            if (md5Title != null ? !md5Title.equals(that.md5Title) : that.md5Title != null) {
                return false;
            }

            if (multilineProcessUrl != null ? !multilineProcessUrl.equals(that.multilineProcessUrl)
                : that.multilineProcessUrl != null) {
                return false;
            }
            if (multilineProcessTitle != null ? !multilineProcessTitle.equals(that.multilineProcessTitle)
                : that.multilineProcessTitle != null) {
                return false;
            }

            // Same null-safe rule as the other strings, written the other way round: two nulls are
            // equal, otherwise String.equals decides.
            return fit == null ? that.fit == null : fit.equals(that.fit);
        }

        /**
         * Folds the same 23 fields that equals compares, group by group (URL, title, flag), then
         * the four ints and fit, so equal objects hash alike. Booleans add 1 or 0. For a default
         * instance, null strings, false flags and zero ints all add 0, so only the five true flags
         * and fii shape the result.
         */
        @Override
        public int hashCode() {
            int result = manualUrl != null ? manualUrl.hashCode() : 0;
            result = 31 * result + (manualTitle != null ? manualTitle.hashCode() : 0);
            result = 31 * result + (isShowManual ? 1 : 0);
            result = 31 * result + (userResearchUrl != null ? userResearchUrl.hashCode() : 0);
            result = 31 * result + (userResearchTitle != null ? userResearchTitle.hashCode() : 0);
            result = 31 * result + (isShowUserResearch ? 1 : 0);
            result = 31 * result + (faqUrl != null ? faqUrl.hashCode() : 0);
            result = 31 * result + (faqTitle != null ? faqTitle.hashCode() : 0);
            result = 31 * result + (isShowFAQ ? 1 : 0);
            result = 31 * result + (jsonUrl != null ? jsonUrl.hashCode() : 0);
            result = 31 * result + (jsonTitle != null ? jsonTitle.hashCode() : 0);
            result = 31 * result + (isShowJSON ? 1 : 0);
            result = 31 * result + (md5Url != null ? md5Url.hashCode() : 0);
            result = 31 * result + (md5Title != null ? md5Title.hashCode() : 0);
            result = 31 * result + (isShowMD5 ? 1 : 0);
            result = 31 * result + (multilineProcessUrl != null ? multilineProcessUrl.hashCode() : 0);
            result = 31 * result + (multilineProcessTitle != null ? multilineProcessTitle.hashCode() : 0);
            result = 31 * result + (isShowMultilineProcess ? 1 : 0);
            result = 31 * result + isAT;
            result = 31 * result + tTS;
            result = 31 * result + mTC;
            result = 31 * result + fii;
            result = 31 * result + (fit != null ? fit.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each group is written URL, title, flag, the reverse of its title-before-URL declaration
         * order. Each boolean becomes a single byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(manualUrl);
            dest.writeString(manualTitle);
            dest.writeByte((byte) (isShowManual ? 1 : 0));

            dest.writeString(userResearchUrl);
            dest.writeString(userResearchTitle);
            dest.writeByte((byte) (isShowUserResearch ? 1 : 0));

            dest.writeString(faqUrl);
            dest.writeString(faqTitle);
            dest.writeByte((byte) (isShowFAQ ? 1 : 0));

            dest.writeString(jsonUrl);
            dest.writeString(jsonTitle);
            dest.writeByte((byte) (isShowJSON ? 1 : 0));

            dest.writeString(md5Url);
            dest.writeString(md5Title);
            dest.writeByte((byte) (isShowMD5 ? 1 : 0));

            dest.writeString(multilineProcessUrl);
            dest.writeString(multilineProcessTitle);
            dest.writeByte((byte) (isShowMultilineProcess ? 1 : 0));

            // The ints are written isAT, mTC, tTS, fii, which differs from their declaration order
            // (isAT, tTS, mTC). The constructor reads them in this written order. Changing the
            // order on only one side would exchange the tTS and mTC values with no error raised.
            dest.writeInt(isAT);
            dest.writeInt(mTC);
            dest.writeInt(tTS);
            dest.writeInt(fii);

            dest.writeString(fit);
        }

        /**
         * Reads fields strictly in the order writeToParcel wrote them. Field initializers run
         * before this body, but every field is reassigned here, so parcelled values always replace
         * the true defaults and NORMAL_VERSION_CODE.
         */
        public DevToolsConfig(Parcel in) {
            manualUrl = in.readString();
            manualTitle = in.readString();
            // Any nonzero byte reads as true, which matches the 1 or 0 written for each boolean.
            isShowManual = in.readByte() != 0;

            userResearchUrl = in.readString();
            userResearchTitle = in.readString();
            isShowUserResearch = in.readByte() != 0;

            faqUrl = in.readString();
            faqTitle = in.readString();
            isShowFAQ = in.readByte() != 0;

            jsonUrl = in.readString();
            jsonTitle = in.readString();
            isShowJSON = in.readByte() != 0;

            md5Url = in.readString();
            md5Title = in.readString();
            isShowMD5 = in.readByte() != 0;

            multilineProcessUrl = in.readString();
            multilineProcessTitle = in.readString();
            isShowMultilineProcess = in.readByte() != 0;

            // Same isAT, mTC, tTS, fii order as the writes.
            isAT = in.readInt();
            mTC = in.readInt();
            tTS = in.readInt();
            fii = in.readInt();

            fit = in.readString();
        }
    }

    //------------------------------------------支付宝配置----------------------------------------

    /**
     * 支付宝配置信息类
     */
    public final static class AlipayConfig implements Parcelable {

        /**
         * Defaults for the no-arg constructor: isShow false, position POSITION_NONE, isOnlyZHCN
         * true and apc null.
         */
        public boolean isShow = false;
        /**
         * 支付宝的位置标记
         */
        public int position = POSITION_NONE;
        /**
         * 是否仅对简体中文语言的用户显示
         */
        public boolean isOnlyZHCN = true;
        public String apc;

        public static final Creator<AlipayConfig> CREATOR = new Creator<AlipayConfig>() {
            @Override
            public AlipayConfig createFromParcel(Parcel in) {
                return new AlipayConfig(in);
            }

            @Override
            public AlipayConfig[] newArray(int size) {
                return new AlipayConfig[size];
            }
        };

        /**
         * Compares the three primitives first, then apc null-safely.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || AlipayConfig.class != o.getClass()) {
                return false;
            }

            AlipayConfig that = (AlipayConfig) o;

            if (isShow != that.isShow) {
                return false;
            }
            if (position != that.position) {
                return false;
            }
            if (isOnlyZHCN != that.isOnlyZHCN) {
                return false;
            }
            return apc != null ? apc.equals(that.apc) : that.apc == null;
        }

        /**
         * A default instance hashes to 31. isShow false gives 0; 31*0 + position 0 is 0; 31*0 +
         * isOnlyZHCN 1 is 1; then 31*1 + 0 for the null apc is 31.
         */
        @Override
        public int hashCode() {
            int result = (isShow ? 1 : 0);
            result = 31 * result + position;
            result = 31 * result + (isOnlyZHCN ? 1 : 0);
            result = 31 * result + (apc != null ? apc.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Written as byte, int, byte, string. Parcel values are positional, so the constructor
         * must read isShow, position, isOnlyZHCN and apc in this same sequence, or values land in
         * the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isShow ? 1 : 0));
            dest.writeInt(position);
            dest.writeByte((byte) (isOnlyZHCN ? 1 : 0));
            dest.writeString(apc);
        }

        /**
         * Overwrites all four initializer defaults with the parcelled values, including
         * isOnlyZHCN, whose default is true.
         */
        public AlipayConfig(Parcel in) {
            isShow = in.readByte() != 0;
            position = in.readInt();
            isOnlyZHCN = in.readByte() != 0;
            apc = in.readString();
        }

        public AlipayConfig() {

        }
    }

    //------------------------------------------推广宣传配置----------------------------------------

    /**
     * 运营配置信息类
     */
    public final static class OperationConfig implements Parcelable {

        /**
         * 运营网页url链接
         */
        public String opUrl;
        /**
         * 运营标题
         */
        public String opTitle;
        /**
         * 旧版运营标记
         */
        public boolean isOldOpMark;
        public int im;
        public int imc;

        public static final Creator<OperationConfig> CREATOR = new Creator<OperationConfig>() {
            @Override
            public OperationConfig createFromParcel(Parcel in) {
                return new OperationConfig(in);
            }

            @Override
            public OperationConfig[] newArray(int size) {
                return new OperationConfig[size];
            }
        };

        /**
         * Checks isOldOpMark, im and imc before the two strings, so all five fields take part in
         * equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || OperationConfig.class != o.getClass()) {
                return false;
            }

            OperationConfig that = (OperationConfig) o;
            if (isOldOpMark != that.isOldOpMark) {
                return false;
            }
            if (im != that.im) {
                return false;
            }
            if (imc != that.imc) {
                return false;
            }
            if (opUrl != null ? !opUrl.equals(that.opUrl) : that.opUrl != null) {
                return false;
            }
            return opTitle != null ? opTitle.equals(that.opTitle) : that.opTitle == null;
        }

        /**
         * Hash over the same five fields as equals. A fresh instance (null strings, false, zeros)
         * hashes to 0.
         */
        @Override
        public int hashCode() {
            int result = opUrl != null ? opUrl.hashCode() : 0;
            result = 31 * result + (opTitle != null ? opTitle.hashCode() : 0);
            result = 31 * result + (isOldOpMark ? 1 : 0);
            result = 31 * result + im;
            result = 31 * result + imc;
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is opUrl, opTitle, isOldOpMark, im, imc, which is exactly the read order the
         * constructor expects.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(opUrl);
            dest.writeString(opTitle);
            dest.writeByte((byte) (isOldOpMark ? 1 : 0));
            dest.writeInt(im);
            dest.writeInt(imc);
        }

        /**
         * Reads the five values in written order; any nonzero byte makes isOldOpMark true.
         */
        public OperationConfig(Parcel in) {
            opUrl = in.readString();
            opTitle = in.readString();
            isOldOpMark = in.readByte() != 0;
            im = in.readInt();
            imc = in.readInt();
        }

        /**
         * Every field starts null, false or 0, since none has an initializer.
         */
        public OperationConfig() {

        }
    }

    //------------------------------------------内容联盟配置----------------------------------------

    /**
     * 内容联盟配置信息类
     */
    public final static class AllianceConfig implements Parcelable {
        // ------------------------ 广告 start ------------------------
        /**
         * 是否显示GoogleAd广告
         */
        public boolean isShowGoogleAd = true;
        /**
         * 是否显示兄弟应用
         */
        public boolean isShowBrothers = true;
        /**
         * 全屏广告展示间隔
         */
        public int fullAdInterval = 3;
        /**
         * GoogleAd 提示文案
         */
        public String googleAdTips;
        /**
         * 是否需要显示广告栏目
         */
        public boolean isShowAd = true;
        /**
         * 广告栏目标题
         */
        public String adTitle;
        /**
         * 广告栏目描述
         */
        public String adDesc;
        /**
         * 广告链接
         */
        public String adUrl;
        /**
         * 广告栏目的位置标记
         */
        public int adPosition = POSITION_OTHER;
        /**
         * 是否仅对简体中文语言的用户显示
         */
        public boolean isOnlyZHCN = true;
        // ------------------------ + 广告 end ------------------------

        // ------------------------ 微信联系 start ------------------------

        /**
         * 是否需要显示微信联系栏目
         */
        public boolean isShowWeChat;
        /**
         * 微信联系我们标题
         */
        public String weChatTitle;
        /**
         * 微信联系我们描述
         */
        public String weChatDesc;
        public String weChatId;
        /**
         * 微信联系我们图片链接
         */
        public String weChatImageUrl;
        // ------------------------ + 微信联系 end ------------------------

        // ------------------------ 淘宝 start ------------------------

        /**
         * 淘宝栏目的显示范围，取值见 SHOW_*
         */
        public int showTB = SHOW_NO;
        /**
         * 淘宝栏目的位置标记
         */
        public int tbPosition = POSITION_NONE;
        /**
         * 淘宝名称
         */
        public String tbName;
        /**
         * 淘宝path
         */
        public String tbPath;
        public String tbc;
        /**
         * 淘宝Toast消息
         */
        public String tbToast;
        public String tbId;

        /**
         * 淘宝是否仅提示一次
         */
        public boolean isTBOnlyOnce;
        // ------------------------ + 淘宝 end ------------------------

        // ------------------------ 京东 start ------------------------

        /**
         * 京东栏目的显示范围，取值见 SHOW_*
         */
        public int showJD = SHOW_NO;
        /**
         * 京东栏目的位置标记
         */
        public int jdPosition = POSITION_NONE;
        /**
         * 京东名称
         */
        public String jdName;
        /**
         * 京东path
         */
        public String jdPath;
        public String jdc;
        /**
         * 京东Toast消息
         */
        public String jdToast;
        public String jdId;

        /**
         * 京东是否仅提示一次
         */
        public boolean isJDOnlyOnce;
        // ------------------------ + 京东 end ------------------------


        // ------------------------ 职位推广 start ------------------------

        /**
         * 是否需要显示职位栏目
         */
        public boolean isShowJobs = false;
        /**
         * 职位栏目标题
         */
        public String jobsTitle;
        /**
         * 职位的连接
         */
        public String jobsUrl;
        // ------------------------ + 职位推广 end ------------------------

        public static final Creator<AllianceConfig> CREATOR = new Creator<AllianceConfig>() {
            @Override
            public AllianceConfig createFromParcel(Parcel in) {
                return new AllianceConfig(in);
            }

            @Override
            public AllianceConfig[] newArray(int size) {
                return new AllianceConfig[size];
            }
        };

        /**
         * Compares the fourteen primitive fields first, then the twenty strings null-safely. All
         * 34 fields take part, the same set hashCode uses.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || AllianceConfig.class != o.getClass()) {
                return false;
            }

            AllianceConfig that = (AllianceConfig) o;
            if (isShowGoogleAd != that.isShowGoogleAd) {
                return false;
            }
            if (isShowBrothers != that.isShowBrothers) {
                return false;
            }
            if (fullAdInterval != that.fullAdInterval) {
                return false;
            }
            if (isShowJobs != that.isShowJobs) {
                return false;
            }
            if (isShowAd != that.isShowAd) {
                return false;
            }
            if (isOnlyZHCN != that.isOnlyZHCN) {
                return false;
            }
            if (adPosition != that.adPosition) {
                return false;
            }
            if (isShowWeChat != that.isShowWeChat) {
                return false;
            }


            if (showTB != that.showTB) {
                return false;
            }
            if (tbPosition != that.tbPosition) {
                return false;
            }
            if (isTBOnlyOnce != that.isTBOnlyOnce) {
                return false;
            }

            if (showJD != that.showJD) {
                return false;
            }
            if (jdPosition != that.jdPosition) {
                return false;
            }
            if (isJDOnlyOnce != that.isJDOnlyOnce) {
                return false;
            }
            if (googleAdTips != null ? !googleAdTips.equals(that.googleAdTips) : that.googleAdTips != null) {
                return false;
            }
            if (jobsTitle != null ? !jobsTitle.equals(that.jobsTitle) : that.jobsTitle != null) {
                return false;
            }
            if (jobsUrl != null ? !jobsUrl.equals(that.jobsUrl) : that.jobsUrl != null) {
                return false;
            }
            if (adTitle != null ? !adTitle.equals(that.adTitle) : that.adTitle != null) {
                return false;
            }
            if (adDesc != null ? !adDesc.equals(that.adDesc) : that.adDesc != null) {
                return false;
            }
            if (adUrl != null ? !adUrl.equals(that.adUrl) : that.adUrl != null) {
                return false;
            }

            if (weChatTitle != null ? !weChatTitle.equals(that.weChatTitle) : that.weChatTitle != null) {
                return false;
            }
            if (weChatDesc != null ? !weChatDesc.equals(that.weChatDesc) : that.weChatDesc != null) {
                return false;
            }
            if (weChatId != null ? !weChatId.equals(that.weChatId) : that.weChatId != null) {
                return false;
            }
            if (weChatImageUrl != null ? !weChatImageUrl.equals(that.weChatImageUrl) : that.weChatImageUrl != null) {
                return false;
            }

            if (tbName != null ? !tbName.equals(that.tbName) : that.tbName != null) {
                return false;
            }
            if (tbPath != null ? !tbPath.equals(that.tbPath) : that.tbPath != null) {
                return false;
            }
            if (tbc != null ? !tbc.equals(that.tbc) : that.tbc != null) {
                return false;
            }
            if (tbToast != null ? !tbToast.equals(that.tbToast) : that.tbToast != null) {
                return false;
            }
            if (tbId != null ? !tbId.equals(that.tbId) : that.tbId != null) {
                return false;
            }

            if (jdName != null ? !jdName.equals(that.jdName) : that.jdName != null) {
                return false;
            }
            if (jdPath != null ? !jdPath.equals(that.jdPath) : that.jdPath != null) {
                return false;
            }
            if (jdc != null ? !jdc.equals(that.jdc) : that.jdc != null) {
                return false;
            }
            if (jdToast != null ? !jdToast.equals(that.jdToast) : that.jdToast != null) {
                return false;
            }
            return jdId != null ? jdId.equals(that.jdId) : that.jdId == null;
        }

        /**
         * Folds all 34 fields in the order writeToParcel uses, not the order equals checks them.
         * The order only changes the number produced; equal objects still hash alike because the
         * field set matches equals.
         */
        @Override
        public int hashCode() {
            int result = (isShowGoogleAd ? 1 : 0);
            result = 31 * result + (googleAdTips != null ? googleAdTips.hashCode() : 0);
            result = 31 * result + (isShowBrothers ? 1 : 0);
            result = 31 * result + fullAdInterval;
            result = 31 * result + (isShowJobs ? 1 : 0);
            result = 31 * result + (jobsTitle != null ? jobsTitle.hashCode() : 0);
            result = 31 * result + (jobsUrl != null ? jobsUrl.hashCode() : 0);
            result = 31 * result + (isShowAd ? 1 : 0);
            result = 31 * result + (isOnlyZHCN ? 1 : 0);
            result = 31 * result + (adTitle != null ? adTitle.hashCode() : 0);
            result = 31 * result + (adDesc != null ? adDesc.hashCode() : 0);
            result = 31 * result + (adUrl != null ? adUrl.hashCode() : 0);
            result = 31 * result + adPosition;
            result = 31 * result + (isShowWeChat ? 1 : 0);
            result = 31 * result + (weChatTitle != null ? weChatTitle.hashCode() : 0);
            result = 31 * result + (weChatDesc != null ? weChatDesc.hashCode() : 0);
            result = 31 * result + (weChatId != null ? weChatId.hashCode() : 0);
            result = 31 * result + (weChatImageUrl != null ? weChatImageUrl.hashCode() : 0);

            result = 31 * result + showTB;
            result = 31 * result + tbPosition;
            result = 31 * result + (tbName != null ? tbName.hashCode() : 0);
            result = 31 * result + (tbPath != null ? tbPath.hashCode() : 0);
            result = 31 * result + (tbc != null ? tbc.hashCode() : 0);
            result = 31 * result + (tbToast != null ? tbToast.hashCode() : 0);
            result = 31 * result + (tbId != null ? tbId.hashCode() : 0);
            result = 31 * result + (isTBOnlyOnce ? 1 : 0);

            result = 31 * result + showJD;
            result = 31 * result + jdPosition;
            result = 31 * result + (jdName != null ? jdName.hashCode() : 0);
            result = 31 * result + (jdPath != null ? jdPath.hashCode() : 0);
            result = 31 * result + (jdc != null ? jdc.hashCode() : 0);
            result = 31 * result + (jdToast != null ? jdToast.hashCode() : 0);
            result = 31 * result + (jdId != null ? jdId.hashCode() : 0);
            result = 31 * result + (isJDOnlyOnce ? 1 : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 34 values: the ad, jobs and weChat fields in an order that differs from their
         * declaration order, then the TB block and the JD block, each as int, int, five strings,
         * byte. The constructor reads the identical sequence. Inserting a field in only one of the
         * two methods would shift every later value into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isShowGoogleAd ? 1 : 0));
            dest.writeString(googleAdTips);
            dest.writeByte((byte) (isShowBrothers ? 1 : 0));
            dest.writeInt(fullAdInterval);
            dest.writeByte((byte) (isShowJobs ? 1 : 0));
            dest.writeString(jobsTitle);
            dest.writeString(jobsUrl);
            dest.writeByte((byte) (isShowAd ? 1 : 0));
            dest.writeByte((byte) (isOnlyZHCN ? 1 : 0));
            dest.writeString(adTitle);
            dest.writeString(adDesc);
            dest.writeString(adUrl);
            dest.writeInt(adPosition);
            dest.writeByte((byte) (isShowWeChat ? 1 : 0));
            dest.writeString(weChatTitle);
            dest.writeString(weChatDesc);
            dest.writeString(weChatId);
            dest.writeString(weChatImageUrl);

            // TB block: showTB, tbPosition, tbName, tbPath, tbc, tbToast, tbId, isTBOnlyOnce. The
            // JD block repeats this layout with its own fields.
            dest.writeInt(showTB);
            dest.writeInt(tbPosition);
            dest.writeString(tbName);
            dest.writeString(tbPath);
            dest.writeString(tbc);
            dest.writeString(tbToast);
            dest.writeString(tbId);
            dest.writeByte((byte) (isTBOnlyOnce ? 1 : 0));

            dest.writeInt(showJD);
            dest.writeInt(jdPosition);
            dest.writeString(jdName);
            dest.writeString(jdPath);
            dest.writeString(jdc);
            dest.writeString(jdToast);
            dest.writeString(jdId);
            dest.writeByte((byte) (isJDOnlyOnce ? 1 : 0));
        }

        /**
         * Reads back exactly the sequence writeToParcel produced and reassigns every field, so
         * each initializer default is replaced by the parcelled value.
         */
        public AllianceConfig(Parcel in) {
            isShowGoogleAd = in.readByte() != 0;
            googleAdTips = in.readString();
            isShowBrothers = in.readByte() != 0;
            fullAdInterval = in.readInt();
            isShowJobs = in.readByte() != 0;
            jobsTitle = in.readString();
            jobsUrl = in.readString();
            isShowAd = in.readByte() != 0;
            isOnlyZHCN = in.readByte() != 0;
            adTitle = in.readString();
            adDesc = in.readString();
            adUrl = in.readString();
            adPosition = in.readInt();
            isShowWeChat = in.readByte() != 0;
            weChatTitle = in.readString();
            weChatDesc = in.readString();
            weChatId = in.readString();
            weChatImageUrl = in.readString();

            showTB = in.readInt();
            tbPosition = in.readInt();
            tbName = in.readString();
            tbPath = in.readString();
            tbc = in.readString();
            tbToast = in.readString();
            tbId = in.readString();
            isTBOnlyOnce = in.readByte() != 0;

            showJD = in.readInt();
            jdPosition = in.readInt();
            jdName = in.readString();
            jdPath = in.readString();
            jdc = in.readString();
            jdToast = in.readString();
            jdId = in.readString();
            isJDOnlyOnce = in.readByte() != 0;
        }

        /**
         * Keeps the initializer defaults: isShowGoogleAd, isShowBrothers, isShowAd and isOnlyZHCN
         * true, fullAdInterval 3, adPosition POSITION_OTHER, showTB and showJD SHOW_NO, tbPosition
         * and jdPosition POSITION_NONE, and isShowJobs false.
         */
        public AllianceConfig() {

        }
    }

    //------------------------------------------更新信息配置----------------------------------------

    /**
     * 版本更新配置信息类
     */
    public final static class UpdateConfig implements Parcelable {
        /**
         * 本地下载有效时间
         */
        @com.alibaba.fastjson.annotation.JSONField(name = "localDownloadValidTime")
        public long localDlValidTime = -1;

        /**
         * 检查间隔
         */
        public long checkInterval;

        public static final Creator<UpdateConfig> CREATOR = new Creator<UpdateConfig>() {
            @Override
            public UpdateConfig createFromParcel(Parcel in) {
                return new UpdateConfig(in);
            }

            @Override
            public UpdateConfig[] newArray(int size) {
                return new UpdateConfig[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // Uses instanceof instead of the exact-class test found in the other classes. Because
            // UpdateConfig is final, the two agree, and instanceof returns false for null, so no
            // separate null check is needed.
            if (!(o instanceof UpdateConfig)) {
                return false;
            }

            UpdateConfig that = (UpdateConfig) o;
            if (localDlValidTime != that.localDlValidTime) {
                return false;
            }
            return checkInterval == that.checkInterval;
        }

        /**
         * Folds each long into an int by XOR-ing its high and low halves. Example for the
         * defaults: localDlValidTime -1 is 0xFFFFFFFFFFFFFFFF, and XOR with 0x00000000FFFFFFFF
         * gives 0xFFFFFFFF00000000, whose low int is 0. checkInterval 0 also gives 0, so a default
         * instance hashes to 0*31 + 0 = 0. The cast applies before the multiply.
         */
        @Override
        public int hashCode() {
            return (int) (localDlValidTime ^ (localDlValidTime >>> 32)) * 31 +
                (int) (checkInterval ^ (checkInterval >>> 32));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two longs, localDlValidTime then checkInterval; the constructor reads them in that order
         * with readLong.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(localDlValidTime);
            dest.writeLong(checkInterval);
        }

        public UpdateConfig(Parcel in) {
            localDlValidTime = in.readLong();
            checkInterval = in.readLong();
        }

        /**
         * Keeps localDlValidTime at -1 and checkInterval at 0. The fastjson JSONField annotation
         * sets localDlValidTime's JSON key to localDownloadValidTime, so JSON text must use that
         * longer key for this field.
         */
        public UpdateConfig() {

        }
    }

    //------------------------------------------捐款商品配置----------------------------------------

    /**
     * 捐款商品信息类
     */
    public final static class DonationConfig implements Parcelable {

        public boolean isShow;
        /**
         * 商品名称
         */
        public String name;
        /**
         * 主标题
         */
        public String title;
        /**
         * 描述
         */
        public String desc;
        /**
         * 商品的卖点
         */
        public String attraction;
        /**
         * 商品的图标
         */
        public String iconUrl;
        /**
         * 包名
         */
        public String packageName;
        /**
         * 包地址
         */
        public String packageUrl;
        /**
         * 版本号
         */
        public String version;
        /**
         * 版本代码
         */
        public int versionCode;
        /**
         * 捐款打折标记
         */
        public boolean isPromotion;
        /**
         * 捐款打折标记Id
         */
        public int promotionId;
        /**
         * 商品折扣标签
         */
        public String promotionRate;
        /**
         * 商品价钱
         */
        public String price;
        /**
         * 商品原价
         */
        public String normalPrice;
        /**
         * 活动开始日期
         */
        public String beginDate;
        /**
         * 活动结束日期
         */
        public String endDate;

        public static final Creator<DonationConfig> CREATOR = new Creator<DonationConfig>() {
            @Override
            public DonationConfig createFromParcel(Parcel in) {
                return new DonationConfig(in);
            }

            @Override
            public DonationConfig[] newArray(int size) {
                return new DonationConfig[size];
            }
        };

        /**
         * Checks the four primitives (isShow, versionCode, isPromotion, promotionId) first, then
         * all thirteen strings null-safely. Prices and dates are strings, so equality is textual:
         * "9.9" and "9.90" differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || DonationConfig.class != o.getClass()) {
                return false;
            }

            DonationConfig that = (DonationConfig) o;
            if (isShow != that.isShow) {
                return false;
            }
            if (versionCode != that.versionCode) {
                return false;
            }
            if (isPromotion != that.isPromotion) {
                return false;
            }
            if (promotionId != that.promotionId) {
                return false;
            }
            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            if (title != null ? !title.equals(that.title) : that.title != null) {
                return false;
            }
            if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) {
                return false;
            }
            if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null) {
                return false;
            }
            if (version != null ? !version.equals(that.version) : that.version != null) {
                return false;
            }
            if (packageUrl != null ? !packageUrl.equals(that.packageUrl) : that.packageUrl != null) {
                return false;
            }
            if (attraction != null ? !attraction.equals(that.attraction) : that.attraction != null) {
                return false;
            }
            if (desc != null ? !desc.equals(that.desc) : that.desc != null) {
                return false;
            }
            if (promotionRate != null ? !promotionRate.equals(that.promotionRate) : that.promotionRate != null) {
                return false;
            }
            if (price != null ? !price.equals(that.price) : that.price != null) {
                return false;
            }
            if (normalPrice != null ? !normalPrice.equals(that.normalPrice) : that.normalPrice != null) {
                return false;
            }
            if (beginDate != null ? !beginDate.equals(that.beginDate) : that.beginDate != null) {
                return false;
            }
            return endDate != null ? endDate.equals(that.endDate) : that.endDate == null;
        }

        /**
         * Folds the same seventeen fields as equals, in the order writeToParcel writes them. A
         * default instance (all null, false, 0) hashes to 0.
         */
        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
            result = 31 * result + (isShow ? 1 : 0);
            result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
            result = 31 * result + (version != null ? version.hashCode() : 0);
            result = 31 * result + versionCode;
            result = 31 * result + (packageUrl != null ? packageUrl.hashCode() : 0);
            result = 31 * result + (attraction != null ? attraction.hashCode() : 0);
            result = 31 * result + (desc != null ? desc.hashCode() : 0);
            result = 31 * result + (isPromotion ? 1 : 0);
            result = 31 * result + promotionId;
            result = 31 * result + (promotionRate != null ? promotionRate.hashCode() : 0);
            result = 31 * result + (price != null ? price.hashCode() : 0);
            result = 31 * result + (normalPrice != null ? normalPrice.hashCode() : 0);
            result = 31 * result + (beginDate != null ? beginDate.hashCode() : 0);
            result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name, title and iconUrl, then the isShow byte, then the remaining fields in the
         * order the constructor reads them. Price and date fields travel as strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(iconUrl);
            dest.writeByte((byte) (isShow ? 1 : 0));

            dest.writeString(packageName);
            dest.writeString(version);
            dest.writeInt(versionCode);
            dest.writeString(packageUrl);
            dest.writeString(attraction);
            dest.writeString(desc);
            dest.writeByte((byte) (isPromotion ? 1 : 0));
            dest.writeInt(promotionId);
            dest.writeString(promotionRate);
            dest.writeString(price);
            dest.writeString(normalPrice);
            dest.writeString(beginDate);
            dest.writeString(endDate);
        }

        /**
         * Reads the same seventeen values in written order; readString returns null wherever a
         * null was written.
         */
        public DonationConfig(Parcel in) {
            name = in.readString();
            title = in.readString();
            iconUrl = in.readString();
            isShow = in.readByte() != 0;

            packageName = in.readString();
            version = in.readString();
            versionCode = in.readInt();
            packageUrl = in.readString();
            attraction = in.readString();
            desc = in.readString();
            isPromotion = in.readByte() != 0;
            promotionId = in.readInt();
            promotionRate = in.readString();
            price = in.readString();
            normalPrice = in.readString();
            beginDate = in.readString();
            endDate = in.readString();
        }

        public DonationConfig() {

        }
    }

    //------------------------------------------网络配置----------------------------------------

    /**
     * 网络配置信息类
     */
    public final static class NetConfig implements Parcelable {

        /**
         * 网络模块的UA信息
         */
        public String ua;
        /**
         * 网页模块的UA信息
         */
        public String webUA;
        /**
         * 网络模块的UASuffix信息
         */
        public String uaSuffix;
        /**
         * 网页模块的UASuffix信息
         */
        public String webUASuffix;

        /**
         * 缓存大小信息,-1默认
         */
        public long cacheSize = -1;

        /**
         * 缓存文件名
         */
        public String cacheFileName;

        /**
         * 离线状态下仍可使用的陈旧缓存的最大时长，-1默认
         */
        public long outLineMaxStale = -1;

        /**
         * Defaults to true. Like the -1 defaults of cacheSize and outLineMaxStale, it holds only
         * for instances built with the no-arg constructor, because the Parcel constructor
         * reassigns it.
         */
        public boolean isCodeKKHttps = true;

        public static final Creator<NetConfig> CREATOR = new Creator<NetConfig>() {
            @Override
            public NetConfig createFromParcel(Parcel in) {
                return new NetConfig(in);
            }

            @Override
            public NetConfig[] newArray(int size) {
                return new NetConfig[size];
            }
        };

        /**
         * Checks cacheSize, outLineMaxStale and isCodeKKHttps first, then the five strings
         * null-safely.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || NetConfig.class != o.getClass()) {
                return false;
            }

            NetConfig netConfig = (NetConfig) o;
            if (cacheSize != netConfig.cacheSize) {
                return false;
            }
            if (outLineMaxStale != netConfig.outLineMaxStale) {
                return false;
            }
            if (isCodeKKHttps != netConfig.isCodeKKHttps) {
                return false;
            }
            if (ua != null ? !ua.equals(netConfig.ua) : netConfig.ua != null) {
                return false;
            }
            if (webUA != null ? !webUA.equals(netConfig.webUA) : netConfig.webUA != null) {
                return false;
            }
            if (uaSuffix != null ? !uaSuffix.equals(netConfig.uaSuffix) : netConfig.uaSuffix != null) {
                return false;
            }
            if (webUASuffix != null ? !webUASuffix.equals(netConfig.webUASuffix)
                : netConfig.webUASuffix != null) {
                return false;
            }
            return cacheFileName != null ? cacheFileName.equals(netConfig.cacheFileName)
                : netConfig.cacheFileName == null;
        }

        /**
         * Folds the longs by XOR of their halves, so the -1 defaults of cacheSize and
         * outLineMaxStale each contribute 0. A default instance therefore hashes to 1: every
         * earlier step stays 0, and the last is 31*0 + 1 for isCodeKKHttps true.
         */
        @Override
        public int hashCode() {
            int result = ua != null ? ua.hashCode() : 0;
            result = 31 * result + (webUA != null ? webUA.hashCode() : 0);
            result = 31 * result + (uaSuffix != null ? uaSuffix.hashCode() : 0);
            result = 31 * result + (webUASuffix != null ? webUASuffix.hashCode() : 0);
            result = 31 * result + (int) (cacheSize ^ (cacheSize >>> 32));
            result = 31 * result + (cacheFileName != null ? cacheFileName.hashCode() : 0);
            result = 31 * result + (int) (outLineMaxStale ^ (outLineMaxStale >>> 32));
            result = 31 * result + (isCodeKKHttps ? 1 : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order: ua, webUA, uaSuffix, webUASuffix, cacheSize, cacheFileName, outLineMaxStale,
         * isCodeKKHttps. The constructor must call readLong at exactly the two positions written
         * with writeLong.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ua);
            dest.writeString(webUA);
            dest.writeString(uaSuffix);
            dest.writeString(webUASuffix);
            dest.writeLong(cacheSize);
            dest.writeString(cacheFileName);
            dest.writeLong(outLineMaxStale);
            dest.writeByte((byte) (isCodeKKHttps ? 1 : 0));
        }

        /**
         * Reassigns all eight fields, replacing the -1 and true defaults with the parcelled
         * values.
         */
        public NetConfig(Parcel in) {
            ua = in.readString();
            webUA = in.readString();
            uaSuffix = in.readString();
            webUASuffix = in.readString();
            cacheSize = in.readLong();
            cacheFileName = in.readString();
            outLineMaxStale = in.readLong();
            isCodeKKHttps = in.readByte() != 0;
        }

        /**
         * Keeps cacheSize and outLineMaxStale at -1 and isCodeKKHttps true; the strings start
         * null.
         */
        public NetConfig() {

        }
    }

    //------------------------------------------Parcelable----------------------------------------

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        // Rebuilds the whole tree through the Parcel constructor, which in turn rebuilds each
        // section through that section's CREATOR.
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    /**
     * Deep value equality: requestInterval first, then each section through its own equals, with
     * two null sections counting as equal. Two separately built trees with the same field values
     * therefore compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || AppConfig.class != o.getClass()) {
            return false;
        }

        AppConfig appConfig = (AppConfig) o;
        // A cheap primitive check that returns before any section is walked when the intervals
        // differ.
        if (requestInterval != appConfig.requestInterval) {
            return false;
        }
        if (net != null ? !net.equals(appConfig.net) : appConfig.net != null) {
            return false;
        }
        if (alliance != null ? !alliance.equals(appConfig.alliance) : appConfig.alliance != null) {
            return false;
        }
        if (update != null ? !update.equals(appConfig.update) : appConfig.update != null) {
            return false;
        }
        if (donation != null ? !donation.equals(appConfig.donation) : appConfig.donation != null) {
            return false;
        }
        if (codekk != null ? !codekk.equals(appConfig.codekk) : appConfig.codekk != null) {
            return false;
        }
        if (alipay != null ? !alipay.equals(appConfig.alipay) : appConfig.alipay != null) {
            return false;
        }
        if (devTools != null ? !devTools.equals(appConfig.devTools) : appConfig.devTools != null) {
            return false;
        }
        return agreement != null ? agreement.equals(appConfig.agreement)
            : appConfig.agreement == null;
    }

    /**
     * Combines the section hashes, using 0 for a null section, then requestInterval folded by XOR
     * of its halves, which keeps it consistent with equals. Example: with only net set to a
     * default NetConfig (hash 1) and everything else null or 0, the result is 1 multiplied by 31
     * eight times, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int result = net != null ? net.hashCode() : 0;
        result = 31 * result + (alliance != null ? alliance.hashCode() : 0);
        result = 31 * result + (update != null ? update.hashCode() : 0);
        result = 31 * result + (donation != null ? donation.hashCode() : 0);
        result = 31 * result + (codekk != null ? codekk.hashCode() : 0);
        result = 31 * result + (alipay != null ? alipay.hashCode() : 0);
        result = 31 * result + (devTools != null ? devTools.hashCode() : 0);
        result = 31 * result + (agreement != null ? agreement.hashCode() : 0);
        result = 31 * result + (int) (requestInterval ^ (requestInterval >>> 32));
        return result;
    }

    /**
     * Returns 0 because no section holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeParcelable records the section's class name before its data, or a null marker for
     * a null section, so the reader can rebuild it or return null. The sections go out in a fixed
     * order, followed by requestInterval as a long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(net, flags);

        dest.writeParcelable(alliance, flags);
        dest.writeParcelable(update, flags);
        dest.writeParcelable(donation, flags);
        dest.writeParcelable(codekk, flags);
        dest.writeParcelable(alipay, flags);
        dest.writeParcelable(devTools, flags);
        dest.writeParcelable(agreement, flags);

        dest.writeLong(requestInterval);
    }

    /**
     * Reads the sections in the order they were written. readParcelable resolves each CREATOR
     * through the class loader passed in; these nested classes belong to AppConfig, so each loader
     * can find them. A null marker yields a null section.
     */
    public AppConfig(Parcel in) {
        net = in.readParcelable(NetConfig.class.getClassLoader());

        alliance = in.readParcelable(AllianceConfig.class.getClassLoader());
        update = in.readParcelable(UpdateConfig.class.getClassLoader());
        donation = in.readParcelable(DonationConfig.class.getClassLoader());
        codekk = in.readParcelable(OperationConfig.class.getClassLoader());
        alipay = in.readParcelable(AlipayConfig.class.getClassLoader());
        devTools = in.readParcelable(DevToolsConfig.class.getClassLoader());
        agreement = in.readParcelable(AgreementInfo.class.getClassLoader());

        // Must be read last because it was written last; reading it earlier would take its bytes
        // from a section's data.
        requestInterval = in.readLong();
    }

    /**
     * Creates an empty root: every section null and requestInterval 0.
     */
    public AppConfig() {

    }
}
