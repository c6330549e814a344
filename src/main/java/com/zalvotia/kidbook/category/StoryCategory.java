package com.zalvotia.kidbook.category;

/**
 * A story category.
 */
public class StoryCategory extends BookCategory {
}
