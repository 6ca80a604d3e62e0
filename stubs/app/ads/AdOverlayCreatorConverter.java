// Stand-in for Google Mobile Ads (play-services-ads): turns the remote ad overlay creator's binder into its interface.
package app.ads;

public final class AdOverlayCreatorConverter {
    public static final AdOverlayCreatorConverter INSTANCE = new AdOverlayCreatorConverter();
}
