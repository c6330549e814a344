/*
 * Builds GET requests for English animated lessons, picture books and ISBN lookups. Each method
 * forms a path from its arguments, attaches the token and sends the request through
 * requestKidbookTextHJ. The listener therefore receives a parsed Response with its "state" as the
 * code, or -1 and null when no text came back.
 */
package com.zalvotia.kidbook.request;

/**
 * 描述: 英语动画课程请求类
 */
public class EnglishTeachingHttpRequestor extends BaseHttpRequestor {
    /**
     * 获取英语课程类型
     */
    public boolean englistTeachingCategory(String token, final KidbookHttpTextResponse listener) {
        // Every request here sends token as the USER_TOKEN header. The return value is true when the
        // request was sent out.
        Data data = new Data("teaching/category", "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }

    /**
     * 获取英语分类年龄
     */
    public boolean englishTeachingAgeCategory(long id, String token, final KidbookHttpTextResponse listener) {
        // For example, id 3 gives "teaching/age/list/3".
        Data data = new Data("teaching/age/list/" + id, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }


    /**
     * 获取所有绘本
     */
    public boolean englishTeachingBooks(String token, int pageIndex, int pageSize, final KidbookHttpTextResponse listener) {
        // pageIndex and then pageSize go into the path ahead of a fixed last segment, so page 1
        // with size 20 gives "series/book/list/1/20/4".
        Data data = new Data("series/book/list/" + pageIndex + "/" + pageSize + "/4", "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }

    /**
     * 根据绘本课程类型 获取对应课程内容
     *
     * @param id       课程id
     * @param ageId    年龄段id
     * @param pageNo   页码
     * @param pageSize 每页个数
     */
    public boolean englishTeachingBookByClass(String token, int id, int ageId, int pageNo, int pageSize, final KidbookHttpTextResponse listener) {
        // The path order is id, ageId, pageNo, pageSize, so 2, 1, 1, 10 gives
        // "teaching/list/2/1/1/10".
        Data data = new Data("teaching/list/" + id + "/" + ageId + "/" + pageNo + "/" + pageSize, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }

    /**
     * 获取绘本动画的详细信息
     *
     * @param id       课程id
     */
    public boolean englishbookTeachingDetails(String token, int id, final KidbookHttpTextResponse listener) {
        // For example, id 12 gives "teaching/detail/12".
        Data data = new Data("teaching/detail/" + id, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }


    /**
     * 获得英语绘本动画评分详情
     */
    public boolean englishbookScore(String token, final KidbookHttpTextResponse listener) {
        Data data = new Data("teaching/english/score", "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }

    /**
     * 提交英语绘本动画数据
     *
     * @param widgetnumbers 评分id
     * @param scores        过程分数组 用，隔开
     */
    public boolean teachingResult(String token, String widgetnumbers, String scores, final KidbookHttpTextResponse listener) {
        // Both strings go into the path as given, so widgetnumbers "7" with scores "80,90"
        // produces "teaching/result/7/80,90".
        Data data = new Data("teaching/result/" + widgetnumbers + "/" + scores, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }

    /**
     * 请求绘本详情
     *
     * @param id       绘本id
     */
    public boolean pbookDetails(String token, int id, final KidbookHttpTextResponse listener) {
        // This path sits outside the "teaching/" prefix, but the request is sent the same way as
        // the others.
        Data data = new Data("book/theme/detail/" + id, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }

    /**
     * 通过ISBN获取书籍详细信息
     */
    public boolean getISBNDetails(String token, String isbn, final KidbookHttpTextResponse listener) {
        // The isbn is appended unchanged, so "9787" gives "book/register/info/9787".
        Data data = new Data("book/register/info/" + isbn, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookTextHJ(data, listener);
    }

}
