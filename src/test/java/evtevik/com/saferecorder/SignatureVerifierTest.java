package evtevik.com.saferecorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    @Test
    public void verifiesDataSignedWithTheKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024 bits keeps key generation quick. The key is passed as Base64 of its X.509 encoding
        // and signed with SHA1withRSA.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("receipt".getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(SignatureVerifier.verifyData(key, "receipt", signature));
        assertFalse(SignatureVerifier.verifyData(key, "receipts", signature));
        // A signature that is not valid Base64 gives false, not an exception.
        assertFalse(SignatureVerifier.verifyData(key, "receipt", "%%%"));
    }

    @Test
    public void emptyInputIsFalseAndAMalformedKeyThrows() throws Exception {
        // An empty key, null data or an empty signature gives false before the key is read.
        assertFalse(SignatureVerifier.verifyData("", "receipt", "AAAA"));
        assertFalse(SignatureVerifier.verifyData("AAAA", null, "AAAA"));
        assertFalse(SignatureVerifier.verifyData("AAAA", "receipt", ""));
        // A key that decodes but is not a key throws IOException instead of giving false.
        assertThrows(IOException.class, () -> SignatureVerifier.verifyData("AAAA", "receipt", "AAAA"));
    }
}
