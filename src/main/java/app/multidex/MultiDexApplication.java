/*
 * Installs secondary dex files while the base context is attached, before onCreate, on VMs that
 * lack native multidex support. On capable VMs nothing is done.
 */
package app.multidex;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;

public class MultiDexApplication extends Application {
	
	@Override
	public final void attachBaseContext(Context base){
		super.attachBaseContext(base);
		if (!MultiDexHelper.isVmMultidexCapable) {
			Exception ex = null;
			ApplicationInfo applicationInfo = null;
			try {
				try {
					applicationInfo = getApplicationInfo();
				} catch (RuntimeException ignored) {
					// Ignored.
				}
				// If ApplicationInfo could not be read, the install is skipped without error.
				if (applicationInfo != null) {
					File sourceApk = new File(applicationInfo.sourceDir);
					File dataDir = new File(applicationInfo.dataDir);
					MultiDexHelper.install(this, sourceApk, dataDir);
				}
			} catch (Exception e) {
				ex = e;
			}
			// Any install failure is logged and rethrown as RuntimeException, so app startup
			// fails.
			if (ex != null) {
				Log.e("MultiDex","MultiDex installation failure", ex);
				throw new RuntimeException("MultiDex installation failed ("
						+ ex.getMessage() + ").");
			}
		}
	}

}
