/*
 * Holds one boolean flag, false by default. Its accessors are named HasAnsweredCard while the
 * field is named hasAnswerCard.
 */
package com.fenbenex.live.bean;

public class OrderAnswer {
    private boolean hasAnswerCard;

    public boolean isHasAnsweredCard() {
        return hasAnswerCard;
    }

    public void setHasAnsweredCard(boolean hasAnswerCard) {
        this.hasAnswerCard = hasAnswerCard;
    }
}
