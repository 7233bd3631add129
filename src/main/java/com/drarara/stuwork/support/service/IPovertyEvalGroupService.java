/*
 * Defines the service for poverty evaluation groups: a paged query, a single submit that covers a
 * group and its members, a VO fetch by id, and bulk removal by a list of group ids.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PovertyEvalGroup;
import com.drarara.stuwork.support.vo.PovertyEvalGroupVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IPovertyEvalGroupService extends BasicService<PovertyEvalGroup> {

	IPage<PovertyEvalGroupVO> selectPovertyEvalGroupPage(IPage<PovertyEvalGroupVO> page, PovertyEvalGroupVO povertyEvalGroup);

	/**
	 * Group and members arrive together in one PovertyEvalGroupVO and are persisted through one
	 * call that returns a boolean.
	 */
	boolean submitGroupAndMember(PovertyEvalGroupVO povertyEvalGroup);

	PovertyEvalGroupVO getVOById(Long id);

	boolean removeByGroupIds(List<Long> groupIds);
}
