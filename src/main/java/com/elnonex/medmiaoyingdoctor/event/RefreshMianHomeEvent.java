/*
 * Stateless marker type: no fields or methods, so instances carry nothing.
 */
package com.elnonex.medmiaoyingdoctor.event;

public class RefreshMianHomeEvent {
}
