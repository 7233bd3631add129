/*
 * Produces a StudyMemberVO from a StudyMember entity through a property-by-name copy. build()
 * supplies a fresh wrapper.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.StudyMember;
import com.drarara.stuwork.daily.vo.StudyMemberVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学习成员包装类,返回视图层所需的字段
 *
 */
public class StudyMemberWrapper extends BaseEntityWrapper<StudyMember, StudyMemberVO>  {

	public static StudyMemberWrapper build() {
		return new StudyMemberWrapper();
 	}

	@Override
	public StudyMemberVO entityVO(StudyMember studyMember) {
		// A null copy result fails here with a NullPointerException.
		StudyMemberVO studyMemberVO = Objects.requireNonNull(BeanUtil.copy(studyMember, StudyMemberVO.class));
		return studyMemberVO;
	}

}
