/*
 * Parses an ID card number into province, gender, birth date parts and a rough age. The
 * constructor does all of this once: it validates the number, widens a 15-digit number to 18
 * digits, then reads fixed character positions. Any failure, including an invalid number, leaves
 * the remaining fields at their defaults (null strings, zero ints) and only prints a stack trace.
 * Callers should therefore check getBirthDate() or getProvince() for null.
 */
package com.brivivel.club.android.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IdCardInfo {
    private String province;
    private String address;
    private String extraInfo;
    /**
     * Maps the two-digit region prefix to a display name; a prefix not listed here leaves province
     * null.
     */
    private Map<String, String> provinceNames = new HashMap<String, String>() {{
        put("11", "北京");
        put("12", "天津");
        put("13", "河北");
        put("14", "山西");
        put("15", "内蒙古");
        put("21", "辽宁");
        put("22", "吉林");
        put("23", "黑龙江");
        put("31", "上海");
        put("32", "江苏");
        put("33", "浙江");
        put("34", "安徽");
        put("35", "福建");
        put("36", "江西");
        put("37", "山东");
        put("41", "河南");
        put("42", "湖北");
        put("43", "湖南");
        put("44", "广东");
        put("45", "广西");
        put("46", "海南");
        put("50", "重庆");
        put("51", "四川");
        put("52", "贵州");
        put("53", "云南");
        put("54", "西藏");
        put("61", "陕西");
        put("62", "甘肃");
        put("63", "青海");
        put("64", "宁夏");
        put("65", "新疆");
        put("71", "台湾");
        put("81", "香港");
        put("82", "澳门");
        put("91", "国外");
    }};
    private int year;
    private int month;
    private int day;
    private String gender;
    private Date birthDate;
    private IdCardValidator validator = null;
    private int age;

    public IdCardInfo(String idcard) {
        try {
            validator = new IdCardValidator();
            if (validator.isValid(idcard)) {
                // Only 15-digit input is widened, so every later substring offset assumes the
                // 18-character layout.
                if (idcard.length() == 15) {
                    idcard = validator.convert15To18(idcard);
                }

                String provinceId = idcard.substring(0, 2);
                Set<String> ids = provinceNames.keySet();
                // This linear scan over the keys gives the same result as
                // provinceNames.get(provinceId).
                for (String id : ids) {
                    if (id.equals(provinceId)) {
                        this.province = provinceNames.get(id);
                        break;
                    }
                }

                // The 17th character decides gender: an odd digit such as 7 gives 男, and an even
                // digit gives 女.
                String genderDigit = idcard.substring(16, 17);
                if (Integer.parseInt(genderDigit) % 2 != 0) {
                    this.gender = "男";
                } else {
                    this.gender = "女";
                }

                // Characters 7 to 14 hold the birth date as yyyyMMdd; 19900615 gives year 1990,
                // month 6 (Calendar.MONTH is zero-based, hence the +1) and day 15.
                String birthday = idcard.substring(6, 14);
                this.birthDate = new SimpleDateFormat("yyyyMMdd").parse(birthday);
                GregorianCalendar birthCalendar = new GregorianCalendar();
                birthCalendar.setTime(birthDate);
                this.year = birthCalendar.get(Calendar.YEAR);
                this.month = birthCalendar.get(Calendar.MONTH) + 1;
                this.day = birthCalendar.get(Calendar.DAY_OF_MONTH);
                // 根据出生年份算出年龄（精确到年）
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                String currentYear = simpleDateFormat.format(new Date());
                // Age is a plain difference of calendar years that ignores month and day, so
                // before the birthday in a year it is one higher than the exact age.
                this.age = Integer.parseInt(currentYear) - this.year;
            }
        } catch (Exception e) {
            // Swallowed so the constructor never throws; any fields set before the failure keep
            // their values.
            e.printStackTrace();
        }
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getGender() {
        return gender;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    @Override
    public String toString() {
        return "省份：" + province + ",性别：" + gender + ",出生日期：" + birthDate;
    }

    public static void main(String[] args) {
        String idcard = "";
        IdCardInfo info = new IdCardInfo(idcard);
        System.out.println(info.toString());
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
