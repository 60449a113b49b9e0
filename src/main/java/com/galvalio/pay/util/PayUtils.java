/*
 * Static helpers for a payment module that classify the SIM carrier, build state-list button
 * backgrounds, format and validate amounts, hash and encode strings, check the device and its
 * installed apps, store help text and resolve a channel ID. None of the helpers keeps fields of
 * its own. Shared state lives in the SharedPreferences files "help" and "cp" and in GlobalState's
 * hotline and qq values. getChannelId first reads a cached ID through loadChannel and
 * decodeDigits. If there is none, it parses mmiap.xml from the app's own APK and caches the result
 * through saveChannel and encodeWithKey, so those two helpers must keep using the same key string
 * and layout.
 */
package com.galvalio.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.codec.binary.Base64;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.galvalio.pay.GlobalState;
import com.galvalio.pay.model.AppInfo;
import com.galvalio.pay.model.PayChannel;

/**
 * 支付工具类
 */
public class PayUtils {
    /**
     * Matches each run of decimal digits; decodeDigits uses it so that any non-digit character,
     * such as the '%' written by encodeWithKey, acts as a separator.
     */
    private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");

    /**
     * 获得运营商类型
     */
    public static int getCarrierType(Context ctx) {
        // Defaults to 0, which is also the result for an empty operator string or one that matches
        // none of the listed codes.
        int carrierType = 0;
        TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's MCC+MNC digits, which the chain below sorts into groups
        // 1, 2 and 3 by exact string equality.
        String simOperator = mTelephonyMgr.getSimOperator();
        if (simOperator.length() > 0) {
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46004") || simOperator.equals("46007")
                    || simOperator.equals("46008")) {
                carrierType = 1;
            } else if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
                carrierType = 2;
            } else if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
                carrierType = 3;
            } else {
                carrierType = 0;
            }
        }
        return carrierType;
    }

    /**
     * 按钮添加各种状态的背景颜色
     */
    public static StateListDrawable buildColorStateDrawable(Context ctx, int colorNormal, int colorPressed,
            int colorDisable) {
        // A StateListDrawable uses the first entry whose states all match the view, so this order
        // matters: a pressed view that is also enabled gets the pressed entry, not the enabled
        // one.
        StateListDrawable sld = new StateListDrawable();
        // For pressed and selected, colorPressed is passed as the first argument and colorNormal
        // second; the enabled entry below swaps them.
        sld.addState(new int[] {
            android.R.attr.state_pressed
        }, ButtonColors.createDrawable(colorPressed, colorNormal, colorDisable, 0));
        sld.addState(new int[] {
            android.R.attr.state_selected
        }, ButtonColors.createDrawable(colorPressed, colorNormal, colorDisable, 0));
        // A view that is disabled and neither pressed nor selected matches none of the three
        // entries.
        sld.addState(new int[] {
            android.R.attr.state_enabled
        }, ButtonColors.createDrawable(colorNormal, colorPressed, colorDisable, 0));
        return sld;
    }

    /**
     * 构建图片背景
     */
    public static StateListDrawable buildStateDrawable(Context context, Drawable pressedDrawable,
            Drawable enabledDrawable) {
        // Same state order as buildColorStateDrawable, with one drawable shared by the pressed and
        // selected states.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
            android.R.attr.state_pressed
        }, pressedDrawable);
        drawable.addState(new int[] {
            android.R.attr.state_selected
        }, pressedDrawable);
        drawable.addState(new int[] {
            android.R.attr.state_enabled
        }, enabledDrawable);
        return drawable;
    }

    /**
     * 构建灰色背景
     */
    public static StateListDrawable buildGrayStateDrawable(Context context, String filePath) {
        StateListDrawable drawable = new StateListDrawable();

        // The asset path is always prefixed with "galvalio_pay_res/", and the loaded drawable is
        // cast to BitmapDrawable so that its bitmap can be redrawn.
        BitmapDrawable normalDrawable = (BitmapDrawable) AssetLoader.loadDrawable(context,
                "galvalio_pay_res/" + filePath);
                
        Bitmap sourceBitmap = normalDrawable.getBitmap();
        // The darkened copy is a new ARGB_8888 bitmap of the same size, so the source bitmap is
        // left unchanged.
        Bitmap blackAndWhite = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Darken the RGB channels.
        ColorMatrix colorMatrix = new ColorMatrix();
        // Each of R, G and B keeps its own value minus 67, clamped at 0, while alpha passes
        // through; for example, a pixel of (200, 50, 120) becomes (133, 0, 53).
        colorMatrix.set(new float[] {
                1, 0, 0, 0, -67, // R通道
                0, 1, 0, 0, -67, // G通道
                0, 0, 1, 0, -67, // B
                0, 0, 0, 1, 0 // A(即透明Alpha)
        });
        Paint grayPaint = new Paint();
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas canvas = new Canvas(blackAndWhite);
        canvas.drawBitmap(sourceBitmap, 0, 0, grayPaint);

        BitmapDrawable grayDrawable = new BitmapDrawable(blackAndWhite);
        // Pressed and selected show the darkened copy; enabled shows the original drawable.
        drawable.addState(new int[] {
            android.R.attr.state_pressed
        }, grayDrawable);
        drawable.addState(new int[] {
            android.R.attr.state_selected
        }, grayDrawable);
        drawable.addState(new int[] {
            android.R.attr.state_enabled
        }, normalDrawable);
        return drawable;
    }

    /**
     * 格式化金额
     * 
     * @return:String
     */
    public static String formatMoney(Long money) throws Exception {
        if (!money.toString().matches("\\-?[0-9]+")) {
            throw new Exception("金额格式有误");
        }
        // The input is a count of hundredths: the last two digits become the fraction. The sign is
        // stripped here and added back at the end.
        String moneyStr = money.toString();
        boolean neg = false;
        if (moneyStr.charAt(0) == '-') {
            moneyStr = moneyStr.substring(1);
            neg = true;
        }
        StringBuffer re_sb = new StringBuffer();
        // Short values are padded: 5 becomes "0.05" and 42 becomes "0.42".
        if (moneyStr.length() == 1) {
            re_sb.append("0.0").append(moneyStr);
        } else if (moneyStr.length() == 2) {
            re_sb.append("0.").append(moneyStr);
        } else {
            // Keeps only the integer digits, which the loop reads from right to left, putting a
            // comma before every third digit after the first.
            moneyStr = moneyStr.substring(0, moneyStr.length() - 2);
            for (int i = 1; i <= moneyStr.length(); i++) {
                if ((i - 1) % 3 == 0) {
                    if (i == 1) {
                    } else {
                        re_sb.append(",");
                    }
                }
                re_sb.append(moneyStr.substring(moneyStr.length() - i, moneyStr.length() - i + 1));
            }
            // Trace for 1234567: the integer part "12345" is built backwards as "543,21", reversed
            // to "12,345", and then the last two digits give "12,345.67".
            re_sb.reverse().append(".").append(money.toString().substring(money.toString().length() - 2));
        }
        return neg ? "-" + re_sb.toString() : re_sb.toString();
    }

    /**
     * md5加密
     */
    public static String md5Base64(String pwd) {
        String md5Pwd = "";
        // A null input returns the empty string without hashing.
        if (pwd == null) {
            return md5Pwd;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] utf8 = pwd.getBytes("utf-8");
            // The 16-byte MD5 digest of the UTF-8 bytes is Base64-encoded, which gives a
            // 24-character string that includes padding.
            byte[] encoded = Base64.encodeBase64(md.digest(utf8));
            md5Pwd = new String(encoded, "utf-8");
        } catch (Exception e) {
            // On any failure the plain input is returned unchanged, not a hash.
            md5Pwd = pwd;
            Logger.log("md5 encode exception");
        }
        return md5Pwd;
    }

    /**
     * 截取字符串
     * 
     * @return String
     */
    public static String substringBetween(String inStr, String backStr, String endStr) {
        String outStr = "";
        try {
            // A null input, an empty start marker or a start marker that is not found all give "".
            if (inStr == null || "".equals(backStr) || inStr.indexOf(backStr) < 0) {
                return outStr;
            }
            // Only the first occurrence of backStr counts; for example, inStr "a[b]c[d]" with "["
            // and "]" gives "b".
            outStr = inStr.substring(inStr.indexOf(backStr) + backStr.length());
            // If endStr does not appear after the start marker, indexOf returns -1, substring
            // throws, and the catch block returns "".
            outStr = outStr.substring(0, outStr.indexOf(endStr));
        } catch (Exception e) {
            outStr = "";
            e.printStackTrace();
        }
        return outStr;
    }

    /**
     * 截取字符串分割成list
     * 
     * @return List
     */
    public static List parseItemList(PayChannel channel) {
        List list = new ArrayList();
        String tmpData = channel.channelsText;
        System.out.println(tmpData);
        String[] tmp = null;
        if (tmpData != null) {
            // A null channelsText yields an empty list.
            tmp = tmpData.split(",");
        }
        if (tmp != null) {
            for (String str : tmp) {
                // Each comma-separated item is trimmed and loses its last two characters, so
                // "abc01, xy02" gives ["abc", "xy"]; every item must have at least two characters
                // after trimming.
                list.add(str.trim().substring(0, str.trim().length() - 2));
            }
        }
        return list;
    }

    /**
     * 判断root权限
     * 
     * @return boolean
     */
    public static boolean isRooted() {
        DataOutputStream os = null;
        Process process = null;
        try {
            // Tries to start an "su" shell; if that throws, for example because there is no su
            // binary, the method returns false.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // Sends "exit" so that the shell ends and waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            // Returning from inside the try still runs the finally block, which closes the stream
            // and ends the process; any errors there are swallowed.
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        // True whenever su could be started and waited on, whatever the process's exit code.
        return true;
    }

    /**
     * 判断列表中的应用是否已安装
     */
    public static boolean hasInstalledApp(AppInfo[] appInfoArr, Context context) {
        boolean installed = false;
        PackageManager mPackageManager = context.getPackageManager();
        // Flags of 0 list every installed package. The loops compare each one with every AppInfo
        // and set the result on any exact package-name match, so an empty array gives false.
        List<PackageInfo> packageInfoList = mPackageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            for (AppInfo item : appInfoArr) {
                if (item.packageName.equals(packageInfo.applicationInfo.packageName)) {
                    installed = true;
                }
            }

        }
        return installed;
    }
    
    /**
     * 每个字节与密钥字节相加后以%分隔输出
     */
    public static String encodeWithKey(String data) {
        try {
            byte[] bytes;
            bytes = data.getBytes("utf-8");
            // The key bytes repeat: data byte i is paired with key byte i modulo the key length.
            byte[] bufferKey = "www.paykey.example".getBytes();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Both bytes are taken as unsigned values (0 to 255), so each sum is from 0 to
                // 510. For example, data byte 65 paired with key byte 'w' (119) is written as
                // "%184".
                sb.append("%" + ((bytes[i] & 0xFF) + (bufferKey[i % bufferKey.length] & 0xFF)));
            }
            data = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 were unsupported, the input would be returned unencoded.
        return data;
    }

    /**
     * Writes HTML help text, with blue font tags around each contact, under "kHelp" in the private
     * "help" file. There are three variants, for both contacts set, only the hotline set or only
     * QQ set.
     */
    public static void saveHelpInfo(Context context) {
        SharedPreferences preference = context.getSharedPreferences("help", Activity.MODE_PRIVATE);
        String hotline = GlobalState.hotline;
        String qq = GlobalState.qq;
        Logger.log("hotline ->" + hotline);
        Logger.log("qq ->" + qq);
        // Null and "" both count as unset; when both are unset, no branch runs and any earlier
        // help text stays in place.
        if (hotline != null && !"".equals(hotline) && qq != null && !"".equals(qq)) {
            Editor editor = preference.edit();
            // clear() removes every key in the "help" file before kHelp is written.
            editor.clear();
            editor.putString("kHelp", "尊敬的用户您好，如您在使用游戏中出现任何问题，可以咨询游戏客服电话："
                    + "<font color='#0000ff'>" + hotline + "</font>"
                    + "或者QQ：" + "<font color='#0000ff'>" + qq + "</font>" + "<br>感谢您使用我们的游戏，谢谢！");

            editor.commit();
        } else if (hotline != null && !"".equals(hotline) && (qq == null || "".equals(qq))) {
            Editor editor = preference.edit();
            editor.clear();
            editor.putString("kHelp", "尊敬的用户您好，如您在使用游戏中出现任何问题，可以咨询游戏客服电话："
                    + "<font color='#0000ff'>" + hotline + "</font>"
                    + "<br>感谢您使用我们的游戏，谢谢！");
            editor.commit();
        } else if (qq != null && !"".equals(qq) && (hotline == null || "".equals(hotline))) {
            Editor editor = preference.edit();
            editor.clear();
            editor.putString("kHelp", "尊敬的用户您好，如您在使用游戏中出现任何问题，可以咨询游戏客服QQ："
                    + "<font color='#0000ff'>" + qq + "</font>"
                    + "<br>感谢您使用我们的游戏，谢谢！");
            editor.commit();
        }
    }

    /**
     * Shows msg for Toast.LENGTH_LONG; the call must run on a thread with a Looper, normally the
     * UI thread.
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Same scan as hasInstalledApp, but a match counts only when the package also has FLAG_SYSTEM
     * set.
     */
    public static boolean hasInstalledSystemApp(AppInfo[] appInfoArr, Context context) {
        boolean installed = false;
        PackageManager mPackageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = mPackageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            for (AppInfo item : appInfoArr) {
                if (item.packageName.equals(packageInfo.applicationInfo.packageName)
                        && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    installed = true;
                }
            }
        }
        return installed;
    }
    
    /**
     * 从缓存或APK内的mmiap.xml读取渠道号
     */
    public static String getChannelId(Context context) {
        // A cached, decoded ID wins; the APK is parsed only when the cache is missing or empty.
        String cid = loadChannel(context);
        if (cid == null || cid.length() == 0) {
            cid = "";
            // The context must be an Activity: the cast sits inside the try-with-resources header,
            // so a different context ends in the catch block and returns "".
            try (ZipFile zipfile = new ZipFile(((Activity) context).getPackageResourcePath())) {
                Enumeration<?> e = zipfile.entries();
                ZipEntry zipEntry = null;
                while (e.hasMoreElements()) {
                    zipEntry = (ZipEntry) e.nextElement();
                    if (zipEntry.isDirectory()) {
                        continue;
                    }
                    String entryName = zipEntry.getName();
                    // Only an entry named exactly "mmiap.xml" at the APK root is parsed.
                    if ("mmiap.xml".equals(entryName)) {
                        InputStream in = zipfile.getInputStream(zipEntry);
                        XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
                        XmlPullParser parser = pullFactory.newPullParser();
                        parser.setInput(in, "utf-8");
                        int eventType = parser.getEventType();
                        String tagName = null;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = parser.getName();
                                // tagName stays set until the next start tag, so text after the
                                // closing channel tag is also seen below; whitespace-only text
                                // trims to empty and keeps the earlier value.
                                tagName = tag.equalsIgnoreCase("channel") ? "channel" : null;
                                break;
                            case XmlPullParser.END_TAG:
                                break;
                            case XmlPullParser.TEXT:
                                String value = null;
                                if (tagName != null) {
                                    value = parser.getText();
                                }
                                if (tagName != null && tagName.equals("channel")) {
                                    // The trimmed text of the last non-blank channel element
                                    // becomes the ID.
                                    value = value.trim();
                                    if (value.length() == 0) {
                                        value = cid;
                                    }
                                    cid = value;
                                }
                                break;
                            }
                            eventType = parser.next();
                        }
                    }
                }
            } catch (Exception e) {
                // Any error while reading or parsing returns "" and caches nothing.
                e.printStackTrace();
                return "";
            }
            // Only a non-empty result is cached, so an APK without a channel value is read again
            // on the next call.
            if (cid != null && cid.length() != 0) {
                saveChannel(context, cid);
            }
        }
        return cid;
    }
    
    /**
     * 还原encodeWithKey编码的字符串
     */
    public static String decodeDigits(String data) {
        // Null and empty input are returned as they are.
        if (null == data || data.length() == 0) {
            return data;
        }
        Matcher digitsMatcher = DIGITS_PATTERN.matcher(data);
        List<Integer> digitsList = new ArrayList<Integer>();
        while (digitsMatcher.find()) {
            try {
                // A digit run too large for int throws NumberFormatException, and the input is
                // returned undecoded.
                digitsList.add(Integer.valueOf(digitsMatcher.group()));
            } catch (Exception e) {
                e.printStackTrace();
                return data;
            }
        }
        // If there are no digit runs at all, the input comes back unchanged.
        if (digitsList.size() > 0) {
            try {
                byte[] bytes = new byte[digitsList.size()];
                byte[] bufferKey = "www.paykey.example".getBytes();
                for (int i = 0; i < bytes.length; i++) {
                    // This reverses encodeWithKey with the same repeating key: 184 minus 'w' (119)
                    // gives 65, which is 'A'. The cast to byte keeps only the low eight bits.
                    bytes[i] = (byte) (digitsList.get(i).intValue() - (bufferKey[i % bufferKey.length] & 0xFF));
                }
                // The recovered bytes are read as UTF-8, matching the charset encodeWithKey used.
                data = new String(bytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return data;
            }
        } else {
            return data;
        }
        return data;
    }

    private static void saveChannel(Context context, String cid) {
        if (cid == null || cid.length() == 0) {
            return;
        }
        // The ID is stored encoded under "mmid" in the private "cp" file, in the form that
        // loadChannel decodes.
        String content = encodeWithKey(cid);
        SharedPreferences preference = context.getSharedPreferences("cp",
                Context.MODE_PRIVATE);
        preference.edit().putString("mmid", content).commit();
    }

    private static String loadChannel(Context context) {
        String value = null;
        SharedPreferences preference = context.getSharedPreferences("cp",
                Context.MODE_PRIVATE);
        // Returns null when nothing has been saved; an empty stored value is returned as it is,
        // without decoding.
        value = preference.getString("mmid", null);
        if (value != null && value.length() != 0) {
            value = decodeDigits(value);
        }
        return value;
    }
    
    /**
     * 验证充值的金额的格式：大于0的数字，整数部分不以0开头（0.x除外），可带1~2位小数
     * @return boolean
     */
    public static boolean isValidAmount(String amount) {
        // Null and empty input are rejected before the regex runs.
        if (amount == null || "".equals(amount)) {
            return false;
        }
        boolean flag = false;
        // The lookahead rejects a leading 0 followed by a digit ("012"), a bare "0", and 0 with
        // only zeros after the point ("0.00"). It allows "0.05", "10" and "3.25", and rejects
        // "1.234", "-1" and ".5".
        String regex = "^(?!0(\\d|\\.0+$|$))\\d+(\\.\\d{1,2})?$";
        flag = amount.matches(regex);
        return flag;
    }
    
    /**
     * 全角字符转半角
     */
    public static String toHalfWidth(String s) {
        if (s == null) {
            return null;
        }
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000 (ideographic space) becomes an ASCII space.
            if (c[i] == 0x3000) {
                c[i] = ' ';
            } else if (c[i] > 0xff00 && c[i] < 0xff5f) {
                c[i] -= 0xfee0;
            }
        }
        return new String(c);
    }
}
