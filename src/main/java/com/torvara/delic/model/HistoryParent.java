package com.torvara.delic.model;

import java.util.List;

/**
 * Settlement history: the finished settlements and the latest one.
 */
public class HistoryParent {
    private List<History> finishList;
    /**
     * Both fields stay null unless filled from outside; check them before use.
     */
    private History lastestRecord;

    public List<History> getFinishList() {
        return finishList;
    }

    public History getLastestRecord() {
        return lastestRecord;
    }
}
