/*
 * Plain data holder with two strings and two ints, each with a getter and setter. Strings start
 * null and ints start 0 until set.
 */
package com.dalrador.homepage;

public class InviteModel {

    private String code;
    private int codes;
    private String invites;
    private int rest;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodes() {
        return codes;
    }

    public void setCodes(int codes) {
        this.codes = codes;
    }

    public String getInvites() {
        return invites;
    }

    public void setInvites(String invites) {
        this.invites = invites;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }
}
