/*
 * Declares the calls an ads ClientApi implementation answers. Each call takes the caller's wrapped
 * object first and returns a remote interface: a settings manager, an out-of-context tester, an ad
 * loader builder, one of several ad managers, or internal zz types. Every method declares
 * RemoteException.
 */
package app.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbep;
import com.google.android.gms.internal.ads.zzbja;
import com.google.android.gms.internal.ads.zzbjd;
import com.google.android.gms.internal.ads.zzbnt;
import com.google.android.gms.internal.ads.zzbrj;
import com.google.android.gms.internal.ads.zzbrq;
import com.google.android.gms.internal.ads.zzbvk;
import com.google.android.gms.internal.ads.zzbyf;

import app.remote.RemoteObject;

/**
 * Interface to the ads implementation.
 */
public interface ClientApi extends IInterface {
    AdsSettingsManager zzg(RemoteObject wrapper, int i) throws RemoteException;

    OutOfContextTester e(RemoteObject wrapper, zzbnt zzbnt, int i) throws RemoteException;

    AdLoaderBuilder v(RemoteObject wrapper, String str, zzbnt zzbnt, int i) throws RemoteException;

    /**
     * Four methods return an AdManager. h takes only the size, string and int, while i, y and D
     * also take a zzbnt argument before the int.
     */
    AdManager h(RemoteObject wrapper, AdSizeParcel adSize, String str, int i) throws RemoteException;

    AdManager i(RemoteObject wrapper, AdSizeParcel adSize, String str, zzbnt zzbnt, int i) throws RemoteException;

    AdManager y(RemoteObject wrapper, AdSizeParcel adSize, String str, zzbnt zzbnt, int i) throws RemoteException;

    AdManager D(RemoteObject wrapper, AdSizeParcel adSize, String str, zzbnt zzbnt, int i) throws RemoteException;

    /**
     * z is the only call that takes two wrapped objects.
     */
    zzbep z(RemoteObject wrapper, RemoteObject secondWrapper) throws RemoteException;

    zzbrj E(RemoteObject wrapper, zzbnt zzbnt, int i) throws RemoteException;

    /**
     * zzm takes only the wrapper; AdOverlayBroker calls it with the wrapped activity.
     */
    zzbrq zzm(RemoteObject wrapper) throws RemoteException;

    zzbyf G(RemoteObject wrapper, zzbnt zzbnt, int i) throws RemoteException;

    zzbvk H(RemoteObject wrapper, String str, zzbnt zzbnt, int i) throws RemoteException;

    /**
     * u is the only call that takes a trailing zzbja argument after the int.
     */
    zzbjd u(RemoteObject wrapper, zzbnt zzbnt, int i, zzbja zzbja) throws RemoteException;
}
