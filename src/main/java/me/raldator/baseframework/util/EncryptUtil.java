/*
 * Hashes strings with SHA-256 or MD5 and renders the digest as hexadecimal text. The salted
 * overloads append the salt to the input before hashing, so getMD5("pw", "s") equals
 * getMD5("pws").
 */
package me.raldator.baseframework.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public final class EncryptUtil {

    /**
     * 获取sha256加密字符串
     *
     * @param strForEncrypt 需要加密的字符串
     * @return sha256
     */
    public static String getSHA256(String strForEncrypt) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            digest.reset();
            // getBytes uses the platform default charset, so input that is not ASCII can hash
            // differently under another default.
            byte[] data = digest.digest(strForEncrypt.getBytes());
            // A 32-byte digest gives a width of 64, so leading zero bytes still print as zeros;
            // BigInteger(1, ...) reads the bytes as unsigned, and X yields upper-case hex.
            result = String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null when SHA-256 is not available.
        return result;
    }

    /**
     * 带混淆salt, 获取sha256加密字符串
     *
     * @param strForEncrypt 需要加密的字符串
     * @param salt          混淆salt
     * @return sha256
     */
    public static String getSHA256(String strForEncrypt, String salt) {
        return getSHA256(strForEncrypt + salt);
    }

    /*
    * md5加密
    * 返回md5加密字符串
    */
    public static String getMD5(String pwd) {
        byte[] inputBytes = pwd.getBytes();
        StringBuilder md5str = new StringBuilder();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(inputBytes);
            byte[] digestBytes = md5.digest();
            for (byte digestByte : digestBytes) {
                // Maps the signed byte into 0..255, so -1 becomes 255 and prints as ff; a value
                // below 16 gets a leading zero, so 10 prints as 0a, and every digest comes out as
                // 32 lower-case characters.
                int digital = digestByte;
                if (digital < 0) {
                    digital += 256;
                }
                if (digital < 16) {
                    md5str.append("0");
                }
                md5str.append(Integer.toHexString(digital));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If getInstance throws, nothing has been appended yet and the result is an empty string.
        return md5str.toString();
    }

    /**
     * 带混淆salt, 获取md5加密字符串
     *
     * @param pwd  需要加密的字符串
     * @param salt 混淆salt
     * @return md5加密字符串
     */
    public static String getMD5(String pwd, String salt) {
        return getMD5(pwd + salt);
    }
}
