/*
 * Static helpers with no shared state: Jsoup-based HTML image handling, phone masking, date and
 * countdown formatting and parsing, BigDecimal arithmetic on numeric strings, dp/sp to pixel
 * conversion from the application's display metrics, Gson conversion and text coloring. Each
 * method is independent, except that getFriendlyTimeSpanByNow measures against getWeeOfToday.
 * Every call builds its own SimpleDateFormat or Gson instance, so nothing is cached between calls.
 * Parse failures in string2Millis and monthAdd are printed and turned into 0 or "" instead of
 * being thrown.
 */
package com.smart.property.owner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.smart.property.owner.app.SPO;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DefaultUtils {
    /**
     * 处理html图片自适应
     */
    public static String getHtmlData(String htmlStr) {
        // The literal text "null", an empty string and a null reference all yield "". Jsoup.parse
        // wraps fragments in html/head/body, so the result is a full document.
        if (htmlStr != null && !htmlStr.equals("null") && !htmlStr.isEmpty()) {
            Document doc = Jsoup.parse(htmlStr);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                // Overwriting width and height makes every image scale to the container width
                // while keeping its aspect ratio.
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } else {
            return "";
        }
    }

    /**
     * 把图片去掉 处理html图片不自适应
     */
    public static String removeImage(String htmlStr) {
        if (htmlStr != null && !htmlStr.equals("null") && !htmlStr.isEmpty()) {
            Document doc = Jsoup.parse(htmlStr);
            doc.select("img").remove();
            return doc.toString();
        } else {
            return "";
        }
    }

    public static String maskPhone(String phone) {
        // Only 11-character input is masked, and only if it is all digits: "13812345678" becomes
        // "138****5678". Other lengths come back unchanged, and phone must not be null.
        if (phone.length() == 11) {
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return phone;
    }

    /**
     * 判断字符串是否包含汉字
     */
    public static boolean isContainChinese(String str) {
        // The range is the CJK Unified Ideographs block, so one matching character anywhere is
        // enough to return true.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public static GradientDrawable getGradientDrawable(int color, float res, float r2, float r3, float r4) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float[] floats = {res, res, r2, r2, r4, r4, r3, r3, r3};
        drawable.setCornerRadii(floats);
        return drawable;
    }

    /**
     * 获取今天、昨天或月日形式的时间
     */
    public static String getFriendlyTimeSpanByNow(long timeStampMillis) {
        long todayWee = getWeeOfToday();
        // Any time at or after today's local midnight, including future times, counts as today;
        // %tR prints it as HH:mm.
        if (timeStampMillis >= todayWee) {
            return String.format("今天 %tR", timeStampMillis);
        } else if (timeStampMillis >= (todayWee - 3600 * 24 * 1000)) {
            return String.format("昨天 %tR", timeStampMillis);
        }
        Date d = new Date();
        d.setTime(timeStampMillis);
        SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日 HH:mm");
        String dateString2 = sdf2.format(d);
        return dateString2;

    }
    public static long string2Millis(String str){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 0 is returned when the string does not match "yyyy-MM-dd HH:mm:ss".
        long result=0;
        try{
            Date t1=df.parse(str);
             result=t1.getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当天0点的时间戳
     */
    private static long getWeeOfToday() {
        // The default time zone and locale apply, so "today" follows the device's local calendar
        // day.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }


    public static String div(String v1, String v2, int scale) {
        // A scale of zero is accepted and gives an integer result. An unparsable string or a zero
        // divisor throws from BigDecimal.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal one = new BigDecimal(v1);
        BigDecimal two = new BigDecimal(v2);
        // The quotient is rounded half up: div("2", "3", 2) gives "0.67" and div("10", "3", 2)
        // gives "3.33".
        return one.divide
                (two, scale, BigDecimal.ROUND_HALF_UP).toString();
    }
    public static int dip2px(float dp) {
        final float scale = SPO.app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = SPO.app.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String fromString(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T fromModel(String result, Class<T> cls) {
        return new Gson().fromJson(result, cls);
    }
    public static <T> List<T> toArrayListSingle(String json,Class<T> clazz){
        // TypeToken.getParameterized builds List<clazz> at runtime, so Gson creates elements of
        // clazz directly instead of generic maps.
        Type type= TypeToken.getParameterized(List.class, clazz).getType();
        List list=new Gson().fromJson(json,type);
        return list;
    }

    public static <T> List<T> toArrayList(String json, Class<T> clazz) {
        // The array is read first as raw JsonObjects and then each element is converted with
        // clazz. json must hold a JSON array.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    public static String getProductPrice(String marketPrice, int count) {
        BigDecimal price = new BigDecimal(marketPrice);
        // The scale of marketPrice is kept: "12.50" times 3 gives "37.50".
        return price.multiply(new BigDecimal(count)).toString();
    }

    /**
     * 第几个到第几个字符串颜色改变
     */
    public static SpannableString changeTextColor(String content, String color, int start, int end, int flags) {
        // Out-of-range bounds are clamped to the string, so a too-large end colors through the
        // last character. color must be a format Color.parseColor accepts, such as "#RRGGBB".
        if (start < 0) {
            start = 0;
        }
        if (end > content.length()) {
            end = content.length();
        }
        SpannableString spannableString = new SpannableString(content);
        //ForegroundColorSpan：改变字体前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        //start：起始下标,end：终止下标
        spannableString.setSpan(colorSpan, start, end, flags);
        return spannableString;
    }

    /**
     * 获取明天的日期
     */
    public static String getTomorrowDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH rolls over into the next month and year at month end; the result
        // carries only the date part.
        calendar.add(Calendar.DAY_OF_MONTH, 1); // 计算出下一天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nextDate = sdf.format(calendar.getTime());
        return nextDate.toString();
    }

    public static long getDownTimeSecond(String downTimeStr) {

        long downTime = 0;
        if (downTimeStr != null && !downTimeStr.isEmpty()) {
            String[] cores = downTimeStr.split(":");
            if (cores.length == 3) {
                // "01:02:03" gives 3600 + 120 + 3 = 3723 seconds. Any other number of
                // colon-separated parts gives 0, and non-numeric parts throw
                // NumberFormatException.
                downTime = Long.parseLong(cores[0]) * 3600 + Long.parseLong(cores[1]) * 60 + Long.parseLong(cores[2]);
            }
        }
        return downTime;
    }

    public static String[] getShowDownTime(Long downMillis) {
        String[] downTimes = new String[3];
        // Hours are not capped at 24, so 100 hours shows as "100". 3,723,000 ms splits into "01",
        // "02", "03".
        int hour = (int) (downMillis / (3600 * 1000));
        String prefix = hour >= 10 ? "" : "0";
        downTimes[0] = (prefix + hour).trim();
        int minute = (int) ((downMillis % (3600 * 1000)) / (60 * 1000));
        prefix = minute >= 10 ? "" : "0";
        downTimes[1] = (prefix + minute).trim();
        int second = (int) ((downMillis % (60 * 1000)) / 1000);
        prefix = second >= 10 ? "" : "0";
        downTimes[2] = (prefix + second).trim();
        return downTimes;
    }
    /**
     * 把一定格式的两个date字符串作差(月份),返回差值
     *
     * @param begin     时间1的字符串
     * @param last      时间2的字符串
     * @param formatStr 时间字符串的格式
     * @return 返回差值
     */
    public static Integer getDifMonth(String begin, String last, String formatStr) {
        Calendar dateFrom = Calendar.getInstance();
        Calendar dateTo = Calendar.getInstance();

        Date dt1 = DateUtils.parse(begin,formatStr);
        Date dt2 = DateUtils.parse(last, formatStr);

        dateFrom.setTime(dt1);
        dateTo.setTime(dt2);

        // Only the year and month fields count; days are ignored. November to the following
        // February gives (1 - 10) + 12 = 3, returned as an absolute value.
        int dif = dateTo.get(Calendar.MONTH) - dateFrom.get(Calendar.MONTH);
        int difYear = dateTo.get(Calendar.YEAR) - dateFrom.get(Calendar.YEAR);

        return Math.abs(difYear*12 + dif);
    }

    /**
     * 对一个 时间字符串 进行 加减月份的操作
     *
     * @param dateStr              需要进行加减操作的时间字符串
     * @param month                需要加减的月份
     * @param dateStrFormatPattern 该时间字符串的格式
     * @return 返回操作后的结果, 如果格式不正确返回结果将为空 ("")
     */
    public static String monthAdd(String dateStr, int month, String dateStrFormatPattern) {
        DateFormat format1 = new SimpleDateFormat(dateStrFormatPattern);
        String result = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format1.parse(dateStr));
            // A negative month subtracts. A day missing from the target month is clamped to that
            // month's last day.
            calendar.add(Calendar.MONTH, month);
            Date date = calendar.getTime();
            result = format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        // The process whose pid equals the caller's own pid is returned. null means the list was
        // unavailable or held no named match.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                if (appProcess.processName != null) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

}
