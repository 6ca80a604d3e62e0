/*
 * Holds no state, only a nested marker interface with no methods.
 */
package app.dialog;

/**
 * Confirm-dialog types. Listener marks what a confirm dialog holds until it is answered.
 */
public final class ConfirmDialog {
    public interface Listener {
    }
}
