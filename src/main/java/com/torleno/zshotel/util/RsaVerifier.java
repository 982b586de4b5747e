package com.torleno.zshotel.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaVerifier {

    /**
     * Verifies a SHA1withRSA signature over the UTF-8 bytes of content. The key string is the
     * Base64 of an X.509 SubjectPublicKeyInfo with no PEM header lines, and sign is Base64 as
     * well. Any thrown exception yields false.
     */
    public static boolean verifySignature(String content, String sign, String publicKeyPemString) 
    {
        boolean ret = false;

        try 
        {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic( new X509EncodedKeySpec( Base64.decode(publicKeyPemString) ) );
            
            Signature EncodeSignature = Signature. getInstance("SHA1WithRSA"); 
            EncodeSignature.initVerify(publicKey); 
            EncodeSignature.update(content.getBytes("utf-8"));
            ret = EncodeSignature.verify( Base64.decode(sign) );
        }catch (Exception ex)
		{
        	ex.printStackTrace();
        }

        return ret;
    }
}
