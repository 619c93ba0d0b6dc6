/*
 * Immutable event: the result is fixed in the constructor and only read afterwards.
 */
package com.elnonex.medmiaoyingdoctor.event;

/**
 * The label picked in GenderChooseActivity (gender or title).
 */
public class ChooseGenderEvent {
    private String mResult;

    public ChooseGenderEvent(String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }
}
