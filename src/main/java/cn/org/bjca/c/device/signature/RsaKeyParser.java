package cn.org.bjca.c.device.signature;

import cn.org.bjca.c.a.a.c_2;
import cn.org.bjca.c.a.a.d_2;
import cn.org.bjca.c.a.a.g.d;
import cn.org.bjca.c.a.a.g.g;
import cn.org.bjca.c.a.a.h;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class RsaKeyParser implements KeyInfo {

    @Override
    public byte[] extractPublicKey(byte[] content){

        // Null content throws here, outside the try, instead of returning null.
        var bIn = new ByteArrayInputStream(content);

        var input = new c_2(bIn);

        try {

            var seq = (d_2) input.c();

            var crt = new d(seq);

            var capsuler = (d_2) crt.f().e();

            var keyStruct = new g(capsuler);

            return keyStruct.a();

        } catch (Exception e) {

            return null;

        } finally {
            try {
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public String getKeyType(byte[] keyBuf) {

        var pub = extractPublicKey(keyBuf);

        if (pub == null) {
            return "RSA-NULL";
        }

        var input = new c_2(pub);

        try {
            var seq = (d_2) input.c();
            var rsaKey =h.a(seq.e().nextElement());
            // The bit length of the BigInteger from f() sets the label; 2048 bits gives
            // "RSA-2048", the exact string AlgorithmResolver matches.
            return "RSA-" + rsaKey.f().bitLength();
        } catch (IOException e) {

            e.printStackTrace();

            return "RSA-NULL";
        }
    }
}
