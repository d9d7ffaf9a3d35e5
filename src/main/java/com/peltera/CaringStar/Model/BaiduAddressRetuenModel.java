/*
 * Serializable response for an address lookup: a status string plus a list of named places, each
 * with latitude and longitude kept as strings.
 */
package com.peltera.CaringStar.Model;

import java.io.Serializable;
import java.util.List;

public class BaiduAddressRetuenModel implements Serializable {
    public String status;
    public List<BaiduAddressInfo> result;

    public static class BaiduAddressInfo implements Serializable{
        public String name;
        public Location location;

        public static class Location implements Serializable{
            public String lat;
            public String lng;
        }
    }

}
