package app.account.store;

import app.drive.model.KeyValue;

import g.n.f.g0.a;

import java.util.ArrayList;

public class NotificationListType extends a<ArrayList<KeyValue>> {
    public NotificationListType(AccountStore store) {
    }
}
