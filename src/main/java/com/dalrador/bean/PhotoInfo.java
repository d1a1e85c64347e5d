/*
 * Holds an image url string and two int fields, w and h.
 */
package com.dalrador.bean;

public class PhotoInfo {
   public String url;
   public int w;
    public int h;
}
