package com.dalrador.bean;

import java.io.Serializable;

/**
 * The member's sign-up for one auction (auction.enroll.item): its id, its status ("unpay" until
 * the deposit is paid) and the delivery address given with it.
 */
public class AuctionApplyModel {
    private String id;
    private String status;
    private ShipEntity ship;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public ShipEntity getShip() {
        return ship;
    }

    public static class ShipEntity implements Serializable {
        private String ship_name;
        private String ship_mobile;
        private String ship_addr;

        public String getShip_name() {
            return ship_name;
        }

        public String getShip_mobile() {
            return ship_mobile;
        }

        public String getShip_addr() {
            return ship_addr;
        }
    }
}
