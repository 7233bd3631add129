/*
 * Holds refreshable gateway settings for the leave feature: app key and secret, token endpoint,
 * token cache lifetime in seconds, timetable data endpoint and the notify-way list. Each value
 * comes from an lps.sendMsg property and falls back to its default. @RefreshScope lets a config
 * refresh rebuild the bean with new values, and @Data generates the getters that LpsLeaveUtil
 * reads.
 */
package com.drarara.stuwork.daily.util;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 请假相关接口参数配置
 */
@Data
@Component
@RefreshScope
public class LpsLeaveParamUtil {

    /**
     * app_key和密钥
     */
    @Value("${lps.sendMsg.token.appkey:your-app-key}")
    private String appKey;

    /**
     * Sent with appKey as the secret field of the token request body.
     */
    @Value("${lps.sendMsg.token.appSecret:your-app-secret}")
    private String appSecret;

    /**
     * 申请token的url
     */
    @Value("${lps.sendMsg.token.url:https://gateway.example/gateway-api/jwt/token}")
    private String tokenUrl;
    /**
     * redis token过期时间（秒）
     */
    @Value("${lps.sendMsg.token.redisExpireTime:3600}")
    private Long redisExpireTime;
    /**
     * 课表信息url
     */
    @Value("${lps.sendMsg.kb.url:https://gateway.example/gateway-api/api/agent/data-service/new/api-use/1/your-api-id/getData}")
    private String kbListUrl;

    /**
     * 通知方式
     */
    @Value("${lps.sendMsg.notifyWay:duanxin,sys,platform_v6}")
    private String leaveNotifyWay;
}
