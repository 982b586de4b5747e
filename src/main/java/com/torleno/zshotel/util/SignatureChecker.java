/*
 * Checks a signed response, made of ';'-separated "key=value" fields, against an embedded RSA
 * public key.
 */
package com.torleno.zshotel.util;

import org.json.JSONObject;

public class SignatureChecker {
	String responseBody;
	
	public SignatureChecker(String resultString)
	{
		responseBody = resultString;
	}
	
	/**
	 * Strips the first and last characters of the result field; the text before "&sign_type=" is
	 * what was signed, and sign_type and sign lose their quotes. For
	 * result={x=1&sign_type="RSA"&sign="S"}, the signed text is "x=1". Returns 1 for a non-RSA
	 * type or a failed check, and 0 when any step throws, such as on a missing field.
	 */
	public int checkSignature()
	{
		int result = 1; //0-not good, 1- fail, 2- sucessful
		
		try{
			String signResult = DialogUtils.parseParams(responseBody, ";").getString("result"); 
			String signResultContext = signResult.substring(1, signResult.length()-1 );
			String plainText = signResultContext.substring(0, signResultContext.indexOf("&sign_type="));
			
			JSONObject params = DialogUtils.parseParams(signResultContext, "&");
			String sign_type = params.getString("sign_type").replace("\"", "");
			String sign = params.getString("sign").replace("\"", "");
			
			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCDNfDRIU7xRflvNVf36rNKugLSei3G0tbsA7f6pF2NJFZnNreW1S7wfvWsBjAMKalgPUBTcL0f4vXiojEk4Um9V3DQQvTNm8i7NkewWdSnmzZtP3gZjFv1DGbATjZ6SJJ1DJnfkRnW3hlwuiWhXhbkNbZd8nUD05bKyecIcw7JHQIDAQAB";
			
			if( !sign_type.equalsIgnoreCase("RSA") || !RsaVerifier.verifySignature(plainText, sign, publicKey) )
				return result;
			result = 2;
		}catch(Exception ex)
		{
			result = 0;
			ex.printStackTrace();
		}
		
		return result;
	}
}
