/*
 * Keeps one session row and its trial rows in the database through the given DaoSession.
 * createNewSession deletes every session and trial row before it inserts a fresh session, so
 * getOldSession, which reads the first loaded session, needs an earlier call to have left at least
 * one row. Active time adds up: saveActiveTime and saveSessionTimes add to the stored value rather
 * than replace it, and the second one also sets the end time. The trial helpers insert, update,
 * load and delete single rows by key.
 */
package com.zennedex.vat.utils;

import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.model.database.dao.Session;
import com.zennedex.vat.model.database.dao.Trial;

import java.util.ArrayList;

public class SessionUtils {

    // object for logging purposes
    private static final String TAG = "SessionUtils";

    /**
     * Returns newly created session id.
     */
    public static long createNewSession(DaoSession session) {
        // remove records left from any previous session
        session.getSessionDao().deleteAll();
        session.getTrialDao().deleteAll();

        Session newSession = new Session();
        newSession.setTimeStart(System.currentTimeMillis());
        newSession.setActiveTime(0L);
        return session.getSessionDao().insert(newSession);
    }

    /**
     * Returns already existing session Id
     **/
    public static long getOldSession(DaoSession dbSession) {
        // Throws if there is no session row, because get(0) fails on an empty list; if there are
        // several rows, only the first one loaded is used.
        return dbSession.getSessionDao().loadAll().get(0).getId();
    }

    public static void saveActiveTime(DaoSession dbSession, long id, long activeTime) {
        Session session = dbSession.getSessionDao().load(id);
        Log.d(TAG, "saveActiveTime session id = " + id);
        // An unknown id is ignored, so a stale id causes no error and changes nothing.
        if (session == null)
            return;
        Log.d(TAG, "saveActiveTime session is null = " + (null == session) + " active time = " + session.getActiveTime());
        // Adds to the stored total: if the total was 100 and calls pass 30 and then 45, it ends at
        // 175.
        session.setActiveTime(session.getActiveTime() + activeTime);
        dbSession.getSessionDao().update(session);

    }

    public static void saveSessionTimes(DaoSession dbSession, long id,
                                        long activeTime) {
        Session session = dbSession.getSessionDao().load(id);
        if (session == null)
            return;
        session.setActiveTime(session.getActiveTime() + activeTime);
        // The end time is overwritten on every call, so the last call sets it.
        session.setTimeEnd(System.currentTimeMillis());

        dbSession.getSessionDao().update(session);

    }

    public static void saveTrial(DaoSession dbSession, Trial trial)
    {
        dbSession.getTrialDao().update(trial);
    }

    public static long addNewTrial(DaoSession dbSession, Trial trial)
    {
        return dbSession.getTrialDao().insert(trial);
    }

    public static Trial getTrial(DaoSession dbSession, long id) {
        return dbSession.getTrialDao().load(id);
    }

    public static void deleteBrokenTrial(DaoSession dbSession, int currentTrialId) {
        Log.d(TAG, "deleteBrokenTrial: " + currentTrialId);
        // The int id is widened to the long key type the trial table uses.
        dbSession.getTrialDao().deleteByKey((long) currentTrialId);
    }

    /**
     * @return array of trials Id saved in database
     */
    public static ArrayList<Long> getOldTrials(DaoSession dbSession) {
        ArrayList<Long> result = new ArrayList<Long>();
        // When the table is empty, nothing is loaded and the result is an empty list, never null.
        if (dbSession.getTrialDao().count() > 0) {
            for (Trial trial : dbSession.getTrialDao().loadAll())
                result.add(trial.getId());
        }
        return result;
    }

}
