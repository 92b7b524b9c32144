/*
 * Event pairing a string tag with a DaoSession, so a receiver can check the tag before using the
 * session.
 */
package com.zennedex.vat.ui.messages;

import com.zennedex.vat.model.database.dao.DaoSession;

public class MessageDaoSession {
    private DaoSession mDaoSession;
    private String tag;

    public MessageDaoSession(String tag, DaoSession daoSession) {
        this.tag = tag;
        mDaoSession = daoSession;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public String getTag() {
        return tag;
    }
}
