/*
 * Requests the story and picture-book category lists and hands the results to listeners. Both
 * requests go through requestKidbookText. Story categories are parsed by hand with org.json into
 * StoryCategory objects, each holding its Story entries. Picture-book categories are mapped from
 * the reply's data with fastjson into BookCategoryBean objects. On a failed reply the story
 * request stays silent, while the book request shows the server's message as a toast.
 */
package com.zalvotia.kidbook.request;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.bean.BookCategoryBean;
import com.zalvotia.kidbook.bean.BookCategoryDataBean;
import com.zalvotia.kidbook.category.Category;
import com.zalvotia.kidbook.category.Story;
import com.zalvotia.kidbook.category.StoryCategory;
import com.zalvotia.kidbook.registe.Parm;
import com.zalvotia.kidbook.utils.PostToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 分类请求
 */
public class CategoryRequestor extends BaseHttpRequestor implements Parm {

    /**
     * 故事分类请求
     */
    public void requestStoryCategory(final CategoryRefreshListener mListener) {
        requestKidbookText(new Data("story/v1/category", "GET", true),
                new KidbookHttpTextResponse() {
                    public void onKidbookHttpTextResponsed(int code, Response resp) {
                        // A failed reply returns without a callback. A null reply falls through,
                        // and the listener receives an empty list, because arr is then null and
                        // length is 0.
                        if (resp != null && !resp.isSuccess()) {
                            return;
                        }
                        JSONObject json = resp != null ? resp.getDataJson() : null;
                        JSONArray arr = json != null ? json.optJSONArray("StoryCategory") : null;
                        int length = arr != null ? arr.length() : 0;
                        StoryCategory category;
                        // The list is created before parsing, so the listener always gets a list
                        // here and never null, even when nothing parses.
                        List<StoryCategory> data = new ArrayList<StoryCategory>();

                        for (int i = 0; i < length; i++) {
                            JSONObject obj = arr.optJSONObject(i);

                            if (obj != null) {
                                // For example,
                                // {"StoryCategory":[{"categoryName":"A","id":1,"picUrl":"a","categoryLists":[{"name":"B","id":5,"picUrl":"b","storyCount":3,"sumTime":60}]}]}
                                // yields one StoryCategory "A" holding one Story "B". Non-object
                                // entries at either level are skipped.
                                category = new StoryCategory(obj.optString("categoryName"),
                                        obj.optInt("id"), obj.optString("picUrl"));

                                JSONArray storys = obj.optJSONArray("categoryLists");
                                int len = storys != null ? storys.length() : 0;
                                Story story;

                                for (int j = 0; j < len; j++) {
                                    JSONObject o = storys.optJSONObject(j);

                                    if (o != null) {
                                        story = new Story(o.optString("name"), o.optInt("id"),
                                                o.optString("picUrl"), o.optInt("storyCount"),
                                                o.optInt("sumTime"));
                                        category.add(story);
                                    }
                                }
                                data.add(category);
                            }
                        }
                        if (mListener != null) {
                            // mListener is a raw CategoryRefreshListener, so the StoryCategory
                            // list is passed without a compile-time check against its type
                            // parameter.
                            mListener.onCategoryRefreshed(data);
                        }
                    }
                });
    }

    /**
     * 绘本課程分类请求
     */
    public void requestKidbookCategory(final CategoryBookRefreshListener mListener) {
        requestKidbookText(new Data("book/category", "GET", true),
                new KidbookHttpTextResponse() {

                    @Override
                    public void onKidbookHttpTextResponsed(int code, Response resp) {
                        // A null reply does nothing here: there is no callback and no toast.
                        if (resp != null) {
                            if (resp.isSuccess()) {
                                // The data JSONObject is turned back into text with toString so
                                // that fastjson can bind it to BookCategoryDataBean. The listener
                                // then receives that bean's bookCategory list.
                                BookCategoryDataBean bookCategoryDataBean = JSON.parseObject(resp.getData().toString(), BookCategoryDataBean.class);
                                List<BookCategoryBean> bookCategory = bookCategoryDataBean.getBookCategory();
                                if (mListener != null) {
                                    mListener.onCategoryRefreshed(bookCategory);
                                }
                            } else {
                                String message = resp.getMessage();
                                // A null message is shown as an empty string.
                                PostToast.show(message == null ? "" : message);
                            }
                        }
                    }
                });
    }

    /**
     * 课程分类的请求接口，任何课程的请求都可以实现这个接口<br/>
     * 分类信息的类型需要实现{@link Category}接口
     *
     * @param <T> 分类信息的类型
     */
    public static interface CategoryRefreshListener<T extends Category> {
        /**
         * 课程分类请求后的回调方法
         *
         * @param data 课程分类数据
         */
        public void onCategoryRefreshed(List<T> data);
    }

    /**
     * 绘本分类的请求接口
     */
    public static interface CategoryBookRefreshListener {
        /**
         * 课程分类请求后的回调方法
         *
         * @param data 课程分类数据
         */
        public void onCategoryRefreshed(List<BookCategoryBean> data);
    }
}
