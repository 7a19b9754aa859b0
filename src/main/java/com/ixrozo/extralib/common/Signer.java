/*
 * Hashes with MD5 into 32 lowercase hex characters through toHex. sign appends SIGN_KEY before
 * hashing, while encryptPassword hashes the password alone.
 */
package com.ixrozo.extralib.common;

import java.security.MessageDigest;

/**
 * 请求签名与密码加密（MD5十六进制）
 */
public final class Signer
{
    private static final String SIGN_KEY = "ixrozo.sign";

    private Signer() {}

    /** 对帐户等片段签名；null返回null */
    public static String sign(String fragment) {
        return fragment == null ? null : md5(fragment + SIGN_KEY);
    }

    /** 请求中的密码只以摘要传送；null返回null */
    public static String encryptPassword(String pwd) {
        return pwd == null ? null : md5(pwd);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return RegisterPasswordEncoder.toHex(digest);
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so this wrapping is reached only if
            // that fails.
            throw new IllegalStateException(e);
        }
    }
}
