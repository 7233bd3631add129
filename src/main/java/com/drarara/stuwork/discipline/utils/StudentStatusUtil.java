/*
 * Reads the cached system parameter INTERNAL_STUDENT_STATUS and splits it into a list of status
 * strings, so full-width and ASCII commas both work as separators.
 */
package com.drarara.stuwork.discipline.utils;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;

/**
 * @Description: 学籍状态
 */
public class StudentStatusUtil {

	public static List<String> getStatusList(){
		List<String> statusList = new ArrayList<String>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)){
			//中文逗号替换
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		// A blank or absent parameter yields an empty list rather than null.
		return statusList;
	}

}
