/*
 * Date and time helpers behind a lazily created singleton: formatting now or a given
 * epoch-millisecond value with a SimpleDateFormat pattern, reading calendar fields of the current
 * moment, second differences, the month length of a parsed date and yesterday as yyyy-MM-dd. Each
 * call builds its own SimpleDateFormat or Calendar, so no formatter is shared between calls.
 * Results follow the device's default time zone and locale.
 */
package com.velnoza.mylibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    private static volatile DateTimeUtil dateTimeUtil;
    private DateTimeUtil() {

    }
    public static DateTimeUtil getInstanceFor() {
        if (dateTimeUtil == null) {
            synchronized (DateTimeUtil.class) {
                if (dateTimeUtil == null) {
                    dateTimeUtil = new DateTimeUtil();
                }
            }
        }
        return dateTimeUtil;
    }

    /**
     *根据时间格式来返回当前时间
     */
    public String getCurrentTimer(String format) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat dateFormat= new SimpleDateFormat(format);
        Date d1=new Date(System.currentTimeMillis());
        String time=dateFormat.format(d1);
        return time;
    }

    /**
     * @param start
     *     起始时间
     * @param end
     *    结束时间
     * */
    public long getSecondsPoor(Date start,Date end){
        // Both dates are reduced to epoch milliseconds and handed to the long overload.
        return getSecondsPoor(start.getTime(), end.getTime());
    }

    /**获取时间差的秒数*/
    public long getSecondsPoor(long start,long end){
        // Gives the total difference in whole seconds: 125000 ms gives 125. The
        // sign follows end minus start, so start before end gives a positive value.
        return (end - start) / 1000;
    }


    /**
     *根据时间格式来返回任意时间
     */
    public String getFromTimer(long times, String format) {
        SimpleDateFormat dateFormat= new SimpleDateFormat(format);
        Date d1=new Date(times);
        String time=dateFormat.format(d1);
        return time;
    }

    /**
     * @param field
     *   按 format 格式书写的时间
     * @return
     *    该时间所在月份的天数，解析失败返回 0
     */
    public int getCurrentDayFormat(String field,String format) {
        // Stays 0 when parsing fails, which is the failure value callers see.
        int day = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Calendar a= Calendar.getInstance();
            a.setTime(sdf.parse(field));
            // Gives the length of the parsed date's month: any April date gives 30, a February
            // date in a leap year gives 29.
            day=a.getActualMaximum(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            // Only ParseException is caught; a bad pattern still throws out of the method.
            e.printStackTrace();
        }
        return day;
    }

    /**
     *获取当前年份
     */
    public int getYear() {
        Calendar a = Calendar.getInstance();
        return a.get(Calendar.YEAR);
    }

    /**
     *获取当前月份
     */
    public int getMonth() {
        Calendar a = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 yields 1 for January through 12 for December.
        return a.get(Calendar.MONTH)+1;
    }

    /**
     *获取当前月份是本月的第几天
     */
    public int getDay() {
        Calendar a = Calendar.getInstance();
        return a.get(Calendar.DAY_OF_MONTH);
    }

    /**
     *获取当前小时（12小时制）
     */
    public int getHour() {
        Calendar a = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, so both noon and midnight give 0.
        return a.get(Calendar.HOUR);
    }

    /**
     *获取当前分钟
     */
    public int getMinute() {
        Calendar a = Calendar.getInstance();
        return a.get(Calendar.MINUTE);
    }

    /**
     *获取当前时间戳
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }


    /**
     * 获取昨天时间
     * @return
     */
    public String getYesterday(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance(); //得到日历
        // Subtracting a day on the first of a month rolls the month, and on the first of January
        // the year, back as well.
        calendar.add(Calendar.DAY_OF_MONTH, -1);//减一天
        return dateFormat.format(calendar.getTime());
    }


}
