/*
 * Per-session holder for the SESSION and TRIAL DAOs, built from a map of DaoConfig entries keyed
 * by DAO class. Each config is cloned, and its identity scope is then set up with the given type.
 * Both DAOs are built from these clones and registered under their entity classes. The generic
 * session methods can then route Session and Trial objects to the right DAO.
 */
package com.zennedex.vat.model.database.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sessionDaoConfig;
    private final DaoConfig trialDaoConfig;

    private final SessionDao sessionDao;
    private final TrialDao trialDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Throws NullPointerException if the map has no entry for SessionDao; the same holds for
        // TrialDao below.
        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        trialDaoConfig = daoConfigMap.get(TrialDao.class).clone();
        trialDaoConfig.initIdentityScope(type);

        sessionDao = new SessionDao(sessionDaoConfig, this);
        trialDao = new TrialDao(trialDaoConfig, this);

        // Registration maps each entity class to its DAO, so that generic insert, load and delete
        // calls on the session work.
        registerDao(Session.class, sessionDao);
        registerDao(Trial.class, trialDao);
    }
    
    /**
     * Empties the identity scopes of both DAOs.
     */
    public void clear() {
        sessionDaoConfig.getIdentityScope().clear();
        trialDaoConfig.getIdentityScope().clear();
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public TrialDao getTrialDao() {
        return trialDao;
    }

}
