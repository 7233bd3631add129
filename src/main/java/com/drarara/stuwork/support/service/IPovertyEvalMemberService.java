/*
 * Defines the service for poverty evaluation members: a paged query, a keyword search, and a
 * listing of member VOs for one group id.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PovertyEvalMember;
import com.drarara.stuwork.support.vo.PovertyEvalMemberVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IPovertyEvalMemberService extends BasicService<PovertyEvalMember> {

	IPage<PovertyEvalMemberVO> selectPovertyEvalMemberPage(IPage<PovertyEvalMemberVO> page, PovertyEvalMemberVO povertyEvalMember);

	List<PovertyEvalMemberVO> listMemberByKeyword(String keyword);

	List<PovertyEvalMemberVO> listVOByGroupId(Long id);
}
