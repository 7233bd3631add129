// Stand-in for the framework's system service API: dictionary value looked up in the system dictionary, then in the business one.
package org.springblade.system.cache;

import org.springblade.core.tool.utils.StringUtil;

public class DictSysAndBizCache {

	public static String getDictSysAndBiz(String code, String dictKey) {
		String value = DictCache.getValue(code, dictKey);
		return StringUtil.isNotBlank(value) ? value : DictBizCache.getValue(code, dictKey);
	}
}
