/*
 * Chooses a KeyInfo for a certificate by first measuring its RSA modulus with RsaKeyParser. A
 * 1024-bit key gives RsaKeyParser and a 2048-bit key gives RsaFallbackKeyParser. Anything else,
 * including "RSA-NULL" for non-RSA or unparsable input, gives Sm2KeyParser.
 */
package cn.org.bjca.c.device.signature;

import cn.org.bjca.c.common.CodedException;

public class AlgorithmResolver extends AbstractSignatureParser {

    @Override
    public KeyInfo resolveKeyParser(byte[] content) throws CodedException {

        var keyProvider = new RsaKeyParser();

        var keyTypeStr = keyProvider.getKeyType(content);

        if(keyTypeStr.equals("RSA-1024")){

            return new RsaKeyParser() ;

        }else if(keyTypeStr.equals("RSA-2048")){

            return new RsaFallbackKeyParser();

        } else {
            return new Sm2KeyParser();
        }
    }
}
