/*
 * The constructor fixes the state: a digest array always counts as verified, while the boolean
 * form leaves signatures null.
 */
package app.signature;

/**
 * SignatureVerifier's result: the signature digests, or a plain verdict when there are none.
 */
public final class SignatureResult {
    public final boolean verified;
    public final String[] signatures;

    public SignatureResult(boolean verified) {
        this.verified = verified;
        this.signatures = null;
    }

    public SignatureResult(String[] signatures) {
        this.verified = true;
        this.signatures = signatures;
    }
}
