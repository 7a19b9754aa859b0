/*
 * Hex-encodes a password's UTF-8 bytes as two lowercase digits per byte; Signer reuses toHex.
 */
package com.ixrozo.extralib.common;

import java.nio.charset.Charset;

/**
 * 注册（smsreg）时密码的传送编码：UTF-8字节的十六进制，服务器据此保存密码
 */
public final class RegisterPasswordEncoder
{
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private RegisterPasswordEncoder() {}

    public static String encode(String pwd) {
        return pwd == null ? null : toHex(pwd.getBytes(Charset.forName("UTF-8")));
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign, so the mask is needed: byte -1 gives (-1 >> 4) & 0xf = 15,
            // which makes the pair "ff".
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
