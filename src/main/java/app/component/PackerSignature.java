/*
 * Keeps a static table of app packers, each entry pairing a packer's name resource with a kind and
 * the names that identify it. The table is filled once by the static initializer, when the class
 * is first used, and shared by all callers through the signatures list. Kind 1 entries hold fully
 * qualified class names, kind 2 holds a class name without a package, and kind 3 holds file names,
 * mostly .so libraries. A packer may have several entries, one per kind, and some have only a file
 * entry.
 */
package app.component;

import com.codekk.appviewer.R;

import java.util.ArrayList;

/**
 * Known app packers: the packer's name resource, a kind and the class or file names that identify it.
 */
public final class PackerSignature {

    /**
     * Public and mutable, so any caller can change the table for everyone; the same packer name
     * resource occurs in more than one entry.
     */
    public static final ArrayList<PackerSignature> signatures = new ArrayList<>();
    /**
     * Starts false and is not changed in this class.
     */
    public static boolean loaded = false;

    /**
     * Not set by the constructor, so it stays null until assigned outside it.
     */
    public String label;

    public int nameResId;
    /**
     * Only the values 1, 2 and 3 occur in the table below.
     */
    public int kind;

    /**
     * The array is stored as passed, with no copy or check for empty or null.
     */
    public String[] names;

    public PackerSignature(int nameResId, int kind, String[] names) {
        this.nameResId = nameResId;
        this.kind = kind;
        this.names = names;
    }

    static {
        // Entries go in packer by packer, the class entry before the file entry where both exist.
        signatures.add(new PackerSignature(R.string.app_p_bangcle, 1, new String[]{"com.SecShell.SecShell.ApplicationWrapper", "com.secshell.shellwrapper.SecAppWrapper"}));
        signatures.add(new PackerSignature(R.string.app_p_bangcle, 3, new String[]{"libsecexe.so", "libsecmain.so", "libSecShell.so", "libSecShell_x86.so", "libSecShell_art.so"}));

        signatures.add(new PackerSignature(R.string.app_p_bangcle_enter, 1, new String[]{"com.secneo.apkwrapper.AW", "com.secneo.apkwrapper.ApplicationWrapper"}));
        signatures.add(new PackerSignature(R.string.app_p_bangcle_enter, 3, new String[]{"libDexHelper.so", "libDexHelper-x86.so"}));

        signatures.add(new PackerSignature(R.string.app_p_360, 1, new String[]{"com.stub.StubApp"}));
        // The same library appears under several suffixes such as _x86, _a64, _x64 and _art, each
        // listed as its own file name.
        signatures.add(new PackerSignature(R.string.app_p_360, 3, new String[]{"libprotectClass.so", "libjiagu.so", "libjiagu_ls.so", "libjiagu_art.so", "libjiagu_x86.so", "libjiagu_a64.so", "libjiagu_x64.so", "libjgdtc.so", "libjgdtc_x86.so", "libjgdtc_a64.so", "libjgdtc_x64.so", "libjgdtc_art.so"}));

        signatures.add(new PackerSignature(R.string.app_p_ijiami, 1, new String[]{"s.h.e.l.l.S", "com.shell.SuperApplication"}));
        // libexec.so is also listed under app_p_qq, so this file name on its own does not point to
        // one packer.
        signatures.add(new PackerSignature(R.string.app_p_ijiami, 3, new String[]{"libexec.so", "libexecmain.so", "ijiami.dat"}));

        // These packers, like app_p_netease_yidun, have only a kind 3 file entry and no class
        // entry.
        signatures.add(new PackerSignature(R.string.app_p_tongfudun, 3, new String[]{"libegis.so", "libNSaferOnly.so"}));
        signatures.add(new PackerSignature(R.string.app_p_najia, 3, new String[]{"libchaosvmp.so", "libcdog.so", "libddog.so", "libedog.so", "libfdog.so"}));
        signatures.add(new PackerSignature(R.string.app_p_wangqin, 3, new String[]{"libnqshield.so"}));

        signatures.add(new PackerSignature(R.string.app_p_qq, 1, new String[]{"com.tencent.StubShell.TxAppEntry"}));
        signatures.add(new PackerSignature(R.string.app_p_qq, 3, new String[]{"liblegudb.so", "libtup.so", "libexec.so", "libshell.so"}));

        signatures.add(new PackerSignature(R.string.app_p_baidu, 1, new String[]{"com.baidu.protect.StubApplication"}));
        signatures.add(new PackerSignature(R.string.app_p_baidu, 3, new String[]{"libbaiduprotect.so", "libbaiduprotect_x86.so", "libbaiduprotect_art.so"}));

        signatures.add(new PackerSignature(R.string.app_p_secidea, 1, new String[]{"c.b.c.b"}));
        signatures.add(new PackerSignature(R.string.app_p_secidea, 3, new String[]{"libitsec.so"}));

        signatures.add(new PackerSignature(R.string.app_p_jiwei, 1, new String[]{"com.Kiwisec.KiwiSecApplication", "com.Kiwisec.ProxyApplication"}));
        signatures.add(new PackerSignature(R.string.app_p_jiwei, 3, new String[]{"libkwscmm.so", "libkwscr.so", "libkwslinker.so", "libkwslinker.dat"}));

        signatures.add(new PackerSignature(R.string.app_p_dingxiang, 1, new String[]{"cn.securitystack.stee.AppStub"}));
        signatures.add(new PackerSignature(R.string.app_p_dingxiang, 3, new String[]{"libx3g.so"}));

        signatures.add(new PackerSignature(R.string.app_p_apktoolplus, 1, new String[]{"com.linchaolong.apktoolplus.jiagu.ProxyApplication"}));
        signatures.add(new PackerSignature(R.string.app_p_apktoolplus, 3, new String[]{"libapktoolplus_jiagu.so"}));

        signatures.add(new PackerSignature(R.string.app_p_coralsec, 1, new String[]{"com.coral.util.StubApplication"}));
        signatures.add(new PackerSignature(R.string.app_p_coralsec, 3, new String[]{"libreincp_x86.so", "libreincp.so"}));

        signatures.add(new PackerSignature(R.string.app_p_moguyun, 1, new String[]{"com.mogosec.AppMgr"}));
        signatures.add(new PackerSignature(R.string.app_p_moguyun, 3, new String[]{"libcmvmp.so", "libmogosec_dex.so", "libmogosec_sodecrypt.so", "libmogosecurity.so"}));

        // The only kind 2 entry, and its name has no package part.
        signatures.add(new PackerSignature(R.string.app_p_tencent_yaq, 2, new String[]{"MyWrapperProxyApplication"}));
        signatures.add(new PackerSignature(R.string.app_p_tencent_yaq, 3, new String[]{"libtosprotection.armeabi.so", "libtosprotection.armeabi-v7a.so", "libtosprotection.x86.so"}));

        signatures.add(new PackerSignature(R.string.app_p_netease_yidun, 3, new String[]{"libnesec.so"}));
    }
}
