/*
 * One object type serves several roles, and kind tells how the untyped primary and secondary slots
 * are read. Kind 0 holds a KeyValueDbHelper and its writable database in the static instance used
 * by KeyValueProvider. Kind 7 holds a file channel and its lock from acquireLock, which release
 * frees. Kind 2 holds a zzex and a zzajj that zza(zzey) fills, and kind 5 holds a zzfdm owner and
 * a zzfda request for the two callbacks. lookupValue reads primary as a SettingsSource and
 * secondary as a key, and calling a method on a holder of the wrong kind fails at its casts.
 */
package app.keyvalue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.zzaal;
import com.google.android.gms.internal.ads.zzaja;
import com.google.android.gms.internal.ads.zzajb;
import com.google.android.gms.internal.ads.zzajj;
import com.google.android.gms.internal.ads.zzajn;
import com.google.android.gms.internal.ads.zzbid;
import com.google.android.gms.internal.ads.zzbpk;
import com.google.android.gms.internal.ads.zzbzo;
import com.google.android.gms.internal.ads.zzcew;
import com.google.android.gms.internal.ads.zzex;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.internal.ads.zzfda;
import com.google.android.gms.internal.ads.zzfdm;
import com.google.android.gms.internal.ads.zzff;
import com.google.android.gms.internal.ads.zzfve;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;

import ads.common.AdFailure;
import app.ads2.MediationCallback;
import ads.mediation.AdErrorListener;

import sections.ProgramSectionReader;

import settings.SettingsCache;
import settings.SettingsObserver;
import settings.SettingsSource;

public final class SharedResourceHolder implements AdErrorListener, zzaja, MediationCallback, zzfve {

    /**
     * Volatile, so KeyValueProvider's double-checked creation publishes a fully built holder to
     * other threads.
     */
    public static volatile SharedResourceHolder instance;

    // Role of this instance; decides how primary and secondary are used.
    public final int kind;

    public Object primary;
    public Object secondary;

    public SharedResourceHolder(Context context) {
        this.kind = 0;

        KeyValueDbHelper dbHelper = new KeyValueDbHelper(context);
        this.primary = dbHelper;
        // getWritableDatabase opens or creates cl.db and runs KeyValueDbHelper.onCreate on first
        // use, so this constructor does disk I/O on the calling thread.
        this.secondary = dbHelper.getWritableDatabase();
    }

    /**
     * The two generic constructors differ only in argument order; kind 4, which no dedicated
     * constructor sets, can only come through them.
     */
    public SharedResourceHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public SharedResourceHolder(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public SharedResourceHolder(zzajj extractor) {
        this.kind = 2;
        this.secondary = extractor;
        // The 4-byte array matches the length 4 that zza(zzey) passes to zzA on every loop pass.
        this.primary = new zzex(new byte[4], 4);
    }

    public SharedResourceHolder(zzfdm owner, zzfda request) {
        this.kind = 5;
        this.secondary = owner;
        this.primary = request;
    }

    @Override
    public final void onAdError(AdFailure adError) {
        // A RemoteException from the call is handed to zzbzo.zzh instead of leaving the listener.
        try {
            ((zzbpk) this.primary).zzf(adError.toInternal());
        } catch (RemoteException e) {
            zzbzo.zzh("", e);
        }
    }

    @Override
    public final void zza(zzey buffer) {
        if (buffer.zzk() != 0) {
            return;
        }
        if ((buffer.zzk() & 0x80) == 0) {
            return;
        }
        buffer.zzG(6);
        // The pass count is zza()/4; for example 12 gives three passes, and so does 14, because
        // integer division drops the remainder.
        int skip = buffer.zza() / 4;

        // After all passes, the entry under key 0 is removed from e.
        for (int i = 0; i < skip; ++i) {
            buffer.zzA((zzex) this.primary, 4);
            int number = ((zzex) this.primary).zzd(16);
            ((zzex) this.primary).zzl(3);
            // A zero number takes the zzl(13) path and registers nothing; a nonzero one yields a
            // sectionId.
            if (number == 0) {
                ((zzex) this.primary).zzl(13);
            } else {
                int sectionId = ((zzex) this.primary).zzd(13);
                // A reader is added only when none exists for sectionId, so a repeated id keeps
                // its first ProgramSectionReader.
                if (((zzajj) this.secondary).e.get(sectionId) == null) {
                    zzajj target = (zzajj) this.secondary;
                    target.e.put(sectionId, new zzajb(new ProgramSectionReader(target, sectionId)));
                }
            }
        }
        ((zzajj) this.secondary).e.remove(0);
    }

    @Override
    public final void zzb(zzff adjuster, zzaal output, zzajn trackIds) {
    }

    public static SharedResourceHolder acquireLock(Context context) {
        FileChannel fileChannel = null;
        FileLock lock = null;
        try {
            // The lock file lives in the app's files directory. FileChannel.lock() blocks until an
            // exclusive lock on the whole file is granted, which includes waiting for other
            // processes.
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            lock = fileChannel.lock();
            return new SharedResourceHolder(7, fileChannel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Valid only on a kind 7 holder from acquireLock. The lock is released before its channel is
     * closed, and an I/O error is logged, not thrown.
     */
    public final void release() {
        try {
            ((FileLock) secondary).release();
            ((FileChannel) primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override
    public final void zza(Throwable t) {

        // Kind 4 ignores failures; every other kind forwards t together with the request through
        // the owner's f.c.zzb.
        switch (kind) {
            case 4:
                break;
            default:
                ((zzfdm) this.secondary).f.c.zzb((zzfda) this.primary, t);
        }

    }

    @Override
    public final void zzb(Object o) {
        // Kind 4 calls zzau on the received object with primary as a String and secondary as a
        // zzbid. Other kinds report the request through f.c.zzd and ignore o.
        switch (kind) {
            case 4:
                ((zzcew) o).zzau((String) this.primary, (zzbid) this.secondary);
                break;
            default:
                ((zzfdm) this.secondary).f.c.zzd((zzfda) this.primary);
        }

    }

    public final Object lookupValue() {
        Class<SettingsCache> cacheClass = SettingsCache.class;
        SettingsSource source = (SettingsSource) this.primary;
        String key = (String) this.secondary;
        ContentResolver contentResolver = source.context.getContentResolver();
        Object version;
        // Cache state is read and reset under the SettingsCache class lock. The first call creates
        // the map and the version token and registers a SettingsObserver on contentUri, including
        // descendant URIs. When invalidated is set, every typed map is cleared and a new token
        // replaces the old one.
        synchronized (cacheClass) {
            if (SettingsCache.values == null) {
                SettingsCache.invalidated.set(false);
                SettingsCache.values = new HashMap();
                SettingsCache.version = new Object();
                contentResolver.registerContentObserver(SettingsCache.contentUri, true, new SettingsObserver());
            } else if (SettingsCache.invalidated.getAndSet(false)) {
                SettingsCache.values.clear();
                SettingsCache.booleanValues.clear();
                SettingsCache.intValues.clear();
                SettingsCache.longValues.clear();
                SettingsCache.floatValues.clear();
                SettingsCache.version = new Object();
            }
            version = SettingsCache.version;
            // A key present with a null value records that an earlier query found no row, so null
            // returns without a new query.
            if (SettingsCache.values.containsKey(key)) {
                String str = (String) SettingsCache.values.get(key);
                return str != null ? str : null;
            }
            int length = SettingsCache.prefixes.length;
        }
        String value = null;
        // The query runs outside the lock, passes key as its only selection argument and reads
        // column 1 of the first row. A null cursor returns null and caches nothing.
        Cursor cursor = contentResolver.query(SettingsCache.contentUri, null, null, new String[]{key}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String string = cursor.getString(1);
                    value = ((string != null) && string.equals(null)) ? null : string;
                    synchronized (cacheClass) {
                        // The value is cached only if the token is still the one read before the
                        // query. Example: a lookup starts under token A, and an invalidation swaps
                        // in token B while the query runs, so the value is returned but not stored
                        // in the cleared map.
                        if (version == SettingsCache.version) {
                            SettingsCache.values.put(key, value);
                        }
                    }
                } else {
                    synchronized (cacheClass) {
                        if (version == SettingsCache.version) {
                            // A missing row is cached as null, so later calls for this key skip
                            // the query.
                            SettingsCache.values.put(key, null);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return value != null ? value : null;
    }
}
