/*
 * Language option that pairs a value with its display name.
 */
package com.peltera.CaringStar.Model;

public class LanguageanModel {
    public String Value;
    public String LanguageName;
    /**
     * Prints both fields; any unset field shows as the text null through string concatenation.
     */
    @Override
    public String toString() {
        return "LanguageanModel [Value=" + Value + ", LanguageName="
                + LanguageName + "]";
    }

}
