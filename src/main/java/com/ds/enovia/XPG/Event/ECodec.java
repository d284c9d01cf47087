/*
 * Encodes a string or byte array by passing it through ESubstcipher and then EBase64, sizing each
 * buffer from that stage's getEncodedLength.
 */
package com.ds.enovia.XPG.Event;

// Encodes data with a substitution cipher followed by Base64
public class ECodec {
	private ESubstcipher cipher = null;
	private EBase64 b64 = null;
	
	public ECodec() {
		cipher = new ESubstcipher();
		b64 = new EBase64();
	}

	public String encode(String in) {
		if(in==null) {
			// A null string gives an empty string instead of an exception.
			return (new String());
		}
		// getBytes and new String both use the platform default charset.
		byte[] chars = in.getBytes();
		byte[] encchars = encode(chars);
		return (new String(encchars));
	}
	public byte[] encode(byte[] ba) {
		if(ba.length==0) {
			return (new byte[0]);
		}
		byte[] cipherbuffer = new byte[cipher.getEncodedLength(ba.length)];
		int cipherlen = cipher.encode(ba, cipherbuffer, ba.length);
		byte[] b64buffer = new byte[b64.getEncodedLength(cipherlen)];
		b64.encode(cipherbuffer, b64buffer, cipherbuffer.length);
		return (b64buffer);
	}

}
