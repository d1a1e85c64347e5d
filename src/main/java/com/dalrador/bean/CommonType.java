/*
 * Pairs a totalSize count with a list of Info entries.
 */
package com.dalrador.bean;

import java.util.List;

public class CommonType {
    public int totalSize;
    public List<Info> info;
}
