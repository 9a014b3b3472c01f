/*
 * Decrypts Base64 AES/CBC/PKCS5 ciphertext using a key and IV that are both derived from the MD5
 * hex of a passphrase, and supplies that MD5 helper. decrypt and decryptString run the same
 * derivation and cipher steps. They differ only in what they return: decrypt parses the plaintext
 * with Gson as a JSON number array, while decryptString returns it as text. Both catch every
 * exception and return null.
 */
package com.example.gzj.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    //算法/模式/补码方式
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    private static final String AES = "AES";
    private static final String iv = "1234567812345678";

    /**
     * AES解密操作
     *
     * @param publicKey 密钥，取其md5前16位为IV，后16位为密钥
     * @param content   base64编码的密文
     * @return 解密后按json解析出的字节数组，失败返回null
     */
    public static byte[] decrypt(String publicKey, String content) {
        try {
            // md5 yields 32 lowercase hex characters, so each half is 16 ASCII bytes: the first
            // half becomes the IV and the second half the AES-128 key. An empty passphrase makes
            // md5 return "", substring then throws, and the method returns null.
            final String md5 = md5(publicKey);
            final String iv = md5.substring(0, 16);//通过密码初始向量
            publicKey = md5.substring(16);//通过密钥
            //因为base64加密传输，所以需要解码
            byte[] bytes = android.util.Base64.decode(content, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);// 创建密码器
            byte[] enCodeFormat = publicKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, AES);// 转换为AES专用密钥
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));// 解密模式的密码器
            byte[] result = cipher.doFinal(bytes);// 解密

            // The plaintext must be a JSON array of numbers in byte range, e.g. "[1,2,-3]" gives
            // {1,2,-3}. Any other text makes Gson throw, which is caught below and ends in null.
            return new Gson().fromJson(new String(result), byte[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptString(String publicKey, String content) {
        try {
            final String md5 = md5(publicKey);
            final String iv = md5.substring(0, 16);//通过密码初始向量
            publicKey = md5.substring(16);//通过密钥
            //因为base64加密传输，所以需要解码
            byte[] bytes = android.util.Base64.decode(content, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);// 创建密码器
            byte[] enCodeFormat = publicKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, AES);// 转换为AES专用密钥
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));// 解密模式的密码器
            byte[] result = cipher.doFinal(bytes);// 解密

            // The bytes are decoded with the platform default charset.
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            // b & 0xff maps a signed byte onto 0–255, e.g. -1 becomes 255 and prints "ff". A value
            // under 16, such as 10, gives "a" and is padded to "0a", so every byte contributes
            // exactly two characters.
            for (byte b : digest) {
                //获取低八位有效值
                int i = b & 0xff;
                //将整数转化为16进制
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    //如果是1位的话，补0
                    hexString = 0 + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

}
