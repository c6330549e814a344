// Stand-in for the maker's statistics SDK (oujia.sdk.contentprovider): one statistics row,
// written from this app's callers.
package oujia.sdk.contentprovider;

/** One row: an action code, its group, start and end times (ms) and a detail text. */
public class Statistic {
    private long id;
    private String action;
    private String groupId;
    private long startTime;
    private long endTime;
    private String detail;

    public Statistic() {
    }

    public Statistic(String action, String groupId, long startTime, long endTime, String detail) {
        this.action = action;
        this.groupId = groupId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.detail = detail;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
