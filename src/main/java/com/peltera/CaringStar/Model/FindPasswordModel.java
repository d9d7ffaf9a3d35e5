/*
 * Password recovery request by username and email, plus a token.
 */
package com.peltera.CaringStar.Model;

public class FindPasswordModel {
    public String Username = "";
    public String Email = "";
    public String Token = "";
}
