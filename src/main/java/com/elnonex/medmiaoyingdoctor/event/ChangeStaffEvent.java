/*
 * Holds one account id string, given to the constructor and replaceable later; nothing is
 * validated.
 */
package com.elnonex.medmiaoyingdoctor.event;

public class ChangeStaffEvent {
    private String accId;

    public ChangeStaffEvent(String id) {
        this.accId = id;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }
}
