package com.zalvotia.kidbook.registe;

/**
 * Marks what carries request parameters or handles their reply.
 */
public interface Parm {
}
