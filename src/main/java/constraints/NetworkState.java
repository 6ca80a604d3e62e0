/*
 * Value type holding four network flags, compared field by field and printed as a bracketed flag
 * list.
 */
package constraints;

public final class NetworkState {
    public boolean connected;
    public boolean validated;
    public boolean metered;
    public boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof NetworkState)) return false;

        NetworkState that = (NetworkState) object;
        return connected == that.connected &&
                validated == that.validated &&
                metered == that.metered &&
                notRoaming == that.notRoaming;
    }

    @Override
    public final int hashCode() {
        // Each flag adds a distinct power of 16, so all sixteen flag combinations hash
        // differently; for example, connected plus metered gives 1 + 256 = 257.
        int result = connected ? 1 : 0;
        result += validated ? 16 : 0;
        result += metered ? 256 : 0;
        result += notRoaming ? 4096 : 0;
        return result;
    }

    @Override
    public final String toString() {
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
                connected, validated, metered, notRoaming);
    }
}
