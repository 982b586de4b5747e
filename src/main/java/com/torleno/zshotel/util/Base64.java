/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes, using a
 * reverse lookup table that the static block fills once. decode strips spaces, tabs, CR and LF in
 * place and requires a multiple of four characters. It turns each full group of four into three
 * bytes and accepts padding only in the last group. Malformed input yields null instead of an
 * exception.
 */
package com.torleno.zshotel.util;

public final class Base64 {
	/**
	 * Indexed by character code below 128; -1 marks characters outside the alphabet, and '=' is
	 * one of them.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];
	private static final char[] ENCODE_TABLE = new char[64];
	
	static {
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = (byte)-1;
		}
		
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 26 + 26);
		}
		
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
				
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		
		for (int i = 0, j = 26; i <= 25; i++, j++) {
			ENCODE_TABLE[j] = (char) ('a' + i);
		}
		
		for (int i = 0, j = 52; i <= 9; i++, j++) {
			ENCODE_TABLE[j] = (char) ('0' + i);
		}
		
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}
	
	/**
	 * Compacts the non-whitespace characters to the front of the array and returns their count;
	 * characters past that count are stale and must be ignored.
	 */
	private static int removeWhitespace(char[] data) {
		int newPos = 0;
		
		if (data != null) {
			int length = data.length;
			for (int i = 0; i < length; i++) {
				if (!isWhitespace(data[i])) {
					data[newPos++] = data[i];
				}
			}
		}
		
		return newPos;
	}

	private static boolean isWhitespace(char octet) {
	    return octet == 0x20 /* ' ' */
	    || octet == 0x0d /* \r */
	    || octet == 0x0a /* \n */
	    || octet == 0x09 /* \t */;
	}
	
	public static byte[] decode(String s) {
		
		byte[] result = null;

		if (s != null) {
			char[] data = s.toCharArray();
			int length = Base64.removeWhitespace(data);
			
			if( length % 4 != 0 )
				return result;

			int groups = length / 4;

			// Zero groups means the input was empty or only whitespace, and that decodes to an
			// empty array.
			if ( groups != 0) {
				byte[] bytes = new byte[groups * 3];

				int idx = 0;
				int ofs = 0;
				int pos = 0;
				while (idx < groups - 1) {
					char c0 = data[ofs++];
					if (!isBase64Char(c0)) {
						return result;
					}

					char c1 = data[ofs++];
					if (!isBase64Char(c1)) {
						return result;
					}

					char c2 = data[ofs++];
					if (!isBase64Char(c2)) {
						return result;
					}

					char c3 = data[ofs++];
					if (!isBase64Char(c3)) {
						return result;
					}

					byte d0 = DECODE_TABLE[c0];
					byte d1 = DECODE_TABLE[c1];
					byte d2 = DECODE_TABLE[c2];
					byte d3 = DECODE_TABLE[c3];

					// Four 6-bit values make 24 bits, which split into three bytes; for "TWFu" the
					// values 19, 22, 5 and 46 give 76|1=77, 96|1=97, and (320|46) cast to a byte =
					// 110.
					bytes[pos++] = (byte) ((d0 << 2) | (d1 >> 4));
					bytes[pos++] = (byte) (((d1 & 0xF) << 4) | ((d2 >> 2) & 0xF));
					bytes[pos++] = (byte) ((d2 << 6) | d3);

					idx++;
				}

				// and decode the last group of bytes (3, 2 or 1 bytes)...
				char c0 = data[ofs++];
				if (!isBase64Char(c0)) {
					return result;
				}

				char c1 = data[ofs++];
				if (!isBase64Char(c1)) {
					return result;
				}

				byte d0 = DECODE_TABLE[c0];
				byte d1 = DECODE_TABLE[c1];

				char c2 = data[ofs++];
				char c3 = data[ofs++];
				if (isBase64Char(c2) && isBase64Char(c3)) { // first case 3
															// bytes
					byte d2 = DECODE_TABLE[c2];
					byte d3 = DECODE_TABLE[c3];

					bytes[pos++] = (byte) ((d0 << 2) | (d1 >> 4));
					bytes[pos++] = (byte) (((d1 & 0xF) << 4) | ((d2 >> 2) & 0xF));
					bytes[pos++] = (byte) ((d2 << 6) | d3);

					return bytes;
				} else if (isPadding(c2) && isPadding(c3)) { // second case 1
																// byte
					if ((d1 & 0x0F) == 0) { // last 4 bits should be 0

						// the result holds the full groups plus one byte
						result = new byte[idx * 3 + 1];
						System.arraycopy(bytes, 0, result, 0, idx * 3);
						// Here pos equals idx*3, the count of bytes from the full groups. For
						// "TQ==", d1 is 16, whose low four bits are zero, so the one byte is
						// (19<<2)|(16>>4) = 77; nonzero low bits return null instead.
						result[pos] = (byte) ((d0 << 2) | (d1 >> 4));

						return result;
					}
					return result;
				} else if (!isPadding(c2) && isPadding(c3)) { // third case 2
																// bytes
					byte d2 = DECODE_TABLE[c2];
					// For "TWE=", d2 is 4, whose low two bits are zero, giving the bytes 77 and
					// 96|1=97.
					if ((d2 & 3) == 0) { // last 2 bits should be 0

						// the result holds the full groups plus two bytes
						result = new byte[idx * 3 + 2];
						System.arraycopy(bytes, 0, result, 0, idx * 3);
						result[pos++] = (byte) ((d0 << 2) | (d1 >> 4));
						result[pos] = (byte) (((d1 & 0xF) << 4) | ((d2 >> 2) & 0xF));
						return result;
					}
					return result;
				}
			} else {
				result = new byte[0];
			}
		}

		return result;
	}

	private static boolean isPadding(char c) {
		return c == '=';
	}
	
	private static boolean isBase64Char(char c) {
		// The c<128 test comes first so that the table is never indexed out of range.
		return (c < 128) && (DECODE_TABLE[c] != -1);
	}
}
