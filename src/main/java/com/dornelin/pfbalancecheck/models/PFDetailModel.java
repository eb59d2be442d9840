/*
 * Holds one balance message: its source, its text, a millisecond timestamp and an id. Source and
 * Body start as empty strings, so their getters return null only after a setter is given null;
 * pfdate and objId start at 0.
 */
package com.dornelin.pfbalancecheck.models;

public class PFDetailModel {
    private String Source="";
    private String Body="";
    private long pfdate;
    private long objId;

    public String getBody() {
        return Body;
    }

    public long getObjId() {
        return objId;
    }

    public long getPfdate() {
        return pfdate;
    }

    public String getSource() {
        return Source;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public void setPfdate(long pfdate) {
        this.pfdate = pfdate;
    }

    public void setSource(String source) {
        Source = source;
    }
}
