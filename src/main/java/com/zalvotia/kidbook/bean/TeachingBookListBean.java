package com.zalvotia.kidbook.bean;

/**
 * A book of a teaching (teaching/list).
 */
public class TeachingBookListBean extends Booklist {
}
