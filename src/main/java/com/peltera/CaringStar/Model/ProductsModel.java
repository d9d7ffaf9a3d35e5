/*
 * Holds a product-list reply: a state code, purchase flags, remaining-time figures, a protocol
 * link and a list of purchasable items, each with an original price and a second price. Both the
 * outer class and ItemBean implement Serializable, so a whole reply, items included, can go
 * through Java serialization.
 */
package com.peltera.CaringStar.Model;

import java.io.Serializable;
import java.util.List;

public class ProductsModel implements Serializable {

    /**
     * State : 0
     * Item : [{"Id":1,"Name":"保修期延长至2年","Price":100,"SjPrice":60,"Appid":2,"PublishOn":"/Date(1446653296363)/","Description":"保修期延长至2年","ProductCategory_Id":1,"ProductCategory_Name":"硬件产品"},{"Id":1,"Name":"CaringStar WiFi","Price":99,"SjPrice":10,"Appid":2,"PublishOn":"/Date(1447672534410)/","Description":"CaringStar WiFi","ProductCategory_Id":2,"ProductCategory_Name":"软件产品"}]
     * IsAll : 0
     * residuetime : 0秒
     * residuedays : 0
     */

    public int State;
    public int IsAll;
    public String ProtocolUrl;
    public String residuetime;
    public int residuedays;
    public int counttime;
    /**
     * Has no initializer, so it stays null unless the reply supplies items.
     */
    public List<ItemBean> Item;

    /**
     * Being static, each item can be created on its own without an enclosing ProductsModel.
     */
    public static class ItemBean implements Serializable {
        /**
         * Id : 1
         * Name : 保修期延长至2年
         * Price : 100.0
         * SjPrice : 60.0
         * Appid : 2
         * PublishOn : /Date(1446653296363)/
         * Description : 保修期延长至2年
         * ProductCategory_Id : 1
         * ProductCategory_Name : 硬件产品
         */

        public int Id;
        public String Name;
        /**
         * 原价
         **/
        public double Price;
        /**
         * Sits beside the original Price; the sample reply pairs Price 100 with SjPrice 60.
         */
        public double SjPrice;
        public int Appid;
        /**
         * Kept as the raw string from the reply, such as the /Date(...)/ form in the sample;
         * nothing here parses it.
         */
        public String PublishOn;
        public String Description;
        public int ProductCategory_Id;
        public String ProductCategory_Name;
    }
}
