/*
 * Simple holder for one event entry: its name, its date as text, and who posted it. The
 * two-argument constructor sets only the name and date, so postedBy stays null until its setter is
 * called.
 */
package com.evvorix.mheventhub.vo;

public class EventVO {

    private String issueName;
    /**
     * Kept as plain text; nothing here parses or checks the format.
     */
    private String date;
    private String postedBy;

    public String getPostedBy() {
        return postedBy;
    }

    public void setPostedBy(String postedBy) {
        this.postedBy = postedBy;
    }

    public EventVO() {
    }

    public EventVO(String issueName, String date) {
        this.issueName = issueName;
        this.date = date;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
