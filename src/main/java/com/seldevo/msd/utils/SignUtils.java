/*
 * Builds signed query strings. getParameters starts a map with the timestamp and client fields,
 * and callers add their own. createEncryptionParam then sorts the entries by name and puts
 * URL-encoded values in the query. It appends an MD5 signature computed over the unencoded pairs
 * plus the shared key.
 */
package com.seldevo.msd.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名工具：每个请求都带上公共参数，并按参数名排序后签名，服务器据此拒绝被篡改的请求
 */
public class SignUtils {

    /**
     * 与服务器约定的签名密钥
     */
    private static final String SIGN_KEY = "seldevo_msd_sign_key";

    /**
     * @return 新的参数集合，已包含每个请求都要带的公共参数
     */
    public static Map<String, Object> getParameters() {
        Map<String, Object> params = new HashMap<>();
        // A millisecond timestamp, taken fresh for each new map.
        params.put("timestamp", System.currentTimeMillis());
        params.put("client", "android");
        return params;
    }

    /**
     * 把参数拼成以 ? 开头的查询串，值按 UTF-8 编码，末尾附上签名 sign。
     * 签名 = MD5(按参数名排序的 "名=原值" 用 & 连接 + "&key=" + 密钥)
     */
    public static String createEncryptionParam(Map<String, Object> params) {
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder("?");
        try {
            // TreeMap orders the keys, so the signed string does not depend on insertion order.
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                String value = String.valueOf(entry.getValue());
                // plain keeps raw values for the signature and query keeps encoded ones. Every
                // pair ends with &, so the key or sign part follows directly.
                plain.append(entry.getKey()).append('=').append(value).append('&');
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // For {a=1, b=x y}, plain is "a=1&b=x y&key=" plus the key, and the result is
        // "?a=1&b=x+y&sign=" plus the digest.
        plain.append("key=").append(SIGN_KEY);
        return query.append("sign=").append(MD5Utils.MD5(plain.toString())).toString();
    }
}
