/*
 * Wraps the chosen answer ids; the list passed in is kept as it is, not copied.
 */
package com.dorderix.app.models.webservices.request;

import java.util.ArrayList;

/**
 * Body of a poll vote: the ids of the chosen answers.
 */
public class PollAnswers {

    private final ArrayList<String> answerIds;

    public PollAnswers(ArrayList<String> answerIds) {
        this.answerIds = answerIds;
    }
}
