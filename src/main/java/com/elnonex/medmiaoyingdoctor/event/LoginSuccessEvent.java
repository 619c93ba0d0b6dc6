/*
 * Empty marker type with no fields; only its type carries meaning.
 */
package com.elnonex.medmiaoyingdoctor.event;

public class LoginSuccessEvent {
}
