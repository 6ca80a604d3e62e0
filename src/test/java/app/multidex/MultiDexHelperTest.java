/*
 * Checks that MultiDexHelper, on a VM it reports as not multidex capable, takes the secondary dex
 * entries out of an APK and appends them to the class loader's path list, and that a second
 * install adds nothing. The helper gets a ContextWrapper whose class loader is DexLoader, so its
 * reflective calls land on PathList.
 */
package app.multidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MultiDexHelperTest {

    /** Stands in for the dex class loader's path list, which the helper reaches by reflection. */
    static final class PathList {
        /**
         * Starts with one element, so after the two secondary dexes are appended the array length
         * is expected to be 3.
         */
        Object[] dexElements = {"classes.dex"};

        /**
         * Returns the given files as they are, so each appended element is the File the helper
         * built.
         */
        Object[] makeDexElements(ArrayList files, File optimizedDir, ArrayList suppressed) {
            return files.toArray();
        }
    }

    static final class DexLoader extends ClassLoader {
        final PathList pathList = new PathList();
    }

    @Test
    public void installAddsSecondaryDexesOnVmWithoutMultidex() throws Exception {
        // Precondition: the assertions below only make sense when the helper takes its own install
        // path.
        assertFalse(MultiDexHelper.isVmMultidexCapable);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File apk = new File(dir, "app.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[] {"classes.dex", "classes2.dex", "classes3.dex"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        DexLoader loader = new DexLoader();
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        };

        MultiDexHelper.install(context, apk, dir);
        // The repeat call must add nothing; appending the two secondaries again would make the
        // length 5.
        MultiDexHelper.install(context, apk, dir);

        Object[] elements = loader.pathList.dexElements;
        assertEquals(3, elements.length);
        // An appended element is expected to be a zip that holds its dex under the name
        // classes.dex.
        try (ZipFile zip = new ZipFile((File) elements[2])) {
            assertNotNull(zip.getEntry("classes.dex"));
        }
    }
}
