/*
 * Adds the secondary dex files of an APK to the app's class loader on VMs without built-in
 * multidex. The static block decides whether the VM already supports it. install prepares a code
 * cache folder and has MultiDexExtractor produce the dex zip files. It then passes them to
 * installSecondaryDexes, which builds new entries through the loader's DexPathList and appends
 * them to its dexElements array by reflection. installedApks, which doubles as the lock, makes
 * repeated calls for the same APK return early.
 */
package app.multidex;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MultiDexHelper {
    /** becomes true if VM is considered as supporting multidex */
    public static final boolean isVmMultidexCapable;

    static {
        // The VM version is read as major.minor with an optional third part, and 2.1 or above
        // counts as multidex-capable. For example, "2.1.0" gives major 2, minor 1 and true, while
        // "1.6.0" gives false. A missing or non-matching string also leaves false.
        boolean vmCapable = false;
        String versionString = System.getProperty("java.vm.version");
        if (versionString != null) {
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    vmCapable = major > 2 || major == 2 && minor >= 1;
                } catch (NumberFormatException e) {
                    // Ignore, just parsing digits
                    vmCapable = false;
                }
            }
        }
        isVmMultidexCapable = vmCapable;
    }

    /** List of installed Application APKs */
    public static final HashSet installedApks = new HashSet();

    private static final String   CODE_CACHE_DIR_NAME  = "code_cache";

    private static final String   CODE_CACHE_SECONDARY_FOLDER_NAME  = "secondary-dexes";

    /**
     * Initializes the app APK for multidex.
     * 
     * @param context application context
     * @param applicationApk APK holding the application code
     * @param dataDir application data directory
     */
    public static void install(Context context, File applicationApk, File dataDir)
                                                                                   throws IOException,
                                                                                   IllegalArgumentException,
                                                                                   IllegalAccessException,
                                                                                   NoSuchFieldException,
                                                                                   InvocationTargetException,
                                                                                   NoSuchMethodException,
                                                                                   SecurityException,
                                                                                   ClassNotFoundException,
                                                                                   InstantiationException {

        // The whole install runs under this lock, so two threads cannot patch the loader at once.
        // The APK is marked installed before any step runs, so a later call returns early even if
        // this one fails.
        synchronized (installedApks) {
            if (installedApks.contains(applicationApk)) {
                return;
            }
            installedApks.add(applicationApk);

            ClassLoader loader;
            try {
                // A RuntimeException from getClassLoader makes the install quietly do nothing.
                loader = context.getClassLoader();
            } catch (RuntimeException e) {
                return;
            }

            if (loader == null) {
                Log.e("MultiDex","Context class loader is null. Must be running in test mode. "
                                   + "Skip patching.");

                return;
            }

            try {
                // Clears an old secondary-dexes folder under the files directory, which is a
                // different folder from the one prepared below; any failure here is ignored.
                deleteSecondaryDexes(context);
            } catch (Throwable t) {
            }
            File dexDir;
            try {
                // The dex cache goes in dataDir/code_cache. If that cannot be made,
                // filesDir/code_cache is tried, and a second failure propagates as IOException.
                dexDir = new File(dataDir, CODE_CACHE_DIR_NAME);
                ensureDirectory(dexDir);
            } catch (IOException e) {
                dexDir = new File(context.getFilesDir(), CODE_CACHE_DIR_NAME);
                ensureDirectory(dexDir);
            }
            File secondaryDexDir = new File(dexDir, CODE_CACHE_SECONDARY_FOLDER_NAME);
            ensureDirectory(secondaryDexDir);
            MultiDexExtractor extractor = new MultiDexExtractor(applicationApk, secondaryDexDir);
            IOException closeException = null;

            try {
                // The first load runs unforced. If installing its result throws IOException,
                // including the one raised for suppressed makeDexElements failures, extraction is
                // forced and installation is repeated once; a second failure propagates.
                ArrayList files = extractor.load(context, /* forced */false);

                try {
                    installSecondaryDexes(secondaryDexDir, loader, files);
                } catch (IOException e) {
                    // retry with forced extraction
                    files = extractor.load(context, /* forced */
                    true);
                    installSecondaryDexes(secondaryDexDir, loader, files);
                }
            } finally {
                // A close failure is kept and thrown only when loading and installing succeeded.
                // Otherwise the earlier exception propagates and the close failure is dropped.
                try {
                    extractor.close();
                } catch (IOException e) {
                    closeException = e;
                }
            }
            if (closeException != null) {
                throw closeException;
            }
        }
    }
    
    
    
    /**
     * Searches the field {@code name} on the class of {@code loader} and any of its ancestors.
     *
     * @param loader instance whose field to find
     * @param name field name
     * @throws NoSuchFieldException if the field cannot be located
     */
    public static Field findField(Object loader, String name) throws NoSuchFieldException {
        // Walks from the object's class up through its superclasses and returns the first declared
        // field with that name, made accessible, so private fields of a parent class are found
        // too.
        for (Class cls = loader.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
        }

        throw new NoSuchFieldException("Field " + name + " not found in " + loader.getClass());
    }
    
    public static void deleteSecondaryDexes(Context context) throws Exception {
        // Deletes each file in filesDir/secondary-dexes and then the folder itself. A missing
        // folder or a null listing returns early, and failed deletes pass without error.
        File dexDir = new File(context.getFilesDir(), CODE_CACHE_SECONDARY_FOLDER_NAME);
        if (!dexDir.isDirectory()) {
            return;
        }
        dexDir.getPath();

        File[] files = dexDir.listFiles();
        if (files == null) {
            dexDir.getPath();
            return;
        }

        for (File file : files) {
            file.getPath();
            file.length();

            if (!file.delete()) {
                file.getPath();
            } else {
                file.getPath();
            }
        }

        if (!dexDir.delete()) {
            dexDir.getPath();
        } else {
            dexDir.getPath();
        }
    }
    
    /**
     * Installs secondary dexes.
     *
     * @param dexDir optimized dex directory
     * @param loader The app's class loader
     * @param files Zip files to load
     */
    public static void installSecondaryDexes(File dexDir, ClassLoader loader, ArrayList files) throws
            IllegalArgumentException, IllegalAccessException, NoSuchFieldException,
            InvocationTargetException, NoSuchMethodException, IOException, SecurityException,
            ClassNotFoundException, InstantiationException {
        // An empty list leaves the loader untouched.
        if (!files.isEmpty()) {
            // pathList is the DexPathList held by the loader; findField finds it anywhere in the
            // loader's class hierarchy.
            Object dexPathList = findField(loader, "pathList").get(loader);
            ArrayList suppressedExceptions = new ArrayList();
            ArrayList files2 = new ArrayList(files);
            
            
            // The method is looked up by this exact signature, (ArrayList, File, ArrayList), on
            // the DexPathList class and its superclasses. If none declares it,
            // NoSuchMethodException names the signature and the class.
            Class[] parameterTypes = new Class[] { ArrayList.class, File.class, ArrayList.class };
            
            Method makeDexElementsMethod = null;
            for (Class<?> cls = dexPathList.getClass(); cls != null; cls = cls.getSuperclass()) {
                try {
                    makeDexElementsMethod = cls.getDeclaredMethod("makeDexElements", parameterTypes);
                    if (!makeDexElementsMethod.isAccessible()) {
                        makeDexElementsMethod.setAccessible(true);
                    }
                    break;
                } catch (NoSuchMethodException e) {
                }
            }

            if (null == makeDexElementsMethod) {
                throw new NoSuchMethodException("Method makeDexElements with parameters "+ Arrays.asList(parameterTypes) + " not found in "+ dexPathList.getClass());
            }
            
            // Builds new element objects for the dex zips, using dexDir as the optimized output
            // directory; any failures it reports are added to suppressedExceptions instead of
            // being thrown.
            Object[] addElements = (Object[]) makeDexElementsMethod.invoke(dexPathList, files2, dexDir,
                    suppressedExceptions);

            Field dexElementsField = findField(dexPathList, "dexElements");
            Object[] oldElements = (Object[]) dexElementsField.get(dexPathList);

            // A new array of the same element type holds the old entries first and the new ones
            // after them. For example, 1 old and 2 new entries give a 3-entry array with the old
            // one at index 0. The field is replaced with this array before any suppressed failure
            // is reported below.
            Object[] combined = (Object[]) Array.newInstance(oldElements.getClass().getComponentType(), oldElements.length
                                      + addElements.length);
            System.arraycopy(oldElements, 0, combined, 0, oldElements.length);
            System.arraycopy(addElements, 0, combined, oldElements.length, addElements.length);
            dexElementsField.set(dexPathList, combined);
            if (suppressedExceptions.size() > 0) {
                Iterator excepts = suppressedExceptions.iterator();

                while (excepts.hasNext()) {
                    IOException ioe = (IOException) excepts.next();
                }
                Field suppressedExceptionsField = findField(dexPathList,
                    "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[]) suppressedExceptionsField.get(dexPathList);

                // New suppressed exceptions go first, followed by any already stored on the
                // DexPathList. With 2 new and 1 stored, indexes 0 and 1 hold the new ones and
                // index 2 holds the stored one.
                if (dexElementsSuppressedExceptions == null) {
                    dexElementsSuppressedExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions
                                                                                                     .size()]);
                } else {
                    IOException[] combinedException = new IOException[suppressedExceptions.size()
                                                                      + dexElementsSuppressedExceptions.length];
                    suppressedExceptions.toArray(combinedException);
                    System.arraycopy(dexElementsSuppressedExceptions,
                        0,
                        combinedException,
                        suppressedExceptions.size(),
                        dexElementsSuppressedExceptions.length);
                    dexElementsSuppressedExceptions = combinedException;
                }

                suppressedExceptionsField.set(dexPathList, dexElementsSuppressedExceptions);

                // After the failures are recorded, the first suppressed exception becomes the
                // cause of an IOException, which install treats as a signal to force
                // re-extraction.
                IOException ioe = new IOException("I/O exception during makeDexElement");
                ioe.initCause((Throwable) suppressedExceptions.get(0));
                throw ioe;
            }
        }
    }

    public static void ensureDirectory(File directory) throws IOException {
        // mkdir creates only the last path element, so the parent must already exist. A directory
        // that is already present passes. Anything still not a directory after the call is logged
        // with its parent's state and raised as IOException.
        directory.mkdir();
        if (!directory.isDirectory()) {
            File parent = directory.getParentFile();
            if (parent == null) {
                Log.e("MultiDex","Failed to create dir " + directory.getPath() + ". Parent file is null.");
            } else {
                Log.e("MultiDex","Failed to create dir " + directory.getPath()
                                   + ". parent file is a dir "
                                   + parent.isDirectory() + ", a file " + parent.isFile()
                                   + ", exists " + parent.exists() + ", readable "
                                   + parent.canRead() + ", writable " + parent.canWrite());
            }

            throw new IOException("Failed to create directory " + directory.getPath());
        }
    }

}
