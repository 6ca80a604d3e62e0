// Stand-in for Google Mobile Ads (play-services-ads): the binder stub of an ad load callback.
package app.ads;

public abstract class AdLoadCallbackStub {
    public abstract void zzb(AdErrorParcel error);

    public abstract void zzc();
}
