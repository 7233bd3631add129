/*
 * Maps poverty evaluation group members through MyBatis-Plus. It adds a paged listing and three
 * lookups by group id.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PovertyEvalMember;
import com.drarara.stuwork.support.vo.PovertyEvalMemberVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PovertyEvalMemberMapper extends BaseMapper<PovertyEvalMember> {
	List<PovertyEvalMemberVO> selectPovertyEvalMemberPage(IPage page, @Param("query") PovertyEvalMemberVO povertyEvalMember);

	/**
	 * The group id here is a String, while selectVOByGroupId takes a Long, so callers must convert
	 * the id accordingly.
	 */
	List<PovertyEvalMemberVO> selectStudentMemberList(String groupId);

	List<PovertyEvalMemberVO> selectTeacherMemberList(String groupId);

	List<PovertyEvalMemberVO> selectVOByGroupId(Long groupId);
}
