/*
 * Declares vote, which picks optionId for the opinion identified by opinionId.
 */
package com.fenbenex.live.model;

public interface VoteModel {

    void vote(String opinionId, String optionId);

}
