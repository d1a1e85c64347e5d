/*
 * Single shared holder for app-wide settings. getInstance creates it on the first call and returns
 * the same object afterwards, and callers read and write its public fields directly.
 */
package com.dalrador.homepage;

public class MyConifg {
    private static MyConifg myConifg;

    private MyConifg() {
    }

    /**
     * Lazily creates the only instance; the private constructor stops any other code from making a
     * second one.
     */
    public static MyConifg getInstance() {
        if (myConifg == null) {
            myConifg = new MyConifg();
        }
        return myConifg;
    }

    public boolean isNeedPassWord;

    public String limitPrice;
    public String memberPrice;
    public String shengTaiCardCharge;
    public boolean isShowStore;
    public String guangGaoUrl;
    public int showStore;
    //广告显示的时间
    public int guuangGaoTime;

    public String customServicePhone;
    public String customServiceUrl;

}
