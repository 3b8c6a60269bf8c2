package com.galsario.remote.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class CipherHelperTest {

    @Test
    public void storedPasswordDecryptsOnlyFromItsOwnCipherText() {
        Context context = RuntimeEnvironment.getApplication();
        // As STELoginActivity stores the cloud password and reads it back later.
        String stored = CipherHelper.getInstance(context).encrypt("s3cret pwd");
        assertNotEquals("s3cret pwd", stored);
        assertNotEquals(stored, CipherHelper.getInstance(context).encrypt("s3cret pwd"));
        assertEquals("s3cret pwd", CipherHelper.getInstance(context).decrypt(stored));

        char[] tampered = stored.toCharArray();
        tampered[tampered.length - 3] = tampered[tampered.length - 3] == 'A' ? 'B' : 'A';
        try {
            CipherHelper.getInstance(context).decrypt(new String(tampered));
            fail("tampered text decrypted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void groupKeyHexRoundTrip() {
        byte[] key = AesCrypto.hexToBytes("0aFF10");
        assertEquals(3, key.length);
        assertEquals((byte) 0xFF, key[1]);
        assertEquals("0aff10", AesCrypto.bytesToHex(key));
        assertEquals(AesCrypto.bytesToHex(Digests.sha1("ab".getBytes())),
                AesCrypto.bytesToHex(DigestHelper.sha1Combined("a".getBytes(), "b".getBytes())));
    }
}
