/*
 * Manages evaluation groups and their members. It pages groups with a comma-joined summary of
 * member names, creates or edits a group together with its full member list, loads one group with
 * its members, and removes groups in bulk. Group rows go through the inherited base service, while
 * member rows are read and written only through the member service, keyed by group id. On edit the
 * member list is replaced rather than merged. Writes that touch both tables run in one
 * transaction, so a failure leaves neither half applied.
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
 * 评议小组 服务实现类
 */
@Service
public class PovertyEvalGroupServiceImpl extends BasicServiceImpl<PovertyEvalGroupMapper, PovertyEvalGroup> implements IPovertyEvalGroupService {
	/**
	 * Every member read and write goes through this service; a group and its members are linked
	 * only by the member's group id.
	 */
	@Autowired private IPovertyEvalMemberService povertyEvalMemberService;
	@Override
	public IPage<PovertyEvalGroupVO> selectPovertyEvalGroupPage(IPage<PovertyEvalGroupVO> page, PovertyEvalGroupVO povertyEvalGroup) {
		// The mapper fills the page's paging data and returns just the current page's rows. Each
		// group is then enriched one at a time, with one member query per group.
		List<PovertyEvalGroupVO> groupVOList =  baseMapper.selectPovertyEvalGroupPage(page, povertyEvalGroup);
		if(groupVOList!=null && !groupVOList.isEmpty()){
			for(PovertyEvalGroupVO groupVO:groupVOList){
				List<PovertyEvalMemberVO> memberVOList = povertyEvalMemberService.listVOByGroupId(groupVO.getId());
				if(memberVOList!=null && !memberVOList.isEmpty()){
					StringBuilder sb=new StringBuilder();
					for( PovertyEvalMemberVO memberVO:memberVOList){
						// Each name gets a leading comma, so members A and B build ",A,B"; the
						// substring below drops the first character to give "A,B".
						sb.append(",").append(memberVO.getStuWorkName());
					}
					if(!"".equals(sb.toString())){
						groupVO.setMemberNames(sb.toString().substring(1));
					}

				}
			}
		}

		// Groups that have no members are returned with their member names left unset.
		return page.setRecords(groupVOList);

	}

	/**
	 * 保存或更新评议小组和评议小组成员
	 */
	@Override
	@Transactional
	public boolean submitGroupAndMember(PovertyEvalGroupVO povertyEvalGroupVO) {
		// This check runs before any write, so an empty or missing member list saves nothing at
		// all.
		if(CollUtil.isEmpty(povertyEvalGroupVO.getPovertyEvalMemberList())){
			throw new ServiceException("小组成员不能为空");
		}
		//新增
		if(Func.isNull(povertyEvalGroupVO.getId())){
			//保存小组
			PovertyEvalGroup povertyEvalGroup  =new PovertyEvalGroup();
			povertyEvalGroup.setClassId(povertyEvalGroupVO.getClassId());
			povertyEvalGroup.setRemark(povertyEvalGroupVO.getRemark());
			povertyEvalGroup.setSchoolYear(povertyEvalGroupVO.getSchoolYear());
			// Saving first gives the new group its id, which each member row below references as
			// its group id.
			this.save(povertyEvalGroup);
			//保存小组成员
			if(povertyEvalGroupVO.getPovertyEvalMemberList()!=null && povertyEvalGroupVO.getPovertyEvalMemberList().size()>0){
				List<PovertyEvalMemberVO> memberVOList = povertyEvalGroupVO.getPovertyEvalMemberList();
				List<PovertyEvalMember> povertyEvalMemberList=new ArrayList<>(memberVOList.size());
				for(PovertyEvalMemberVO memberVO:memberVOList){
					PovertyEvalMember member = new PovertyEvalMember();
					member.setGroupId(povertyEvalGroup.getId());
					member.setMemberId(memberVO.getMemberId());
					// Members take whatever creation time and user the group carries after its
					// save.
					member.setCreateTime(povertyEvalGroup.getCreateTime());
					member.setCreateUser(povertyEvalGroup.getCreateUser());
					member.setIsDeleted(0);
					povertyEvalMemberList.add(member);
				}
				povertyEvalMemberService.saveBatch(povertyEvalMemberList);
			}
		}else {
			//修改
			//修改小组信息
			PovertyEvalGroup oldGroup =this.getById(povertyEvalGroupVO.getId());
			oldGroup.setSchoolYear(povertyEvalGroupVO.getSchoolYear());
			oldGroup.setClassId(povertyEvalGroupVO.getClassId());
			oldGroup.setRemark(povertyEvalGroupVO.getRemark());
			// After the group update, members are replaced wholesale: every existing row for this
			// group is removed and the submitted list is inserted anew, so members left out of the
			// request disappear.
			this.updateById(oldGroup);
			//删除老的成员
			povertyEvalMemberService.remove(Wrappers.<PovertyEvalMember>lambdaQuery().eq(PovertyEvalMember::getGroupId,povertyEvalGroupVO.getId()));
			//新增成员
			if(povertyEvalGroupVO.getPovertyEvalMemberList()!=null && povertyEvalGroupVO.getPovertyEvalMemberList().size()>0){
				List<PovertyEvalMemberVO> memberVOList = povertyEvalGroupVO.getPovertyEvalMemberList();
				List<PovertyEvalMember> povertyEvalMemberList=new ArrayList<>(memberVOList.size());
				for(PovertyEvalMemberVO memberVO:memberVOList){
					PovertyEvalMember member = new PovertyEvalMember();
					member.setGroupId(oldGroup.getId());
					member.setMemberId(memberVO.getMemberId());
					// Replacement members are stamped with the group's update time and user rather
					// than its creation values.
					member.setCreateTime(oldGroup.getUpdateTime());
					member.setCreateUser(oldGroup.getUpdateUser());
					member.setIsDeleted(0);
					povertyEvalMemberList.add(member);
				}
				povertyEvalMemberService.saveBatch(povertyEvalMemberList);
			}

		}

		return Boolean.TRUE;
	}

	@Override
	public PovertyEvalGroupVO getVOById(Long groupId) {
		PovertyEvalGroup evalGroup = super.getById(groupId);
		PovertyEvalGroupVO evalGroupVO = new PovertyEvalGroupVO();
		// Copies same-named properties from the entity into the VO, then attaches the members
		// listed for the group id.
		BeanUtils.copyProperties(evalGroup,evalGroupVO);
		List<PovertyEvalMemberVO> memberList= povertyEvalMemberService.listVOByGroupId(groupId);
		evalGroupVO.setPovertyEvalMemberList(memberList);
		return evalGroupVO;
	}

	/**
	 * 批量删除
	 */
	@Override
	@Transactional
	public boolean removeByGroupIds(List<Long> groupIdList) {
		// A null or empty id list is treated as nothing to delete and reported as success.
		if(Objects.isNull(groupIdList) || groupIdList.size()==0){
			return Boolean.TRUE;
		}
		LambdaQueryWrapper<PovertyEvalMember> queryWrapper= Wrappers.lambdaQuery();
		queryWrapper.in(PovertyEvalMember::getGroupId,groupIdList);
		// Member rows for all given groups are removed before the groups are logically deleted.
		// Because of the && short-circuit, a false result from the member removal skips the group
		// deletion and is returned as is. Both steps share one transaction.
		return  povertyEvalMemberService.remove(queryWrapper)&&super.deleteLogic(groupIdList);
	}

}
