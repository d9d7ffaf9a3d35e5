/*
 * Holds one address string; it is null until set.
 */
package com.peltera.CaringStar.Model;

public class GoogleAddressModel {
    public String address;
}
