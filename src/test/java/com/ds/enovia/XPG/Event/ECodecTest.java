/*
 * Checks the encoder's output against known values: one character through cipher and Base64,
 * byte-for-byte agreement of EBase64 with java.util.Base64, and Environment.getEnv against
 * System.getenv.
 */
package com.ds.enovia.XPG.Event;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;

public class ECodecTest {

	@Test
	public void encodesCipherThenBase64() {
		// 'A' (0x41) is substituted by 0xFB, which is "+w==" in Base64
		assertEquals("+w==", new ECodec().encode("A"));
	}

	@Test
	public void base64PadsAsStandard() {
		byte[] in = { (byte) 0xFB, 0x10, (byte) 0x80 };
		// Lengths 1, 2 and 3 give two padding characters, one, and none in the last 3-byte group.
		for (int n = 1; n <= 3; n++) {
			byte[] part = new byte[n];
			System.arraycopy(in, 0, part, 0, n);
			EBase64 b64 = new EBase64();
			byte[] out = new byte[b64.getEncodedLength(n)];
			b64.encode(part, out, n);
			assertEquals(Base64.getEncoder().encodeToString(part), new String(out));
		}
	}

	@Test
	public void environmentReadsSystemVariables() {
		assertEquals(System.getenv("PATH"), Environment.getEnv("PATH"));
	}

}
