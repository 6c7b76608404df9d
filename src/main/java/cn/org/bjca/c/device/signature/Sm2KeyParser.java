package cn.org.bjca.c.device.signature;

import cn.org.bjca.c.a.a.c_2;
import cn.org.bjca.c.a.a.d_2;
import cn.org.bjca.c.a.a.g.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Sm2KeyParser implements KeyInfo {

    @Override
    public byte[] extractPublicKey(byte[] content) {

        // Null content throws here, outside the try, instead of returning null.
        var bIn = new ByteArrayInputStream(content);

        var input = new c_2(bIn);

        try {

            var seq = (d_2) input.c();

            var crt = new d(seq);

            return crt.f().f();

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

            return "SM2-NULL";

        }

        // Lengths 65 and 66 both count as 256-bit; any other length is reported raw, so 64 bytes
        // gives "SM2-64".
        if (pub.length != 66 && pub.length != 65) {

            return "SM2-" + pub.length;

        }

        return "SM2-256";
    }

}
