/*
 * Provides the SDK's client-side cryptography: it encrypts and decrypts local strings with SM4 and
 * builds the PIN-based signing values for RSA and SM2 certificates stored per user in UserInfoDao.
 * The static key field starts null and is derived from the device id and configuration on the
 * first encryptLocal or decryptLocal call. encryptAndSign writes a fresh random value under a
 * per-usage field, and encryptWithKeyAndRandom later reads that field. So buildAuthData must run
 * before decryptAuthData, signWithCert or encryptItemList can derive matching factors for the same
 * user and usage. Errors are rethrown as SdkException.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.org.bjca.mssp.clientalg.crypto.BigIntCodec;
import cn.org.bjca.mssp.clientalg.crypto.Digests;
import cn.org.bjca.mssp.clientalg.crypto.OtpCipher;
import cn.org.bjca.mssp.clientalg.crypto.Sm2Helper;
import cn.org.bjca.mssp.clientalg.crypto.SignAlgorithms;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.model.AuthConfig;
import cn.org.bjca.signet.component.core.model.RsaParams;
import cn.org.bjca.signet.component.core.model.Sm2Params;
import cn.org.bjca.signet.component.core.model.SimpleReply;
import cn.org.bjca.signet.component.core.model.TokenRequest;
import cn.org.bjca.signet.component.core.model.UserProfile;

public final class CryptoHelper {
	/**
	 * Fixed IV that encryptLocal and decryptLocal both use, so ciphertext from one decrypts in the
	 * other and equal plaintexts give equal ciphertexts.
	 */
	private static final byte[] iv = {};
	/**
	 * 16-byte SM4 key. It stays null until initKey fills it, and is then kept for the life of the
	 * process.
	 */
	private static byte[] key;

	static {
		// Runs once when the class loads, so the provider is registered before any getInstance
		// call in this class asks for it by name.
		Security.addProvider(new cn.org.bjca.mssp.crypto.jce.provider.MsspProvider());
	}

	/**
	 * 生成随机熵数
	 */
	public static String generateRandomHex(int size) {
		// Returns the random bytes as Base64Util text, not as hex.
		byte[] randomBytes = OtpCipher.randomBytes(size);
		return Base64Util.encode(randomBytes);
	}

	/**
	 * 本地SM4加密
	 */
	public static String encryptLocal(Context context, String data)
			throws SdkException {
		// The key depends on the device id and the SEED_RANDOM config. If either changes in a new
		// process, text encrypted earlier will no longer decrypt.
		if (key == null) {
			initKey(context);
		}
		// The key is derived first, so even an empty input triggers initialisation. Empty input
		// returns "" without encrypting, so empty values round-trip as empty.
		if (Base64Util.isEmpty(data)) {
			return "";
		}
		try {
			Cipher engine = Cipher.getInstance("SM4/CBC/PKCS5Padding", "");
			Key keyspec = new SecretKeySpec(key, "");
			engine.init(Cipher.ENCRYPT_MODE, keyspec, new IvParameterSpec(iv));
			// getBytes uses the platform default charset, and decryptLocal rebuilds the String
			// with the same default.
			return Base64Util.encode(engine.doFinal(data.getBytes()));
		} catch (Exception e) {
			// Only the message is kept; the original exception is not chained.
			throw new SdkException(e.getMessage());
		}
	}

	/**
	 * PIN密文产生
	 */
	private static String encryptPinBlock(Context context, String userID,
			String fieldName, String userPin, String algorithm,
			String dataType, String userCipher, String signature, String param)
			throws SdkException {

		String encryptData = "";
		byte[] orignalData = null;

		// A HASH dataType means userCipher already holds a digest. Any other value, including the
		// "TEXT" that decryptAuthData passes, is hashed here with SHA1.
		if (dataType.equalsIgnoreCase("HASH")) {
			orignalData = Base64Util.decode(userCipher);
		} else {
			orignalData = Digests.digest2("SHA1",
					Base64Util.decode(userCipher));
		}
		// 用户使用指定证书签名后的信息
		byte[] p7sign = null;
		// Here fieldName is the stored-random field, and userPin is the data that goes into the
		// device, random and PIN factor.
		if (algorithm.contains("RSA")) { // 如果是RSA算法
			try {

				// The factor, the decoded server param and the digest go to SignAlgorithms.verify.
				// Its output is then combined with the server signature and param.
				byte[] verifysign = SignAlgorithms.verify(algorithm,
						encryptWithKeyAndRandom(context, userID, userPin, fieldName), Base64Util.decode(param),
						orignalData);
				p7sign = SignAlgorithms.combineRsaSign(verifysign,
						Base64Util.decode(signature),
						Base64Util.decode(param));
			} catch (Exception e) {
				throw new SdkException(e.getMessage());
			}
			encryptData = Base64Util.encode(p7sign);
			
		} else { // 非RSA算法

			// The signature must have three ';'-separated parts, the format encryptItemList
			// writes. Fewer parts throw ArrayIndexOutOfBoundsException, which is not wrapped
			// because this branch has no try.
			String[] sign = signature.split(";");
			byte[] formatSignature = Sm2Helper.combineSm2Sign(BigIntCodec.stringToBytes(sign[0]),BigIntCodec.stringToBytes(sign[1]), BigIntCodec.stringToBytes(sign[2]),
					encryptWithKeyAndRandom(context, userID, userPin,fieldName), Base64Util.decode(param));
			encryptData = Base64Util.encode(formatSignature);
		}
		return encryptData;
	}

	/**
	 * 按算法由数据和签名值构造结果
	 */
	private static String encryptWithCert(String algorithm, String data,
			String signature) throws SdkException {

		try {
			byte[] constructedSignature;

			// Any algorithm name containing RSA takes the RSA builder; all other names take the
			// SM2 builder.
			if (algorithm.contains("RSA")) {
				constructedSignature = SignAlgorithms.buildSignature(
						Base64Util.decode(data),Base64Util.decode(signature));
			} else {
				constructedSignature = Sm2Helper.buildSm2Signature(
						Base64Util.decode(data), Base64Util.decode(signature));
			}
			return Base64Util.encode(constructedSignature);
		} catch (Exception e) {
			// Every failure is replaced by this fixed message, so the original cause is lost.
			throw new SdkException("Client Cipher Error");
		}
	}

	/**
	 * 为列表中每一项计算签名结果并写回
	 */
	public static List<UserProfile> encryptItemList(Context context,
			List<UserProfile> userItemList, String algorithm, String certType,
			String dataType, String userID, String pinRandom)
			throws SdkException {

		try {

			String certName = "", randomName = "";
			// Any certType other than AUTH (case-insensitive) selects the SIGN field names.
			if (algorithm.contains("RSA")) {
				certName = certType.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT"
						: "_RSA_SIGN_CERT";
				randomName = certType.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM"
						: "_RSA_SIGN_RANDOM";
			} else if (algorithm.contains("")) {
				certName = certType.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT"
						: "_SM2_SIGN_CERT";
				randomName = certType.equalsIgnoreCase("AUTH") ? ""
						: "";
			}

			// The certificate is read once and reused for every item in the list.
			String userCert = UserInfoDao.getInstance(context).queryField(
					userID, certName);

			// Each item is changed in place through setOrgName, and the same list object is
			// returned.
			for (int i = 0; i < userItemList.size(); i++) {
				UserProfile item = userItemList.get(i);
				byte[] user_data_orign_hash = null;
				byte[] randomData = OtpCipher.randomBytes(32);
				// With CLEAR_DATA, the card number is reduced first. For RSA it is digested, for
				// example "SHA256withRSA" becomes "SHA256". Otherwise it is SM2-encrypted with the
				// certificate's public key. Any other dataType takes the decoded card number as it
				// is.
				if (dataType.equalsIgnoreCase("CLEAR_DATA")) {

					randomData = OtpCipher.randomBytes(32);
					if (algorithm.contains("RSA")) {// 如果是RSA算法
						String chippedAlgorithm = algorithm.replace("withRSA",
								"").trim();
						user_data_orign_hash = Digests.digest2(chippedAlgorithm,
								Base64Util.decode(item.getCardNumber()));
					} else if (algorithm.contains("")) {

						Certificate cert = CertificateFactory.getInstance("",
								"").generateCertificate(
								new ByteArrayInputStream(Base64Util
										.decode(userCert)));
						PublicKey publicKey = cert.getPublicKey();
						user_data_orign_hash = Sm2Helper.encryptSm2(publicKey,
								Base64Util.decode(item.getCardNumber()));
					}
				} else {
					user_data_orign_hash = Base64Util.decode(item
							.getCardNumber());
				}

				if (algorithm.contains("RSA")) {
					byte[] certarray = BigIntCodec.stringToBytes(userCert);

					Certificate cert = CertificateFactory.getInstance("", "")
							.generateCertificate(
									new ByteArrayInputStream(certarray));
					X509Certificate x509 = (X509Certificate) cert;
					PublicKey publicKey = x509.getPublicKey();
					byte[] orign = null;
					byte[] user_cert_key = publicKey.getEncoded();

					byte[] formatSignature;
					byte[] raw = encryptWithKeyAndRandom(context, userID,
							pinRandom, randomName);
					// Keeps only the trailing digest bytes. For example, a 35-byte SHA1 DigestInfo
					// keeps its last 20 bytes. If the value is too short, arraycopy throws and the
					// exception is wrapped below. If neither SHA1 nor SHA256 appears in the name,
					// orign stays null.
					if (algorithm.contains("SHA1")) {
						orign = new byte[20];
						System.arraycopy(user_data_orign_hash,
								user_data_orign_hash.length - 20, orign, 0, 20);
					} else if (algorithm.contains("SHA256")) {
						orign = new byte[32];
						System.arraycopy(user_data_orign_hash,
								user_data_orign_hash.length - 32, orign, 0, 32);
					}
					
					formatSignature = SignAlgorithms.verify(algorithm, raw,
							user_cert_key, orign);
					String resultString = BigIntCodec
							.bytesToString(formatSignature);
					item.setOrgName(resultString);
				} else {
					byte[] signRet4 = Sm2Helper.calcPoint4Sign(randomData);
					byte[] raw = encryptWithKeyAndRandom(context, userID,
							pinRandom, randomName);
					// The three signature parts are joined with ';', and encryptPinBlock's SM2
					// branch splits them in the same order.
					byte[][] sign = Sm2Helper.signTriple(
							BigIntCodec.stringToBytes(item.getCardType()), raw,
							user_data_orign_hash);
					StringBuffer sb = new StringBuffer();
					BigIntCodec.bytesToString(raw);
					sb.append(BigIntCodec.bytesToString(sign[0]));
					sb.append(";");
					sb.append(BigIntCodec.bytesToString(sign[1]));
					sb.append(";");
					sb.append(BigIntCodec.bytesToString(sign[2]));
					item.setOrgName(sb.toString());
				}
			}
			return userItemList;
		} catch (Exception e) {
			// Any failure in any item aborts the whole list. Items already processed keep their
			// new values.
			throw new SdkException(e.getMessage());
		}
	}

	private static void initKey(Context context) {
		String key_random = ConfigUtil.getConfig(context, "SEED_RANDOM");
		String key_source = DeviceIdHelper.getDeviceId2(context);
		// 设置了KEY_SEED_RANDOM时追加额外因子
		String flag = ConfigUtil.getConfig(context, "KEY_SEED_RANDOM");
		if(!Base64Util.isEmpty(flag)){
			key_source += "";
		}
		// If the SEED_RANDOM config or the device id is null, string concatenation inserts the
		// text "null", so a key is still derived.
		byte[] key_source_buffer = (key_source + "#" + key_random).getBytes();
		// SHA1 gives 20 bytes. The first 16 become the SM4 key, for example a 20-byte digest is
		// cut to bytes 0–15.
		byte[] kek = Digests.digest2("SHA1", key_source_buffer);
		key = new byte[16];
		System.arraycopy(kek, 0, key, 0, 16);
	}
	
	public static void buildAuthData(Context context,String signName,String randomPin,String userName,Map<String, String> result,AuthConfig config) throws SdkException{
		
		// Each user gets one 16-byte random value, created and saved on first use and reused after
		// that.
		String random_pin = UserInfoDao.getInstance(context).queryField(userName, "_RANDOM_PIN");		
    	//如果原先没生成过
    	if(Base64Util.isEmpty(random_pin)){
    		//生成随机熵
    		random_pin  = Base64Util.encode(OtpCipher.randomBytes(16));
			//存入数据库
			 UserInfoDao.getInstance(context).updateField(userName, "_RANDOM_PIN", random_pin);
    	}
    	//如果使用随机熵
    	if(!config.getPinMode().equalsIgnoreCase("USE_PIN")){//使用随机熵
    		// In any mode other than USE_PIN, the stored random replaces the PIN the caller
    		// supplied.
    		randomPin = random_pin;		    		
    	}
    	//如果是RSA证书
		if(config.getAlgorithm().equalsIgnoreCase("RSA")){
			
			SimpleReply token = new SimpleReply();
			// encryptAndSign saves a new random under the AUTH or SIGN field. This overwrites the
			// value that earlier factors for that usage were derived from.
			token.setMessage(encryptAndSign(context, userName, config.getUsage().equalsIgnoreCase("AUTH")?"_RSA_AUTH_RANDOM":"_RSA_SIGN_RANDOM", signName, randomPin));
			// The result value is Base64 of the token's JSON, stored under the config's field
			// name. An algorithm value that matches no branch leaves result unchanged.
			result.put(config.getFieldName(), Base64Util.encode(JsonUtil.toJson(token).getBytes()));
			
		}else if(config.getAlgorithm().equalsIgnoreCase("")){
			//生成签名数据 serialnumber和token
			TokenRequest tokenObj = new TokenRequest();
			//设置签名类型标识
			String randomType = "";
			// Any usage other than AUTH selects the SIGN random field.
			if(config.getUsage().equalsIgnoreCase("AUTH")){
				randomType = "_SM2_AUTH_RANDOM";
			}else{
				randomType = "_SM2_SIGN_RANDOM";
			}
			//设置随机数
			String random_sm2 = Base64Util.encode(OtpCipher.randomBytes(32));
			// The serial number comes from a fresh 32-byte random that is not stored anywhere.
			byte[] serialNumber = Sm2Helper.calcPoint4Sign(Base64Util.decode(random_sm2));
			tokenObj.setSerialNumber(Base64Util.encode(serialNumber));
			//生成token
			tokenObj.setToken(encryptAndSign(context, userName, randomType, signName, randomPin));
			//输出结果
			result.put(config.getFieldName(), Base64Util.encode(JsonUtil.toJson(tokenObj).getBytes()));
		}
				
	}
	

	public static void decryptAuthData(Context context,String userName,String randomPin,Map<String, String> data,AuthConfig config,Map<String, String> result) throws SdkException{
		// Same PIN selection as buildAuthData, written the other way round: the caller's PIN is
		// used only in USE_PIN mode.
		String random_pin = UserInfoDao.getInstance(context).queryField(userName, "_RANDOM_PIN");		
    	//如果原先没生成过
    	if(Base64Util.isEmpty(random_pin)){
    		//生成随机熵
    		random_pin  = Base64Util.encode(OtpCipher.randomBytes(16));
			//存入数据库
			UserInfoDao.getInstance(context).updateField(userName, "_RANDOM_PIN", random_pin);
    	}
    	//如果使用PIN
    	if(config.getPinMode().equalsIgnoreCase("USE_PIN")){//使用用户PIN
    		// The caller's PIN is used here only when the mode is USE_PIN; otherwise the stored
    		// random stays in place.
    		random_pin = randomPin;		    		
    	}
    	//如果是RSA证书
		if(config.getAlgorithm().equalsIgnoreCase("RSA")){
			
			
			//解析json
			RsaParams rsa = JsonUtil.fromJson(
					data.get(config.getFieldName()), RsaParams.class);
			
			//随机数字段名
	    	String randomName = config.getUsage().equalsIgnoreCase("SIGN") ? "_RSA_SIGN_RANDOM" : "_RSA_AUTH_RANDOM";
			//产生用户数据密文
	
			String userCipher = CryptoHelper.encryptPinBlock(context, userName,randomName,random_pin, rsa.getAlgorithm(), "TEXT", rsa.getData(), rsa.getSignature(), rsa.getParam());
			//签名后数据
	    	String auth_data = CryptoHelper.encryptWithCert(rsa.getAlgorithm(), rsa.getData(), userCipher);
			
			
			//结果输出
			result.put(config.getFieldName(), auth_data);
			
		}else if(config.getAlgorithm().equalsIgnoreCase("")){
			
	
			//解析返回的json
			Sm2Params sm2 = JsonUtil.fromJson(
					data.get(config.getFieldName()), Sm2Params.class);

			//随机数字段名
	    	String randomName = config.getUsage().equalsIgnoreCase("SIGN") ? "_SM2_SIGN_RANDOM" : "_SM2_AUTH_RANDOM";
	    	
			//产生用户数据密文
			String userCipher = CryptoHelper.encryptPinBlock(context, userName, randomName, random_pin, "", "TEXT", sm2.getData(), sm2.getSignature(), sm2.getParam());
			//签名后数据
			String auth_data = CryptoHelper.encryptWithCert("", sm2.getData(), userCipher);
			//结果输出
			result.put(config.getFieldName(), auth_data);
		
		}		
	}
	

	/**
	 * Creates an AES key for CBC with PKCS7 padding in AndroidKeyStore under a fixed alias, with
	 * no user authentication. The key is not returned. Failures go to the handler through
	 * CommonUtil.sendError instead of being thrown. KeyGenParameterSpec needs API level 23 or
	 * later.
	 */
	public static void generateKeystoreKey(Handler mHandler) {

		try {
			/*
			 * 使用AndroidKeyStore生成对称密钥的方法
			 */
			String KEY_ALIAS = "mytestkey";
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			KeyGenerator keyGenerator = KeyGenerator.getInstance(
					KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

			// 为了能正确获取密钥库，首先调用load方法
			keyStore.load(null);

			/*
			 * 对密钥的设置
			 */
			KeyGenParameterSpec.Builder encryptionSpec = new KeyGenParameterSpec.Builder(
					KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT
							| KeyProperties.PURPOSE_DECRYPT);

			encryptionSpec.setUserAuthenticationRequired(false);

			// 密钥适用的分组模式
			encryptionSpec.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
			// 密钥适用的填充方式
			encryptionSpec
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

			KeyGenParameterSpec keySpec = encryptionSpec.build();

			// 初始化密钥生成器
			keyGenerator.init(keySpec);

			// 生成密钥
			keyGenerator.generateKey();
		} catch (Exception e) {
			// The error is reported through the handler, and the caller gets no signal from the
			// return value.
			CommonUtil.sendError(new SdkException(e.getMessage()), mHandler);
		}
	}

	/**
	 * 输入PIN进行加密
	 */
	private static byte[] encryptWithKeyAndRandom(Context context,
			String userID, String data, String randomName) throws SdkException {

		// Reads the random that encryptAndSign last stored under randomName. A later buildAuthData
		// for the same usage replaces it, and this factor changes with it.
		String storedRandom = UserInfoDao.getInstance(context).queryField(userID,
				randomName);
		String device = DeviceIdHelper.getDeviceId2(context);
		// 设置了KEY_SEED_RANDOM时追加额外因子
		String flag = ConfigUtil.getConfig(context, "KEY_SEED_RANDOM");
		if(!Base64Util.isEmpty(flag)){
			device += "";
		}
		// randomName is passed as the selector for hashConcat. A name containing RSA gives a plain
		// SHA1 value; any other name also goes through calcPublicFactor.
		return hashConcat(randomName, device.getBytes(),
				Base64Util.decode(storedRandom), data.getBytes());
	}

	/**
	 * Always uses the SIGN certificate and random. The certificate string is decoded with
	 * BigIntCodec and parsed as X.509 even for non-RSA algorithms.
	 */
	public static byte[] signWithCert(Context context, String algorithm,
			String hash, String pin, String userID) throws SdkException {
		String certname = algorithm.contains("RSA") ? "_RSA_SIGN_CERT"
				: "_SM2_SIGN_CERT";
		String randomName = algorithm.contains("RSA") ? "_RSA_SIGN_RANDOM"
				: "_SM2_SIGN_RANDOM";
		String certStr = UserInfoDao.getInstance(context).queryField(userID,
				certname);
		byte[] user_data_orign_hash = Base64Util.decode(hash);
		byte[] orign = null;

		byte[] certarray;
		try {
			certarray = BigIntCodec.stringToBytes(certStr);

			Certificate cert = CertificateFactory.getInstance("").generateCertificate(
					new ByteArrayInputStream(certarray));

			X509Certificate x509 = (X509Certificate) cert;
			PublicKey publicKey = x509.getPublicKey();
			byte[] user_cert_key = publicKey.getEncoded();
			byte[] raw = encryptWithKeyAndRandom(context, userID, pin,
					randomName);
			// Trims the incoming hash to its trailing 20 or 32 bytes, as encryptItemList does. An
			// algorithm naming neither SHA1 nor SHA256 leaves orign null.
			if (algorithm.contains("SHA1")) {
				orign = new byte[20];
				System.arraycopy(user_data_orign_hash,
						user_data_orign_hash.length - 20, orign, 0, 20);
			} else if (algorithm.contains("SHA256")) {
				orign = new byte[32];
				System.arraycopy(user_data_orign_hash,
						user_data_orign_hash.length - 32, orign, 0, 32);
			}
			byte[] formatSignature = SignAlgorithms.verify(algorithm,
					raw, user_cert_key, orign);
			return formatSignature;
		} catch (Exception e) {
			throw new SdkException(e.getMessage());
		}
	}

	/**
	 * 加密字符串数据
	 */
	private static byte[] encryptBytes(String source, byte[] orign)
			throws SdkException {
		try {
			// source is turned into bytes with the platform default charset before OTP encryption
			// under the derived factor.
			return OtpCipher.encryptOtp(source.getBytes(), orign);
		} catch (Exception e) {
			throw new SdkException(e.getMessage());
		}
	}

	/**
	 * 字节串连接
	 */
	private static byte[] hashConcat(String algorithm, byte[] deviceId,
			byte[] rd, byte[] pin) {

		// Layout is deviceId || rd || pin. For example, lengths 15, 32 and 6 give 53 bytes before
		// hashing to a 20-byte SHA1 digest.
		byte[] concatedSource = new byte[deviceId.length + rd.length
				+ pin.length];
		// deviceid+random+pin，顺序
		System.arraycopy(deviceId, 0, concatedSource, 0, deviceId.length);
		System.arraycopy(rd, 0, concatedSource, deviceId.length, rd.length);
		System.arraycopy(pin, 0, concatedSource, deviceId.length + rd.length,
				pin.length);// 将pin拷贝到concatedSource中

		// algorithm is matched on its text. Callers pass a random field name, so names containing
		// RSA skip calcPublicFactor.
		if (algorithm.contains("RSA")) {
			byte[] concatedSourcehash = Digests.digest2("SHA1",
					concatedSource);

			return concatedSourcehash;
		} else {
			byte[] concatedSHA1Data = Digests.digest2("SHA1",
					concatedSource);

			concatedSHA1Data = Sm2Helper.calcPublicFactor(concatedSHA1Data);

			return concatedSHA1Data;
		}
	}

	/**
	 * 本地SM4解密
	 */
	public static String decryptLocal(Context context, String data)
			throws SdkException {
		// Mirrors encryptLocal: same lazy key, same fixed IV, and empty input returns "".
		if (key == null) {
			initKey(context);
		}
		if (Base64Util.isEmpty(data)) {
			return "";
		}
		try {
			Cipher engine = Cipher.getInstance("SM4/CBC/PKCS5Padding", "");
			Key keyspec = new SecretKeySpec(key, "");

			engine.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(iv));
			// Malformed Base64, a wrong key or bad padding all surface as an SdkException with the
			// exception's message.
			return new String(engine.doFinal(Base64Util.decode(data)));
		} catch (Exception e) {
			throw new SdkException(e.getMessage());
		}
	}

	/**
	 * 加密成随机数
	 */
	private static String encryptAndSign(Context context, String cid,
			String rdName, String signName, String userPIN)
			throws SdkException {

		// Builds the device part exactly as encryptWithKeyAndRandom does, so both derive the same
		// factor from the same stored random and PIN.
		String source = DeviceIdHelper.getDeviceId2(context);
		// 设置了KEY_SEED_RANDOM时追加额外因子
		String flag = ConfigUtil.getConfig(context, "KEY_SEED_RANDOM");
		if(!Base64Util.isEmpty(flag)){
			source += "";
		}

		byte[] deviceId = source.getBytes();

		// Encoding and then decoding gives back the same 32 bytes whose Base64 text is stored
		// below.
		byte[] rdArray = Base64Util.decode(Base64Util
				.encode(OtpCipher.randomBytes(32)));

		byte[] pin = userPIN.getBytes();

		// The random is saved before the factor is computed, overwriting the previous value under
		// rdName.
		UserInfoDao.getInstance(context).updateField(cid, rdName, Base64Util.encode(rdArray));


		byte[] concatedSource = hashConcat(rdName, deviceId, rdArray, pin);
		byte[] userPINCipher = null;

		// signName is OTP-encrypted with the device, random and PIN factor. The Base64 result
		// becomes the token.
		if (rdName.contains("RSA")) {
			userPINCipher = encryptBytes(signName, concatedSource);
		}

		if (rdName.contains("")) {
			userPINCipher = encryptBytes(signName, concatedSource);
		}
		return Base64Util.encode(userPINCipher);
	}

}
