/*
 * Converts a StucardReissue entity to a StucardReissueVO by copying same-named properties. It then
 * splits the comma-joined reissue type into an array for the view.
 */
package com.drarara.stuwork.daily.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生校卡挂失重办包装类,返回视图层所需的字段
 *
 */
public class StucardReissueWrapper extends BaseEntityWrapper<StucardReissue, StucardReissueVO>  {

	public static StucardReissueWrapper build() {
		return new StucardReissueWrapper();
 	}

	@Override
	public StucardReissueVO entityVO(StucardReissue stucardReissue) {
		StucardReissueVO stucardReissueVO = Objects.requireNonNull(BeanUtil.copy(stucardReissue, StucardReissueVO.class));
		// The array is filled only when the type string has content, so a blank type leaves the
		// array as the copy set it. Example: "1,2" becomes ["1","2"].
		if (StrUtil.isNotBlank(stucardReissueVO.getReissueType())){
			stucardReissueVO.setReissueTypeArray(stucardReissueVO.getReissueType().split(","));
		}
		return stucardReissueVO;
	}

}
