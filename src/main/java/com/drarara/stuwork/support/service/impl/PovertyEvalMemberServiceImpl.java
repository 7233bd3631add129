/*
 * Searches and lists poverty evaluation members through three mapper queries. A keyword search
 * runs the student query and the teacher query, then merges the results into one list.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PovertyEvalMember;
import com.drarara.stuwork.support.mapper.PovertyEvalMemberMapper;
import com.drarara.stuwork.support.service.IPovertyEvalMemberService;
import com.drarara.stuwork.support.vo.PovertyEvalMemberVO;

import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class PovertyEvalMemberServiceImpl extends BasicServiceImpl<PovertyEvalMemberMapper, PovertyEvalMember> implements IPovertyEvalMemberService {

	@Override
	public IPage<PovertyEvalMemberVO> selectPovertyEvalMemberPage(IPage<PovertyEvalMemberVO> page, PovertyEvalMemberVO povertyEvalMember) {
		return page.setRecords(baseMapper.selectPovertyEvalMemberPage(page, povertyEvalMember));
	}

	@Override
	public List<PovertyEvalMemberVO> listMemberByKeyword(String keyword) {
		// A null keyword passes through unchanged. Any other keyword is trimmed and wrapped, so an
		// empty string becomes "%%".
		if (!Objects.isNull(keyword)) {
			keyword = "%"+keyword.trim()+"%";
		}
		List<PovertyEvalMemberVO> stuMemberVOList = baseMapper.selectStudentMemberList(keyword);
		List<PovertyEvalMemberVO> memberVOList = baseMapper.selectTeacherMemberList(keyword);

		// Teachers come first in the result, and students are appended to the teacher list.
		if (stuMemberVOList.size() != 0){
			memberVOList.addAll(stuMemberVOList);
		}
		return memberVOList;
	}

	@Override
	public List<PovertyEvalMemberVO> listVOByGroupId(Long groupId) {
		List<PovertyEvalMemberVO> memberVOList = baseMapper.selectVOByGroupId(groupId);

		return memberVOList;
	}
}
