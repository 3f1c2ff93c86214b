/*
 * Event-logging contract: implementations record general events, ad events and role details, each
 * keyed by an event ID.
 */
package shell.thirdpart;

/**
 * 统计相关SDK接口
 */
public interface AnalyticsSDK {

    void logEvent(String eventID, String eventData);

    void logEventAD(String eventID, String eventData);

    void logEventRole(int type, String roleId, String serverId, int vipLevel, int roleLevel, String ip, String port);
}
