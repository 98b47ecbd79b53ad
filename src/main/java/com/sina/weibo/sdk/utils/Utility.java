package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers for URL parameter parsing, hyphen-free UUIDs, package signature lookup, a locally
 * stored value and a Chinese-locale check.
 */
public final class Utility {

    /**
     * 解析URL中query和ref部分的参数。
     * @param url 需要解析的URL
     * @return  Bundle结果
     */
    public static Bundle parseUrl(String url) {
        Bundle bundle = null;
        try {
            URL u = new URL(url);
            // Query parameters go in first, then fragment parameters are merged with putAll, so a
            // key present in both ends up with the fragment's value.
            bundle = decodeUrl(u.getQuery());
            bundle.putAll(decodeUrl(u.getRef()));
        } catch (MalformedURLException e) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * 解析URI的参数Bundle
     * @param url 需要解析的URI
     * @return Bundle对象
     */
    public static Bundle parseUri(String url) {
        Bundle bundle = null;
        try {
            URI u = new URI(url);
            // Only the query part is read here; a fragment is ignored, unlike parseUrl above.
            bundle = decodeUrl(u.getQuery());
        } catch (Exception e) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * 解析query部分的参数到一个Bundle对象中
     * @param query query的内容
     * @return Bundle对象
     */
    private static Bundle decodeUrl(String query) {
        // A null query gives an empty Bundle.
        Bundle bundle = new Bundle();
        if (query != null) {
            // Pairs are split on "&" and then on "=", and both halves are URL-decoded as UTF-8; a
            // repeated key keeps its last value. Example: "a=1&b=x%20y&a=2" gives a="2" and b="x
            // y". A pair without a value ("a" or "a=") gives "", and a pair with a malformed
            // escape is skipped.
            String[] queryParams = query.split("&");
            for (String queryParam : queryParams) {
                String[] keyValue = queryParam.split("=");
                try {
                    bundle.putString(
                            URLDecoder.decode(keyValue[0], "UTF-8"), 
                            keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return bundle;
    }

    /**
     * 生成去掉"-"符号的UUID字符串。
     * @return  UUID字符串
     */
    public static String generateGUID() {
        // Gives 32 hex characters, the 36-character UUID text without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取指定包的签名指纹。
     * @param context
     *              context对象
     * @param pkgName
     *              package名字
     * @return 签名指纹，获取不到时为null
     */
    public static String getSign(Context context, String pkgName) {

        String result = null;

        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            // Only the first signature with a non-null byte array is used; any later signatures
            // are ignored.
            for (int i = 0, len = pkgInfo.signatures.length; i < len; i++) {
                byte[] signature = pkgInfo.signatures[i].toByteArray();
                if (null != signature) {
                    result = MD5.hexdigest(signature);
                    break;
                }
            }                
        } catch (PackageManager.NameNotFoundException e) {
            return result;
        }
        return result;
    }

    /**
     * 读取本地保存的值；为空时保存传入的值并返回空字符串。
     */
    public static String getAid(Context context, String value) {

        // Returns "" when nothing is stored yet, and writes the passed value only in that case;
        // once something is stored, that stored value is returned and the argument is ignored.
        String result = "";
        AidTask store = AidTask.getInstance(context);
        String localValue = store.loadAidFromCache();
        if (TextUtils.isEmpty(localValue)) {
            store.aidTaskInit(value);
        } else {
            result = localValue;
        }
        return result;
    }

    /**
     * 判断当前的语言环境是否为中文。
     * @param context
     *              Context对象
     * @return true说明是中文，否则非中文
     */
    public static boolean isChineseLocale(Context context) {
        // Defaults to true if the configuration cannot be read.
        boolean isChinese = true;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            // Locale.equals compares language, country and variant exactly, so only these four
            // locales match; for example zh_HK gives false.
            isChinese = Locale.CHINA.equals(locale)
                    || Locale.CHINESE.equals(locale)
                    || Locale.SIMPLIFIED_CHINESE.equals(locale)
                    || Locale.TAIWAN.equals(locale);
        } catch (Exception e) {
        }
        return isChinese;
    }
}
