/*
 * Turns comma-separated strings into lists, dropping blank items or non-positive ids; blank input
 * gives a new empty list.
 */
package com.drarara.stuwork.bonus.util;

import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;

/**
 * 通用工具访问类
 */
public class CommonToolUtil {

    public static List<String> converString2StringCollections(String str){

        if(StrUtil.isNotBlank(str)){
            // Blank items left by splitting, as in "a,,b", are filtered out.
            return Func.toStrList(",",str).stream().filter(item-> StrUtil.isNotBlank(item)).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    public static List<Long> converString2LongCollections(String str){

        if(StrUtil.isNotBlank(str)){
            // Only positive values survive, e.g. "3,0,5" gives [3, 5].
            return Func.toLongList(",",str).stream().filter(item-> item != null && item !=0l && item > 0).collect(Collectors.toList());
        }
        return new ArrayList<>();

    }
}
