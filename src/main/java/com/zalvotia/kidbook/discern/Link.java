package com.zalvotia.kidbook.discern;

/**
 * The step of a quiz clip: question, appended prompt, answer result, encouragement.
 */
public enum Link {
    TOPIC_READ, TOPIC_APPEND, REPLY_RESULT, REPLY_HEARTEN
}
