package com.zennedex.vat.ui.play.messages;

import com.zennedex.vat.model.database.dao.DaoSession;

/**
 * A message that is passed to the bus when the data to generate the report is ready. It carries
 * the database session holding that data.
 */

public class MessageEmailReady {

    /**
     * The session is stored as passed, not copied; receivers read the report data through it.
     */
    private DaoSession mDaoSession;

    public MessageEmailReady(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
