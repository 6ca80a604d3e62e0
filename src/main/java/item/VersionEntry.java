/*
 * Immutable value holder with no behavior; all three fields are set once in the constructor.
 */
package item;

/**
 * An Android release: its SDK level, version name and code name.
 */
public final class VersionEntry {
    public final int sdk;
    public final String versionName;
    public final String codeName;

    public VersionEntry(int sdk, String versionName, String codeName) {
        this.sdk = sdk;
        this.versionName = versionName;
        this.codeName = codeName;
    }
}
