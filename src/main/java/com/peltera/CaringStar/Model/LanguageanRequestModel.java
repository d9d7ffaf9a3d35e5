/*
 * Language request with a language and a token, both null until set.
 */
package com.peltera.CaringStar.Model;

public class LanguageanRequestModel {
    public String Language;
    public String Token;

}
