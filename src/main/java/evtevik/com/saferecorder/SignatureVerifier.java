/*
 * Checks that a text string carries a valid RSA signature. verifyData rejects empty or null
 * inputs, turns the Base64 X.509 key into a PublicKey, then verifies the Base64 signature with
 * SHA1withRSA over the string's bytes. All methods are static and keep no state.
 */
package evtevik.com.saferecorder;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    /**
     * Parse the given Base64-encoded public key into a
     * {@link PublicKey} instance.
     */
    public static PublicKey parsePublicKey(String base64PublicKey)
            throws IOException {
        // The key must be Base64 of a DER X.509 SubjectPublicKeyInfo. A bad key structure becomes
        // an IOException, while a missing RSA provider is rethrown unchecked.
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the given signature matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes = null;
        // A signature that is not valid Base64 is reported as a failed check rather than as an
        // exception.
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }

        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so the signer must encode the text the
            // same way.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
        } catch (SignatureException e) {
        }
        // Reached when initVerify rejects the key or verification raises SignatureException; both
        // count as not signed.
        return false;
    }

    public static boolean verifyData(String key, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(key) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey publicKey = parsePublicKey(key);
        return verifySignature(publicKey, signedData, signature);
    }
}
