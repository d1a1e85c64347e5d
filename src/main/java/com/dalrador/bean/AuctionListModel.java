/*
 * Wraps a list of AuctionModel entries in the public data field.
 */
package com.dalrador.bean;

import java.util.List;

public class AuctionListModel {

    public List<AuctionModel> data;

}
