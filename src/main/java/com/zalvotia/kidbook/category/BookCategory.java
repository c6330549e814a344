package com.zalvotia.kidbook.category;

/**
 * A category of books shown on its own page.
 */
public class BookCategory {
}
