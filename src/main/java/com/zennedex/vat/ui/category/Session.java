/*
 * Exposes a DaoSession to whatever implements it.
 */
package com.zennedex.vat.ui.category;

import com.zennedex.vat.model.database.dao.DaoSession;

interface Session {

    DaoSession getDaoSession();
}
