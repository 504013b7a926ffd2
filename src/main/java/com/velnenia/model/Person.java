/*
 * Holds one contact and, whenever the name is set, derives keys for matching it by typed letters
 * or keypad digits. setName keeps the raw name and passes it through ChannelUtil.toPinyin to get
 * allname. It builds shortName from the first converted character of each suffix, then maps
 * allname and shortName to digit strings with the keypad table in getOneNumFromAlpha. Equality and
 * hashing use phoneNumber alone.
 */
package com.velnenia.model;

import com.velnenia.utils.ChannelUtil;

/**
 * 功能描述：联系人模块
 */

public class Person {
    private String name;
    private String phoneNumber;
    private String sortkey;
    private String sort;
    private int dial_type;
    private String dial_date;
    private String allname;
    private boolean calledSafely;// 是否接入安全电话
    // 缩写； 用于搜索
    private String shortName;
    // 缩写对应的数字
    private String formattedShortName;
    private String fullName;
    //全量名字对应的数字
    private String formattedFullName;

    public boolean isCalledSafely() {
        return calledSafely;
    }

    public void setCalledSafely(boolean calledSafely) {
        this.calledSafely = calledSafely;
    }

    public String getAllname() {
        return allname;
    }

    /**
     * Converts its argument with ChannelUtil.toPinyin but leaves shortName and both formatted
     * fields untouched. Only setName recomputes those, so calling this after setName can leave
     * allname and formattedFullName out of step.
     */
    public void setAllname(String allname) {
        this.allname = ChannelUtil.toPinyin(allname);
    }

    public String getName() {
        return name;
    }

    /**
     * formattedFullName must be computed after allname is assigned, and formattedShortName after
     * shortName is built, because each reads the field set just before it.
     */
    public void setName(String name) {
        this.name = name;
        this.allname = ChannelUtil.toPinyin(name);
        shortName = generateShort(name);
        this.formattedShortName = getNameNum(shortName);
        this.formattedFullName = getNameNum(allname);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSortkey() {
        return sortkey;
    }

    public void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getDial_type() {
        return dial_type;
    }

    public void setDial_type(int dial_type) {
        this.dial_type = dial_type;
    }

    public String getDial_date() {
        return dial_date;
    }

    public void setDial_date(String dial_date) {
        this.dial_date = dial_date;
    }

    public String getFormattedShortName() {
        return formattedShortName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFormattedFullName() {
        return formattedFullName;
    }

    /**
     * Contacts with the same phone number are equal whatever their names. This object's
     * phoneNumber must be set, and a null number on the other contact gives false.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        if (!(o instanceof Person))
            return false;

        Person person = (Person) o;

        if (!phoneNumber.equals(person.phoneNumber))
            return false;

        return true;
    }

    /**
     * Matches equals by hashing the phone number alone, so a contact's number must not change
     * while it is held in a hash set or map.
     */
    @Override
    public int hashCode() {
        int result = phoneNumber.hashCode();
        return result;
    }

    /**
     * 生成缩写
     */
    private String generateShort(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        // Gives one output character per input character: for index i the suffix starting at i is
        // converted and only its first character is kept.
        int len = name.length();
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            String result = name.substring(i);
            result = ChannelUtil.toPinyin(result);
            // An empty conversion leaves the slot as char 0, which getNameNum later turns into
            // '0'.
            if (result.length() > 0) {
                chars[i] = result.charAt(0);
            }
        }
        String shortname = new String(chars);
        return shortname;
    }

    /**
     * 获取姓名体用的数字
     */
    private String getNameNum(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        // Output length equals input length; for example "zhang" maps z→9, h→4, a→2, n→6, g→4 to
        // give "94264".
        int len = name.length();
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = getOneNumFromAlpha(name.charAt(i));
        }
        String num = new String(chars);
        return num;
    }

    private char getOneNumFromAlpha(char alpha) {
        // Only lowercase a–z have cases, so uppercase letters, digits, spaces and the char 0 all
        // come back as '0'.
        char num = '0';
        switch (alpha) {
            case 'a':
            case 'b':
            case 'c':
                num = '2';
                break;
            case 'd':
            case 'e':
            case 'f':
                num = '3';
                break;
            case 'g':
            case 'h':
            case 'i':
                num = '4';
                break;
            case 'j':
            case 'k':
            case 'l':
                num = '5';
                break;
            case 'm':
            case 'n':
            case 'o':
                num = '6';
                break;
            case 'p':
            case 'q':
            case 'r':
            case 's':
                num = '7';
                break;
            case 't':
            case 'u':
            case 'v':
                num = '8';
                break;
            case 'w':
            case 'x':
            case 'y':
            case 'z':
                num = '9';
                break;
        }
        return num;
    }
}
