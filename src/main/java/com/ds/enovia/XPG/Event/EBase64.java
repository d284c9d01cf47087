/*
 * Converts bytes into Base64 text. encode reads the input three bytes at a time and turns each
 * group into four 6-bit indexes into EncLUT, and a final partial group is padded with PAD.
 * getEncodedLength gives the output size the caller must allocate before calling encode.
 */
package com.ds.enovia.XPG.Event;

// Standard Base64 encoder with '=' padding
class EBase64 {
	/**
	 * 64 entries, indexed by a 6-bit value from 0 to 63.
	 */
	static final byte[] EncLUT = {
		0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,  0x49, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F, 0x50,
		0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58,  0x59, 0x5A, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66,
		0x67, 0x68, 0x69, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E,  0x6F, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76,
		0x77, 0x78, 0x79, 0x7A, 0x30, 0x31, 0x32, 0x33,  0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x2B, 0x2F
	};
	static final byte PAD = 0x3D;
	
	public EBase64() {}
	
	int getEncodedLength(int inputlength) {
		// Rounds up to whole 3-byte groups, so 4 input bytes give ((4+2)/3)*4 = 8 output bytes.
		return ((inputlength+2)/3)*4;
	}
	
	int encode(byte[] inBuffer, byte[] outBuffer, int nInuse) {
		int nA=0, nB=0, a=0, b=0, c=0;
		int nbGroups = nInuse/3, nbExtra=nInuse%3;
		int[] inbytes = new int[nInuse];
		// Copies each byte as unsigned 0..255 so that the right shifts below never give a negative
		// index; byte -1 becomes 255, and 255>>2 = 63.
		for( int i=0; i<nInuse; i++) { inbytes[i] = (inBuffer[i]<0)?(inBuffer[i]+256):inBuffer[i];}
		for( int i = 0; i<nbGroups; i++) {
			a=inbytes[(i*3)+0]; b=inbytes[(i*3)+1]; c=inbytes[(i*3)+2];
			a = a >> 2;
			outBuffer[(i*4)+0] = EncLUT[a];
			nA=inbytes[(i*3)+0] & 0x03;
			a=((nA << 4) + (b >>4));
			outBuffer[(i*4)+1] = EncLUT[a];
			nB=inbytes[(i*3)+1] & 0x0F;
			a = ((nB << 2) + (c >> 6));
			outBuffer[(i*4)+2] = EncLUT[a];
			c=c & 0x3F;
			outBuffer[(i*4)+3] = EncLUT[c];
		}
		if( nbExtra > 0) {
			// The whole last quad is set to PAD first, and the switch overwrites only the slots it
			// computes: one leftover byte keeps two PAD bytes, and two leftover bytes keep one.
			outBuffer[(nbGroups*4)+0] = outBuffer[(nbGroups*4)+1] = outBuffer[(nbGroups*4)+2] = outBuffer[(nbGroups*4)+3] = PAD;
			a=inbytes[(nbGroups*3)+0];
			switch(nbExtra) {
				case 1:
					a = a >> 2;
					outBuffer[(nbGroups*4)+0] = EncLUT[a];
					a = (inbytes[(nbGroups*3)+0] & 0x03) << 4;
					outBuffer[(nbGroups*4)+1] = EncLUT[a];
					break;
				case 2:
					a = a >> 2;
					outBuffer[(nbGroups*4)+0] = EncLUT[a];
					a = ((inbytes[(nbGroups*3)+0] & 0x03) << 4) + (inbytes[(nbGroups*3)+1] >> 4);
					outBuffer[(nbGroups*4)+1] = EncLUT[a];
					a = (inbytes[(nbGroups*3)+1] & 0x0F) << 2;
					outBuffer[(nbGroups*4)+2] = EncLUT[a];
					break;
				default:
					break;
			}
		}
		return getEncodedLength(nInuse);
	}

}
