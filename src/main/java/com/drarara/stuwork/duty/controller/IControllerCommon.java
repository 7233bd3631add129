/*
 * Default helpers that controllers can mix in: one turns an exception into a failed R, the others
 * split comma-separated request strings into lists.
 */
package com.drarara.stuwork.duty.controller;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;

public interface IControllerCommon {

    /**
     * 前台异常传参
     * @param e 异常
     * @return 失败结果，code为500，msg为异常信息
     */
    default R buildR(Exception e){
        // R.status(false) builds the failure result, then code is forced to 500 and msg to the
        // exception's message, which may be null.
        R r = R.status(false);
        r.setCode(500);
        r.setMsg(e.getMessage());
        return r;
    }

    default boolean notBlank(String value){
        return StringUtils.isNotBlank(value);
    }


    /**
     * 用来将字符串转为list参数
     * @param value 待转化参数
     * @return 去除空白项后的列表，value为空时返回null
     */
    default List<String> getListFromValue(String value){
        if(notBlank(value)){
            // Blank items are dropped, so "a,,b" gives [a, b]; blank input returns null, not an
            // empty list.
            return Func.toStrList(",",value).stream().filter(x -> StringUtils.isNotBlank(x)).collect(Collectors.toList());
        }
        return null;
    }

    /**
     * 用来将字符串转为list参数
     * @param value 待转化参数
     * @return 去除null和0后的列表，value为空时返回null
     */
    default List<Long> getLongListFromValue(String value){
        if(notBlank(value)){
            // Null and zero entries are dropped, so "3,0,5" gives [3, 5]; blank input returns
            // null.
            return Func.toLongList(",",value).stream().filter(x -> x != null && x.intValue() != 0L).collect(Collectors.toList());
        }
        return null;
    }
}
