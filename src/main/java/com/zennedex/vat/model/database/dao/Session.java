/*
 * Entity for one row of the SESSION table, with a nullable Long key and nullable Long start, end
 * and active-time values. SessionDao reads and writes it through these getters and setters.
 */
package com.zennedex.vat.model.database.dao;

/** Entity mapped to table SESSION. */
public class Session {

    /**
     * Null until SessionDao.updateKeyAfterInsert sets it to the inserted row id.
     */
    private Long id;
    private Long TimeStart;
    private Long TimeEnd;
    private Long ActiveTime;

    public Session() {
    }

    public Session(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order 0 to 3 that SessionDao.readEntity passes in.
     */
    public Session(Long id, Long TimeStart, Long TimeEnd, Long ActiveTime) {
        this.id = id;
        this.TimeStart = TimeStart;
        this.TimeEnd = TimeEnd;
        this.ActiveTime = ActiveTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(Long TimeStart) {
        this.TimeStart = TimeStart;
    }

    public Long getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(Long TimeEnd) {
        this.TimeEnd = TimeEnd;
    }

    public Long getActiveTime() {
        return ActiveTime;
    }

    public void setActiveTime(Long ActiveTime) {
        this.ActiveTime = ActiveTime;
    }

}
