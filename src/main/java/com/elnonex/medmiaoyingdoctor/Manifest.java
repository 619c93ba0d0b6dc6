package com.elnonex.medmiaoyingdoctor;

public final class Manifest {
  public static final class permission {
    /**
     * Custom permission name, prefixed with the application package.
     */
    public static final String RECEIVE_MSG = "com.elnonex.medmiaoyingdoctor.permission.RECEIVE_MSG";
  }
}
