/*
 * Stores an event's category and action as properties under _category_ and _action_; both setters
 * return this for chaining.
 */
package com.xiaomi.analytics;

/**
 * 带分类和动作事件
 *
 *
 */
public class CategorizedEvent extends EventProperties {
    public final CategorizedEvent setCategory(String category) {
        put("_category_", (Object) category);
        return this;
    }

    public final CategorizedEvent setAction(String action) {
        put("_action_", (Object) action);
        return this;
    }

}
