// Stand-in for Google Mobile Ads (play-services-ads) internal type: the reader of a stream's program map section.
package sections;

import com.google.android.gms.internal.ads.zzaal;
import com.google.android.gms.internal.ads.zzaja;
import com.google.android.gms.internal.ads.zzajj;
import com.google.android.gms.internal.ads.zzajn;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.internal.ads.zzff;

public final class ProgramSectionReader implements zzaja {
    public final zzajj extractor;
    public final int pid;

    public ProgramSectionReader(zzajj extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }

    /** No ad video is played here, so its program sections are not read. */
    @Override
    public void zza(zzey section) {
    }

    @Override
    public void zzb(zzff adjuster, zzaal output, zzajn trackIds) {
    }
}
