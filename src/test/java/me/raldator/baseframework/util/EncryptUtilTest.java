/*
 * Pins the hex strings the base library's hash calls return: SHA-256 as 64 upper-case digits and
 * MD5 as 32 lower-case digits. The unsalted inputs give digests that begin with zeros, which must
 * stay in the full-length string.
 */
package me.raldator.baseframework.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The base library's hashing calls, leading zeros kept, salt appended. */
public class EncryptUtilTest {

    @Test
    public void sha256KeepsLeadingZerosAndAppendsTheSalt() {
        assertEquals("00065549E5091A575440CB5FCB9B8613210485F7B55E98B8832BE4D7F50CB724", EncryptUtil.getSHA256("pwd396"));
        assertEquals("4EF7A128D41A4F222D6582ED238119140F4CA575587A25DA0FEFB86C627FF9F2", EncryptUtil.getSHA256("pwd", "salt"));
    }

    @Test
    public void md5KeepsLeadingZerosAndAppendsTheSalt() {
        assertEquals("00136661f2c647a2ec1bca594dcd03ad", EncryptUtil.getMD5("pwd306"));
        assertEquals("16bc8226733824295e9fc4383f63f39b", EncryptUtil.getMD5("pwd", "salt"));
    }
}
