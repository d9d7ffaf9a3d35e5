/*
 * Response list of event reminders; the constructor creates an empty list, so Items starts
 * non-null.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class EvenReminderReturnModel {
    public List<EventReminderListModel> Items;             //事件关爱
    public EvenReminderReturnModel() {
        super();
        Items = new ArrayList<EventReminderListModel>();
    }
}
