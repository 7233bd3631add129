/*
 * Builds an EmphasisStudentVO from an EmphasisStudent entity. It copies the matching properties
 * and then splits the stored attention-type string into an array for the view, using the separator
 * shared with EmphasisStudentUtil.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.util.EmphasisStudentUtil;
import com.drarara.stuwork.daily.vo.EmphasisStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 重点关注学生表包装类,返回视图层所需的字段
 *
 */
public class EmphasisStudentWrapper extends BaseEntityWrapper<EmphasisStudent, EmphasisStudentVO>  {

	public static EmphasisStudentWrapper build() {
		return new EmphasisStudentWrapper();
 	}

	@Override
	public EmphasisStudentVO entityVO(EmphasisStudent emphasisStudent) {
		EmphasisStudentVO emphasisStudentVO = Objects.requireNonNull(BeanUtil.copy(emphasisStudent, EmphasisStudentVO.class));
		//赋值关注类别
		String strAT = emphasisStudent.getAttentionType();
		// Example: "1,3" becomes ["1","3"]. Because SEPARATOR comes from EmphasisStudentUtil, the
		// stored format and this split stay in step.
		emphasisStudentVO.setAttentionTypeArray(strAT.split(EmphasisStudentUtil.SEPARATOR));
		return emphasisStudentVO;
	}

}
