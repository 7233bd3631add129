/*
 * Maintains poverty assessment groups and their member rows. The paged query enriches each group
 * with a comma-joined string of member names fetched per group from the member service. getVOById
 * copies a group into a VO together with its member list. submitGroupAndMember needs a non-empty
 * member list, then either inserts a group or updates one and replaces its members, within one
 * transaction. removeByGroupIds deletes member rows by group id before logically deleting the
 * groups.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.PovertyEvalGroup;
import com.drarara.stuwork.support.entity.PovertyEvalMember;
import com.drarara.stuwork.support.mapper.PovertyEvalGroupMapper;
import com.drarara.stuwork.support.service.IPovertyEvalGroupService;
import com.drarara.stuwork.support.service.IPovertyEvalMemberService;
import com.drarara.stuwork.support.vo.PovertyEvalGroupVO;
import com.drarara.stuwork.support.vo.PovertyEvalMemberVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 贫困生认定小组 服务实现类
 */
@Service
public class PovertyEvalGroupServiceImpl extends BasicServiceImpl<PovertyEvalGroupMapper, PovertyEvalGroup> implements IPovertyEvalGroupService {

	/**
	 * Member-row service used for listing, batch inserts and removals keyed by group id.
	 */
	@Autowired
	private IPovertyEvalMemberService povertyEvalMemberService;

	/**
	 * 计算小组成员集合
	 *
	 * @param page           分页对象
	 * @param povertyEvalGroup 查询对象
	 * @return IPage<PovertyEvalGroupVO>
	 */
	@Override
	public IPage<PovertyEvalGroupVO> selectPovertyEvalGroupPage(IPage<PovertyEvalGroupVO> page, PovertyEvalGroupVO povertyEvalGroup) {
		// 查询得到对应小组
		List<PovertyEvalGroupVO> groupVOList = baseMapper.selectPovertyEvalGroupPage(page, povertyEvalGroup);
		// 遍历查询得到对应的小组成员集合
		for (PovertyEvalGroupVO groupVO : groupVOList) {
			// 查询对应的小组成员
			List<PovertyEvalMemberVO> memberVOList = povertyEvalMemberService.listVOByGroupId(groupVO.getId());
			// Groups without members keep memberNames unset.
			if (Objects.isNull(memberVOList) || memberVOList.size() == 0) {
				// 跳过当前循环
				continue;
			}
			// 使用字符串构造器把小组成员的姓名拼接到一块
			StringBuilder sb = new StringBuilder();
			// Each non-null member adds ",name", so A and B give ",A,B", which substring(1) trims
			// to "A,B".
			for (PovertyEvalMemberVO memberVO : memberVOList) {
				if (Objects.isNull(memberVO)) {
					// 继续遍历
					continue;
				}
				// 拼接
				sb.append(",").append(memberVO.getStuWorkName());
			}
			groupVO.setMemberNames(sb.toString().substring(1));
		}

		return page.setRecords(groupVOList);
	}

	/**
	 * 提交小组成员和信息
	 *
	 * @param povertyEvalGroupVO 实体对象
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean submitGroupAndMember(PovertyEvalGroupVO povertyEvalGroupVO) {
		// Thrown before any write, so an empty submission changes nothing.
		if (CollUtil.isEmpty(povertyEvalGroupVO.getPovertyEvalMemberList())) {
			// 小组成员为空，需要抛出异常
			throw new ServiceException("小组成员不能为空");
		}
		// A null id means a new group; otherwise the existing group is updated.
		if (Func.isNull(povertyEvalGroupVO.getId())) {
			// 不存在，则新增
			PovertyEvalGroup povertyEvalGroup = new PovertyEvalGroup();
			povertyEvalGroup.setClassId(povertyEvalGroupVO.getClassId());
			povertyEvalGroup.setRemark(povertyEvalGroupVO.getRemark());
			povertyEvalGroup.setSchoolYear(povertyEvalGroupVO.getSchoolYear());
			// 保存小组信息
			this.save(povertyEvalGroup);
			// 保存其对应的成员信息
			if (povertyEvalGroupVO.getPovertyEvalMemberList() != null && povertyEvalGroupVO.getPovertyEvalMemberList().size() > 0) {
				List<PovertyEvalMemberVO> memberVOList = povertyEvalGroupVO.getPovertyEvalMemberList();
				List<PovertyEvalMember> povertyEvalMemberList = new ArrayList<>(memberVOList.size());
				PovertyEvalMember member = null;
				for (PovertyEvalMemberVO memberVO : memberVOList) {
					member = new PovertyEvalMember();
					// Reads the id set by the save just above, so that save must come first.
					member.setGroupId(povertyEvalGroup.getId());
					member.setMemberId(memberVO.getMemberId());
					// Members copy the audit values held on the group entity after its save.
					member.setCreateTime(povertyEvalGroup.getCreateTime());
					member.setCreateUser(povertyEvalGroup.getCreateUser());
					// 0 marks the member row as not logically deleted.
					member.setIsDeleted(0);
					povertyEvalMemberList.add(member);
				}

				// 保存成员信息
				povertyEvalMemberService.saveBatch(povertyEvalMemberList);
			}
		} else {
			// 存在，则更新
			PovertyEvalGroup oldGroup = this.getById(povertyEvalGroupVO.getId());
			// Only these three fields are overwritten; the other columns keep their stored values.
			oldGroup.setSchoolYear(povertyEvalGroupVO.getSchoolYear());
			oldGroup.setClassId(povertyEvalGroupVO.getClassId());
			oldGroup.setRemark(povertyEvalGroupVO.getRemark());

			// 保存小组信息
			this.updateById(oldGroup);

			// 保存其对应的成员信息
			//先删除原有的数据
			povertyEvalMemberService.remove(Wrappers.<PovertyEvalMember>lambdaQuery()
				.eq(PovertyEvalMember::getGroupId, povertyEvalGroupVO.getId()));
			// 后更新
			if (povertyEvalGroupVO.getPovertyEvalMemberList() != null && povertyEvalGroupVO.getPovertyEvalMemberList().size() > 0) {
				// Members are fully replaced: all old rows for the group were deleted above, and
				// the submitted list is inserted fresh.
				List<PovertyEvalMemberVO> memberVOList = povertyEvalGroupVO.getPovertyEvalMemberList();
				List<PovertyEvalMember> povertyEvalMemberList = new ArrayList<>(memberVOList.size());
				PovertyEvalMember member = null;
				for (PovertyEvalMemberVO memberVO : memberVOList) {
					member = new PovertyEvalMember();
					member.setGroupId(oldGroup.getId());
					member.setMemberId(memberVO.getMemberId());
					// Re-inserted members take the group's update time and user as their creation
					// audit.
					member.setCreateTime(oldGroup.getUpdateTime());
					member.setCreateUser(oldGroup.getUpdateUser());
					member.setIsDeleted(0);
					povertyEvalMemberList.add(member);
				}

				// 保存成员信息
				povertyEvalMemberService.saveBatch(povertyEvalMemberList);
			}
		}
		// 操作成功
		return Boolean.TRUE;
	}

	/**
	 * 通过id查询贫困生认定小组和其成员信息
	 *
	 * @param groupId 小组id
	 * @return PovertyEvalGroupVO
	 */
	@Override
	public PovertyEvalGroupVO getVOById(Long groupId) {
		// 查询对应的小组信息
		PovertyEvalGroup evalGroup = super.getById(groupId);
		// Properties with matching names are copied from the entity into the VO.
		PovertyEvalGroupVO evalGroupVO = new PovertyEvalGroupVO();
		// 属性拷贝
		BeanUtils.copyProperties(evalGroup, evalGroupVO);
		// 查询对应的成员信息
		List<PovertyEvalMemberVO> memberList = povertyEvalMemberService.listVOByGroupId(groupId);
		// Members come from the same per-group listing used by the paged query.
		evalGroupVO.setPovertyEvalMemberList(memberList);

		return evalGroupVO;
	}

	/**
	 * 删除小组及其成员信息
	 *
	 * @param groupIdList 主键集合
	 * @return boolean 是否执行成功
	 */
	@Override
	@Transactional
	public boolean removeByGroupIds(List<Long> groupIdList) {
		// A null or empty id list returns true without any query.
		if (Objects.isNull(groupIdList) || groupIdList.size() == 0) {
			// 不需要删除,直接返回成功
			return Boolean.TRUE;
		}
		// 删除所有对应的小组成员信息
		LambdaQueryWrapper<PovertyEvalMember> queryWrapper = Wrappers.<PovertyEvalMember>lambdaQuery()
				.in(PovertyEvalMember::getGroupId, groupIdList);

		// Because && short-circuits, the groups are logically deleted only when the member removal
		// returns true.
		return povertyEvalMemberService.remove(queryWrapper) && super.deleteLogic(groupIdList);
	}
}
