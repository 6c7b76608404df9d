/*
 * Signs caller-supplied data with a locally held key, checks the signature against the matching
 * stored certificate, and caches a record of the operation in a file. run() picks a certificate
 * column from the algorithm name (RSA or SM2) and the sign type, then loads and parses that stored
 * certificate. It then computes or accepts the digest, asks RsaKeyHelper to sign, and verifies the
 * signature with the certificate's public key before anything is saved. After a successful check
 * the record is written under external storage, the certificate and signature go into DataStore,
 * and message 2110 is sent. Each SdkException reaches the Handler through CommonUtil.sendError.
 */
package cn.org.bjca.signet.component.core.task;

import static cn.org.bjca.signet.component.core.util.StringUtil.decode;
import static cn.org.bjca.signet.component.core.util.StringUtil.encode;
import static cn.org.bjca.signet.component.core.util.StringUtil.isEmpty;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import cn.org.bjca.mssp.clientalg.crypto.BigIntCodec;
import cn.org.bjca.mssp.clientalg.crypto.DigestEquality;
import cn.org.bjca.mssp.clientalg.crypto.Digests;
import cn.org.bjca.mssp.clientalg.crypto.Sm2Helper;
import cn.org.bjca.mssp.crypto.gm.algorithm.sm.digest.Sm3Digest;
import cn.org.bjca.mssp.crypto.jce.provider.MsspProvider;
import cn.org.bjca.signet.component.core.model.CertInfo;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.crypto.RsaKeyHelper;

public final class OfflineSignTask implements Runnable {
	
    private Context context;

    private Handler handler;

    /**
     * Must supply the algorithm, data type, data text and sign type keys read at the start of
     * run().
     */
    private Bundle extras;

    private String userName;

    static {
        // Registers the MSSP provider once, when the class loads; the "X509"/"MSSP"
        // CertificateFactory lookup below depends on it.
        Security.addProvider(new MsspProvider());
    }

    private OfflineSignTask() {
        super();
    }

    public OfflineSignTask(Context context, Handler handler, Bundle extras, String userName) {
        this.context = context;
        this.handler = handler;
        this.extras = extras;
        this.userName = userName;

        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            String algo = this.extras.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
            String dataType = this.extras.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE");
            String signData = this.extras.getString("BUNDLE_KEY_OFFLINE_SIGN_TEXT");
            String type = this.extras.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
            String column = "";
            String msspId = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
            // For example, an algorithm containing "SM2" with type "AUTH" reads
            // _SM2_OFFLINE_AUTH_CERT. An algorithm naming neither RSA nor SM2 leaves column as the
            // empty string.
            if (algo.contains("RSA")) {
                // "AUTH", compared ignoring case, selects the authentication certificate; any
                // other type value selects the signing one.
                if (type.equalsIgnoreCase("AUTH"))
                    column = "_RSA_OFFLINE_AUTH_CERT";
                else
                    column = "_RSA_OFFLINE_SIGN_CERT";
            } else if (algo.contains("SM2")) {
                if (type.equalsIgnoreCase("AUTH"))
                    column = "_SM2_OFFLINE_AUTH_CERT";
                else
                    column = "_SM2_OFFLINE_SIGN_CERT";
            }

            String certBase64 = UserInfoDao.getInstance(this.context).queryField(msspId, column);
            // A missing certificate maps to code 0x14300001 with its own message.
            if (isEmpty(certBase64)) {
				throw new SdkException("0x14300001", "本地无证书");
            } else {
                Certificate cert;
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X509", "MSSP");
                    // decode turns the stored text into the certificate bytes; a parse failure
                    // becomes an SdkException with the parser's message.
                    cert = cf.generateCertificate(new ByteArrayInputStream(decode(certBase64)));
                } catch (Exception ex) {
                    throw new SdkException(ex.getMessage());
                }
                //算摘要值
                String hash;
                // With data type "HASH" the caller's text is taken as an already encoded digest
                // and used unchanged; otherwise the data is hashed here.
                if (dataType.equalsIgnoreCase("HASH")) {
                    hash = signData;
                } else {
                    try {
                        byte[] hashByte;
                        if (algo.contains("SM3")) {					
                            // For SM3 algorithms the digest covers the UTF-8 data together with
                            // the certificate's SM2 public point, so it depends on the certificate
                            // as well as the data.
                            byte[] userId = Sm3Digest.digestWithPublicKey(signData.getBytes("utf-8"),Sm2Helper.getPublicPoint(cert.getPublicKey()));
                            hashByte = userId;
                        } else {
                            // The digest name is the text before "with", e.g. "SHA256withRSA"
                            // yields "SHA256".
                            String hashAlgo = algo.split("with")[0];
                            hashByte = Digests.digest2(hashAlgo, signData.getBytes("utf-8"));
                        }
                        hash = encode(hashByte);
                    } catch (Exception ex) {
                        throw new SdkException(ex.getMessage());
                    }
                }
                String signResult;
                try {  
                    // The key id column mirrors the certificate column, e.g.
                    // _RSA_OFFLINE_SIGN_CERT becomes _RSA_OFFLINE_SIGN_RANDOM.
                    String customIdKey = column.replace("_CERT", "_RANDOM");
                    // Signing receives the original data, not the digest computed above; that
                    // digest is used to verify the returned signature and is stored in the record.
                    signResult = RsaKeyHelper.signWithStoredKey(this.context, signData, algo, this.userName, msspId, customIdKey);      
                    if (customIdKey.contains("SM2")){
                        // The signature is checked against the digest with the certificate's
                        // public key; a false result stops the run before any file or DataStore
                        // write.
                        boolean byte3 = Sm2Helper.verifySm2(cert.getPublicKey(), decode(signResult), decode(hash));
                        if(!byte3){
                            throw new SdkException("offlineSign SM2 verify signature error");
                        }                       
                    }   
                    else if (customIdKey.contains("RSA")) {
                        RSAPublicKey publicKey = (RSAPublicKey) cert.getPublicKey();
                        BigInteger modulus = publicKey.getModulus();
                        // raw RSA public operation recovers the padded digest from the signature
                        byte[] recovered = BigIntCodec.toFixedBytes(BigIntCodec.toBigInteger(decode(signResult)).modPow(publicKey.getPublicExponent(), modulus), (7 + modulus.bitLength()) / 8);
                        String hashMethodName = algo.split("with")[0];
                        final byte[] DERENCODED_SHA_1 = cn.org.bjca.c.util.BigIntegers.toUnsignedByteArray(new BigInteger("3021300906052b0e03021a05000414", 16));
                        final byte[] DERENCODED_SHA_256 = cn.org.bjca.c.util.BigIntegers.toUnsignedByteArray(new BigInteger("3031300d060960864801650304020105000420", 16));
                        byte[] digestData = null;
                        // A 20-byte SHA-1 digest gets the 15-byte constant prepended, giving 35
                        // bytes. A 35-byte value is taken as already prefixed, and any other
                        // length fails.
                        if (hashMethodName.equalsIgnoreCase("sha1")){
                            if (decode(hash).length == 20) {
                                byte[] digestDatas = new byte[35];
                                System.arraycopy(DERENCODED_SHA_1, 0, digestDatas, 0, 15);
                                System.arraycopy(decode(hash), 0, digestDatas, 15, 20);
                                digestData = digestDatas;
                            } else if (decode(hash).length == 35) {
                                digestData = decode(hash);
                            } else {
                                throw new RuntimeException("hash length error,length=" + decode(hash).length);
                            }
                        }else if (hashMethodName.equalsIgnoreCase("sha256")){
                            // SHA-256 follows the same rule: a 32-byte digest gets the 19-byte
                            // constant prepended, giving 51 bytes, and a 51-byte value is used
                            // unchanged.
                            if (decode(hash).length == 32) {                                
                                byte[] digestDatas = new byte[51];
                                System.arraycopy(DERENCODED_SHA_256, 0, digestDatas, 0, 19);
                                System.arraycopy(decode(hash), 0, digestDatas, 19, 32);
                                digestData = digestDatas;
                            } else if (decode(hash).length == 51) {
                                digestData = decode(hash);
                            } else {
                                throw new RuntimeException("hash length error,length=" + decode(hash).length);
                            }    
                        }else{
                            // Only the names sha1 and sha256, compared ignoring case, are accepted
                            // for RSA verification.
                            throw new RuntimeException("hash alg not support");
                        }          
                        // padPkcs1 expands the block to the modulus size so it lines up with the
                        // recovered bytes, and DigestEquality decides the match.
                        byte[] padded = RsaKeyHelper.padPkcs1(digestData, modulus.bitLength());
                        boolean bl = DigestEquality.digestEquals(recovered, padded);
                        if (!bl)
                            throw new SdkException("offlineSign RSA verify signature error");
                    }
                } catch (Exception ex) {
                    // Every exception from signing and verification, including the SdkExceptions
                    // and RuntimeExceptions thrown above, is rewrapped here with only its message.
                    throw new SdkException(ex.getMessage());
                }
				
                // The record reuses CertInfo fields: name holds the algorithm, number the digest,
                // serial the signature, id the certificate, and expire time the current epoch
                // milliseconds.
                CertInfo certInfo = new CertInfo();
                certInfo.setCertName(algo);
                certInfo.setCertNumber(hash);
                certInfo.setCertSerial(signResult);
				certInfo.setCertId(certBase64);
				certInfo.setExpireTime((new Date()).getTime());
				//缓存本地文件中
				String appId = ConfigUtil.getConfig(this.context, "APP_ID");
				String infoJson = JsonUtil.toJson(certInfo);
				// The path joins the external storage root, the cache directory, the app id, the
				// first nine characters of the MSSP id, and the timestamp plus ".txt". The MSSP id
				// must therefore have at least nine characters, and each run names its file by
				// time.
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + OfflineCacheConfig.cacheDir + "/" + appId + "/" + msspId.substring(0,9) + "/" + certInfo.getExpireTime()+".txt");
				FileOutputStream fos = null;
				try {
                    // createNewFile returns false if the file already exists, and the stream then
                    // overwrites it.
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    byte[] byte1 = infoJson.getBytes("utf-8");
                    fos.write(byte1);
                    fos.close();
                } catch (IOException e1) {
                    throw new SdkException(e1.getMessage());
                } finally {
                    // Closes the stream when writing failed before the explicit close; an error on
                    // this close is ignored.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                DataStore.objectValues.put("ERR_CODE", "0x00000000");
                DataStore.objectValues.put("ERR_MSG", "成功");
                // The receiver of message 2110 reads the certificate and signature from these
                // entries.
                DataStore.objectValues.put("OFFLINE_CERT", certBase64);
                DataStore.objectValues.put("OFFLINE_SIGNATURE", signResult);
                CommonUtil.sendMessage(2110, null, this.handler);
            }
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
