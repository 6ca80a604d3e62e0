/*
 * active is fixed at construction; tags stay null until a caller sets them.
 */
package app.device;

/**
 * What the update check tells the server about this client: whether it is a returning user, and
 * tags that describe it.
 */
public final class ClientState {
    public final boolean active;
    public String[] tags;

    public ClientState(boolean active) {
        this.active = active;
    }
}
