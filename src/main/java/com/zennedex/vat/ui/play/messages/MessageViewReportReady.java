package com.zennedex.vat.ui.play.messages;

import com.zennedex.vat.model.database.dao.DaoSession;

/**
 * A message that is passed to the bus when the data to view the report is ready. It carries
 * the database session holding that data.
 */

public class MessageViewReportReady {

    private DaoSession daoSession;

    public MessageViewReportReady(DaoSession session) {
        daoSession = session;
    }

    public DaoSession getSession() {
        return daoSession;
    }
}
