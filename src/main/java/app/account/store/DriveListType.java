package app.account.store;

import app.drive.model.KeyValue;

import g.n.f.g0.a;

import java.util.ArrayList;

public class DriveListType extends a< ArrayList<KeyValue> > {
    public DriveListType(AccountStore store) {
    }
}
