/*
 * Posts form-encoded requests to a configurable base URL and parses the JSON reply. The outcome
 * goes into the public fields result, errorMessage, success and rawResponse, which callers read
 * after each call. requestWithParams adds the common parameters, the credentials, the signature
 * and the encoded password. postRequest then builds the body, and postForm does the HTTP round
 * trip. Because the result fields are overwritten on each call, they describe only the latest
 * request.
 */
package com.ixrozo.lib;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ixrozo.extralib.common.RegisterPasswordEncoder;
import com.ixrozo.extralib.common.Signer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * API客户端（需要引用extralib）
 */
public final class ApiClient
{
    /**
     * Shared instance returned by getInstance; PaymentManager creates its own instance with its
     * own credentials instead.
     */
    private static ApiClient instance;
    
    private static String baseUrl = "http://203.0.113.1:2011/mobile/";
    
    private static String apiVersion = "1.2";
    
    public static String invite = "0";
    
    private static HttpParams httpParams = new BasicHttpParams();

    public String result;
    public String errorMessage;
    public boolean success;
    public String rawResponse;
    
    private String uid = "";
    private String pwd = "";

    private static String brand;

    /**
     * 获取ApiClient实例
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The base URL, invite code and version are static, so this changes them for every instance;
     * it also clears brand.
     */
    public static void configure(String baseUrl, String invite, String apiVersion) {
        ApiClient.baseUrl = baseUrl;
        ApiClient.invite = invite;
        ApiClient.apiVersion = apiVersion;
        ApiClient.brand = null;
    }
    
    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Clears all result fields first, so a failed call leaves no value behind from an earlier one.
     */
    private JSONObject postRequest(String path, ContentValues params) {   
        rawResponse = null;
        result = null;
        errorMessage = null;
        success = false;
        JSONObject json = null;
        try {
            String url = baseUrl + path;

            /* 参数（含密码、卡号卡密）放在POST内容里，不放在URL中 */
            StringBuilder form = new StringBuilder();
            int i = 0;
            // Keys are written as they are, and only values are URL-encoded as UTF-8. A null value
            // becomes the text "null" through String.valueOf. For example a=1 and b="x y" give
            // "a=1&b=x+y", though ContentValues does not fix the order of the pairs.
            for (Map.Entry<String, Object> entry : params.valueSet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                form.append(i == 0 ? "" : "&").append(key).append("=")
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                i += 1;
            }

            byte[] buffer = null;
            try {
                // An IOException is swallowed and handled like a non-200 reply: both leave buffer
                // null and set the network error message.
                buffer = postForm(url, form.toString());
            } catch (IOException e) {}
            
            if (buffer == null) {
                errorMessage = "亲, 你的网络好像不给力丫!";
                return null;
            }
            
            // The bytes are decoded with the platform default charset.
            String data = new String(buffer);
            json = new JSONObject(data);
            rawResponse = data;
            // result is kept as a string, so a numeric 0 and the text "0" both count as success
            // below.
            if (!json.isNull("result")) {
                result = "" + json.get("result");
            }
            if (!json.isNull("reason")) {
                errorMessage = json.getString("reason");
            }
            // When both reason and msg are present, msg wins because it is read last.
            if (!json.isNull("msg")) {
                errorMessage = json.getString("msg");
            }
            success = "0".equals(result);
        } catch (Exception e) {
            errorMessage = "亲, 你的网络好像不给力丫!";
        }
        
        return json;
    }

    /**
     * Returns the full body only for HTTP 200 and null for any other status. Connect and read each
     * time out after 30000 ms, and the connection is disconnected in every case.
     */
    public static byte[] postForm(String url, String form) throws IOException {
        byte[] data = null;
        HttpURLConnection connection = 
                (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();
            OutputStream post = connection.getOutputStream();
            post.write(form.getBytes("UTF-8"));
            post.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads the body in 64-byte chunks into a growing buffer until the end of the
                // stream.
                byte[] buffer = new byte[64];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                data = out.toByteArray();
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return data;
    }

    /**
     * 发送请求到服务器
     * @return JSONObject结果
     */
    public final JSONObject request(String path) {
        return requestWithParams(path, null);
    }

    public final JSONObject requestWithParams(String path, ContentValues args) {
        // Works on a copy, so adding the common parameters never changes the caller's
        // ContentValues.
        ContentValues params = args != null ? new ContentValues(args) :
            new ContentValues();
        
        /* 公共参数 */
        params.put("pv", "android");
        params.put("v", apiVersion);
        params.put("invite", invite);
        
        /* 从args或者全局参数中读取uid和pwd */
        String reqUid = params.getAsString("uid") != null ? 
                params.getAsString("uid") : uid;
        String reqPwd = params.getAsString("pwd") != null ? 
                params.getAsString("pwd") : pwd;
        
        if (!TextUtils.isEmpty(reqUid)) {            
            params.put("uid", reqUid);
            params.put("kcid", reqUid);
            params.put("account", reqUid);
            // The signature is computed from the uid alone.
            params.put("sign", Signer.sign(reqUid));
        }
                
        if (!TextUtils.isEmpty(reqPwd)) {
            // A non-empty password is replaced by its encoded form. The "smsreg" path uses
            // RegisterPasswordEncoder, and every other path uses Signer.encryptPassword.
            if (path.equals("smsreg")) {
                params.put("pwd", RegisterPasswordEncoder.encode(reqPwd));    
            } else {
                params.put("pwd", Signer.encryptPassword(reqPwd));
            }
        }

        // The brand is added only when it is non-empty.
        if (!TextUtils.isEmpty(brand)) {
            params.put("brand", brand);
        }
                
        return postRequest(path, params);
    }

    /**
     * requestWithParams uses these stored credentials whenever args has no uid or pwd.
     */
    public final void setCredentials(String uid, String pwd) {
        this.uid = uid;
        this.pwd = pwd;
    }
}
