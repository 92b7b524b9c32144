/*
 * Entity for one row of the TRIAL table. It holds the level name, the target as a String and a
 * Long time. It also holds counts of targets total, found, wrong and found on first try, plus four
 * Missed counts named TL, TR, BL and BR. Every field is a wrapper type and may be null. Each field
 * has a plain getter and setter, and toString lists all twelve.
 */
package com.zennedex.vat.model.database.dao;

import java.io.Serializable;

/** Entity mapped to table TRIAL. */
public class Trial implements Serializable {

    public Trial() {
    }

    public Trial(Long id) {
        this.id = id;
    }

    /**
     * Takes all twelve values in field order and checks none of them, so any argument may be null.
     */
    public Trial(Long id, String LevelName, String Target, Long Time, Integer TargetTotal, Integer TargetFound, Integer TargetWrong, Integer TargetFirstTry, Integer MissedTL, Integer MissedTR, Integer MissedBL, Integer MissedBR) {
        this.id = id;
        this.LevelName = LevelName;
        this.Target = Target;
        this.Time = Time;
        this.TargetTotal = TargetTotal;
        this.TargetFound = TargetFound;
        this.TargetWrong = TargetWrong;
        this.TargetFirstTry = TargetFirstTry;
        this.MissedTL = MissedTL;
        this.MissedTR = MissedTR;
        this.MissedBL = MissedBL;
        this.MissedBR = MissedBR;
    }

    /**
     * Fields declared after the constructors are still initialised before any constructor body
     * runs, so the assignments above take effect.
     */
    private Long id;
    private String LevelName;
    /**
     * Stored as a plain String, not as com.zennedex.vat.model.Target.
     */
    private String Target;
    private Long Time;
    /**
     * The counts are independent values; nothing here keeps, for example, TargetFound at or below
     * TargetTotal.
     */
    private Integer TargetTotal;
    private Integer TargetFound;
    private Integer TargetWrong;
    private Integer TargetFirstTry;
    private Integer MissedTL;
    private Integer MissedTR;
    private Integer MissedBL;
    private Integer MissedBR;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String LevelName) {
        this.LevelName = LevelName;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String Target) {
        this.Target = Target;
    }

    public Long getTime() {
        return Time;
    }

    public void setTime(Long Time) {
        this.Time = Time;
    }

    public Integer getTargetTotal() {
        return TargetTotal;
    }

    public void setTargetTotal(Integer TargetTotal) {
        this.TargetTotal = TargetTotal;
    }

    public Integer getTargetFound() {
        return TargetFound;
    }

    public void setTargetFound(Integer TargetFound) {
        this.TargetFound = TargetFound;
    }

    public Integer getTargetWrong() {
        return TargetWrong;
    }

    public void setTargetWrong(Integer TargetWrong) {
        this.TargetWrong = TargetWrong;
    }

    public Integer getTargetFirstTry() {
        return TargetFirstTry;
    }

    public void setTargetFirstTry(Integer TargetFirstTry) {
        this.TargetFirstTry = TargetFirstTry;
    }

    public Integer getMissedTL() {
        return MissedTL;
    }

    public void setMissedTL(Integer MissedTL) {
        this.MissedTL = MissedTL;
    }

    public Integer getMissedTR() {
        return MissedTR;
    }

    public void setMissedTR(Integer MissedTR) {
        this.MissedTR = MissedTR;
    }

    public Integer getMissedBL() {
        return MissedBL;
    }

    public void setMissedBL(Integer MissedBL) {
        this.MissedBL = MissedBL;
    }

    public Integer getMissedBR() {
        return MissedBR;
    }

    public void setMissedBR(Integer MissedBR) {
        this.MissedBR = MissedBR;
    }

    @Override
    public String toString() {
        // Builds the text field by field, and a null field prints as "null".
        return "Trial{" +
                "id=" + id +
                ", LevelName='" + LevelName + '\'' +
                ", Target='" + Target + '\'' +
                ", Time=" + Time +
                ", TargetTotal=" + TargetTotal +
                ", TargetFound=" + TargetFound +
                ", TargetWrong=" + TargetWrong +
                ", TargetFirstTry=" + TargetFirstTry +
                ", MissedTL=" + MissedTL +
                ", MissedTR=" + MissedTR +
                ", MissedBL=" + MissedBL +
                ", MissedBR=" + MissedBR +
                '}';
    }
}
