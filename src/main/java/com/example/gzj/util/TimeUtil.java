/*
 * Formats Dates into fixed text patterns and turns Chinese-style date text into "yyyy-MM-dd
 * HH:mm", using static methods with no shared state. Every method builds its own SimpleDateFormat,
 * so no formatter is shared between threads, and each one uses the device's default time zone.
 * getTime(String) passes its seconds string on to times, and handleDate compares a timestamp with
 * today.
 */
package com.example.gzj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 格式化时间
     */
    public static String getTime(Date date) {//2020-07-17 13:40:20
        // HH is the 24-hour clock, so 13:40:20 stays 13:40:20 rather than becoming 01:40:20.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 格式化年月
     */
    public static String getTimeYM(Date date) {//2020年07月
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    /**
     * 格式化年月
     */
    public static String getTimeYMtwo(Date date) {//2020-07
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    /**
     * 获取年
     */
    public static String getYear(Date date) {//2022
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    /**
     * 获取月
     */
    public static String getMonth(Date date) {//12
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(date);
    }

    /**
     * 格式化年月日
     */
    public static String getTimeYMD(Date date) {//2020年07月17日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * 格式化年月日
     */
    public static String getTimeYMDtwo(Date date) {//2020-07-17
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 格式化年月日
     */
    public static String getTimeYMDthree(Date date) {//2020/07/17
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /**
     * 格式化时间 HH:mm
     */
    public static String getTimeHM(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * 解析中文时间并转为 yyyy-MM-dd HH:mm 格式
     */
    public static String getTime(String userTime) {//2018年08月08日15:20
        // Parses input such as "2018年08月08日15:20" in the default time zone. A ParseException is
        // swallowed, and null is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        long time = 0;
        String times = null;
        try {
            Date d1 = format.parse(userTime);
            time = d1.getTime();
            // Milliseconds divided by 1000, e.g. 1533712800000 becomes "1533712800".
            times= String.valueOf(time / 1000);//秒级时间戳
        } catch (ParseException e) {
            return null;
        }
        // Reformatting through times turns "2018年08月08日15:20" into "2018-08-08 15:20".
        return times(times);
    }

    /**
     * 秒级时间戳转时间
     */
    public static String times(String tim) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // tim must be decimal seconds that fit in an int. A longer value, such as a millisecond
        // timestamp, throws NumberFormatException.
        int intcur = Integer.parseInt(tim);
        // The 1000L makes the product a long, so 1533712800 becomes 1533712800000 ms without int
        // overflow.
        Date date = new Date(intcur * 1000L);
        return format.format(date);
    }

    /**
     * 判断时间戳是今天、昨天、前天还是3天前
     *
     * @return 1：今天，2：昨天，3：前天，4：3天前
     */
    public static int handleDate(long longTime) throws ParseException {
        // Formatting and then parsing with "yyyy-MM-dd" cuts both instants down to local midnight,
        // so only calendar days count.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //1:转换时间戳
        Date date = sdf.parse(sdf.format(new Date(longTime)));
        //2:获取当前时间
        Date now = sdf.parse(sdf.format(new Date()));
        //3:取两个时间差值（天数）
        long betweenDay = (now.getTime() - date.getTime()) / ((1000 * 3600 * 24));

        // Yesterday 23:59 against today 00:01 becomes two midnights one day apart, so betweenDay
        // is 1 and the result is 2. A future timestamp gives a negative difference and also
        // returns 1.
        if (betweenDay < 1) {
            return 1;//今天
        } else if (betweenDay == 1) {
            return 2;//昨天
        } else if (betweenDay == 2) {
            return 3;//前天
        } else {
            return 4;//3天前
        }
    }


}
