/*
 * The same ArrayList<KeyValue> type token as DriveListType, with an empty constructor that ignores
 * the store.
 */
package app.account.store;

import app.drive.model.KeyValue;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class NotificationListType extends TypeToken<ArrayList<KeyValue>> {
    public NotificationListType(AccountStore store) {
    }
}
