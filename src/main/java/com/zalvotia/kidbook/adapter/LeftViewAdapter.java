package com.zalvotia.kidbook.adapter;

/**
 * Named only as the type of an unused field of EnglishBookDetailsPage; nothing makes one.
 */
public class LeftViewAdapter {
}
