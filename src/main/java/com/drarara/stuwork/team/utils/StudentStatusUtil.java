/*
 * Reads the cached system parameter holding in-school status values and splits it into a list, so
 * callers can check a student's status against configured values without parsing the raw string.
 */
package com.drarara.stuwork.team.utils;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;

/**
 * <p>
 *　在校状态判断类
 * </p>
 */


public class StudentStatusUtil {

	/**
	 * 获取在校状态
	 * 读取系统参数 INTERNAL_STUDENT_STATUS，全角逗号转为半角后拆分
	 * @return 在校状态列表，参数为空时返回空列表
	 */
	public static List<String> getStatusList(){
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)){
			// Full-width and ASCII commas both act as separators here, so a value written as "a，b"
			// yields the same list as "a,b".
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		
		return statusList;
	}
}
