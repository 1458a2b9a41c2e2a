/*
 * Gson type token for ArrayList<KeyValue>; the constructor body is empty, so its AccountStore
 * argument has no effect.
 */
package app.account.store;

import app.drive.model.KeyValue;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DriveListType extends TypeToken< ArrayList<KeyValue> > {
    public DriveListType(AccountStore store) {
    }
}
