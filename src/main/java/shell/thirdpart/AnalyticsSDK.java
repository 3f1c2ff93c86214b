package shell.thirdpart;

/**
 * 统计相关SDK接口
 */
public interface AnalyticsSDK {

    void logEvent(String eventID, String eventData);

    void logEventAD(String eventID, String eventData);

    void logEventRole(int zoneid, String roleid, String rolename, int lv, int vip, String eventID, String eventData);
}
