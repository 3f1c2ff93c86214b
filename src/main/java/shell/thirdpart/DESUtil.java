/*
 * Produces a hex-encoded DES ciphertext used as a gift signature. getSign derives an 8-byte key
 * from the game ID plus a fixed suffix and builds a slash-separated payload. It hands both to
 * encrypt, which returns byte2String's hex of the cipher output, or null on any failure. Because
 * the payload embeds the current second and a random UUID, two calls with the same arguments give
 * different signatures.
 */
package shell.thirdpart;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {

    private final static String DES = "DES";
    public static String getSign(String gameId, String uuid, String giftId, String giftCount) {
        String key = gameId + "HelloWorld";
        // DESKeySpec uses 8 key bytes. The fixed suffix alone is ten characters, so the key is
        // always longer and copyOf only truncates: for game ID 10356 the bytes kept are the
        // characters 10356Hel. getBytes uses the platform default charset.
        byte[] srcBytes = Arrays.copyOf(key.getBytes(), 8);
        // Payload layout is uuid/giftId/giftCount/seconds/randomUUID. Integer division of the
        // millisecond clock drops the remainder, e.g. 5123 ms becomes 5.
        String content = uuid + "/" + giftId + "/" + giftCount + "/" + (System.currentTimeMillis()/1000) + "/" + UUID.randomUUID().toString();
        return encrypt(srcBytes, content);
    }

    private static String encrypt(byte[] src, String data) {
        // Any exception from key setup through encryption is swallowed and yields null, so getSign
        // returns null rather than throwing.
        try {
            // DES算法要求有一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(src);
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
            SecretKey key = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(DES);
            // 用密匙初始化Cipher对象,ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            // 正式执行加密操作
            return byte2String(cipher.doFinal(data.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Emits two lowercase hex digits per byte, so the output is twice the input length. A null
     * array gives an empty string.
     */
    private static String byte2String(byte[] src) {
        StringBuilder sb = new StringBuilder();
        String hex;
        for (int n = 0; src != null && n < src.length; n++) {
            // Masking with 0xFF maps the signed byte into 0 to 255 before formatting, e.g. byte -1
            // becomes 255 and prints ff instead of a sign-extended value.
            hex = Integer.toHexString(src[n] & 0XFF);
            // toHexString drops leading zeros, so byte 10 gives a and is padded to 0a, keeping
            // every byte at two digits.
            if (hex.length() == 1)
                sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }
}
