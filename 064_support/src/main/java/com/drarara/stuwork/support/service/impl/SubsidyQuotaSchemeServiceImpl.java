/*
 * Builds and saves the grant quota scheme of one batch and item, together with its per-grade quota
 * levels and its per-department detail rows. getSchemeDetail reads the stored scheme, or starts an
 * empty one when none exists. It fills any missing level lists with templates copied from the
 * item's support levels, then adds the item's allocation settings and the student total.
 * saveOrUpdateScheme writes the scheme first so its id can be stamped on the level and detail rows
 * written after it, all in one transaction. The remaining methods look up a scheme or detail by
 * optional keys and mark the batch items whose scheme exists.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.mapper.SubsidyQuotaSchemeMapper;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaLevelService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 助学金配额方案 服务实现类
 */
@Service
@AllArgsConstructor
public class SubsidyQuotaSchemeServiceImpl extends BasicServiceImpl<SubsidyQuotaSchemeMapper, SubsidyQuotaScheme>
        implements ISubsidyQuotaSchemeService {

	/**
	 * Remote client used only to fetch the total student count shown with a scheme.
	 */
	private IStudentClient studentClient;
	private ISupportLevelService supportLevelService;
	/**
	 * Reads and writes quota level rows; the second argument of each call names the owning table,
	 * either the scheme table or the detail table.
	 */
	private ISubsidyQuotaLevelService subsidyQuotaLevelService;
	private ISubsidyItemService subsidyItemService;
	/**
	 * Loads the per-department detail rows of a scheme and saves them one row at a time.
	 */
	private ISubsidyQuotaDetailService subsidyQuotaDetailService;

	@Override
	public SubsidyQuotaSchemeVO getSchemeDetail(SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		// A scheme is keyed by batch id and item id together; getOne fails if more than one row
		// matches the pair.
		SubsidyQuotaScheme scheme = getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(SubsidyQuotaScheme::getBatchId, subsidyQuotaScheme.getBatchId())
			.eq(SubsidyQuotaScheme::getItemId, subsidyQuotaScheme.getItemId()));
		SubsidyQuotaSchemeVO vo;
		// With no stored scheme an empty VO is used, so its id stays null and the template branch
		// below runs.
		if (scheme == null ) {
			vo = new SubsidyQuotaSchemeVO();
		}
		else{
			vo = Objects.requireNonNull(BeanUtil.copy(scheme, SubsidyQuotaSchemeVO.class));
		}
		// Levels come from the cached per-item list, ordered by sort number, and serve as
		// templates for both the scheme and every detail row.
		List<SupportLevel> lstLevel = supportLevelService.getLevelList(subsidyQuotaScheme.getItemId());
		vo.setSupportLevelList(lstLevel);


		// A stored scheme keeps its saved quota levels. A new scheme gets a copy of each support
		// level with the level's id moved into supportGradeId and id cleared; for example, level
		// id 7 becomes supportGradeId 7 with a null id, so the row points at its grade and has no
		// quota-level id yet.
		if (vo.getId()!=null) {
			List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(vo.getId(), "support_subsidy_quota_scheme");
			vo.setQuotaLevelList(quoLevel);
		}else{
			List<SubsidyQuotaLevelVO> subsidyQuotaLevels = Objects.requireNonNull(BeanUtil.copy(lstLevel, SubsidyQuotaLevelVO.class));
			if (subsidyQuotaLevels!=null &&!subsidyQuotaLevels.isEmpty()) {
				subsidyQuotaLevels.stream().forEach(s->{
					s.setSupportGradeId(s.getId());
					s.setId(null);
				});
			}
			vo.setQuotaLevelList(subsidyQuotaLevels);
		}
		// The scheme id may be null here; detail rows returned without an id get the same level
		// template as the scheme, and stored rows get their saved levels.
		List<SubsidyQuotaDetailVO> detailList = subsidyQuotaDetailService.getDetailListBySchemeId(vo.getId(),subsidyQuotaScheme.getDeptIdList());
		for (SubsidyQuotaDetailVO detailVO : detailList) {
			if (detailVO.getId()!=null) {
				List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(detailVO.getId(), "support_subsidy_quota_detail");
				detailVO.setQuotaLevelList(quoLevel);
			}else{
				List<SubsidyQuotaLevelVO> subsidyQuotaLevels = Objects.requireNonNull(BeanUtil.copy(lstLevel, SubsidyQuotaLevelVO.class));
				if (subsidyQuotaLevels!=null &&!subsidyQuotaLevels.isEmpty()) {
					subsidyQuotaLevels.stream().forEach(s->{
						s.setSupportGradeId(s.getId());
						s.setId(null);
					});
				}
				detailVO.setQuotaLevelList(subsidyQuotaLevels);
			}
		}
		vo.setDetailList(detailList);

		//获取最新的配额数据
		SubsidyItem subsidyItem = subsidyItemService.getById(subsidyQuotaScheme.getItemId());
		// The allocation mode and grading flag are read from the current item rather than from the
		// stored scheme, so the view shows the item's present settings.
		vo.setQuotaAllocationMode(subsidyItem.getQuotaAllocationMode());
		vo.setIsGrade(subsidyItem.getIsGrade());

		//获取学生总人数
		R resCount = studentClient.getStudentTotalCount();
		// totalCount is set only when the call reports success, by parsing the string form of its
		// data as an Integer; otherwise it stays unset.
		if (resCount.isSuccess()) {
			vo.setTotalCount(Integer.valueOf(resCount.getData().toString()));
		}
		return vo;
	}

	@Override
	@Transactional
	public boolean saveOrUpdateScheme(SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		// The scheme is written first so that, when it is new, its generated id is available for
		// the child rows.
		boolean res = this.saveOrUpdate(subsidyQuotaScheme);
		if (!res) {
			return false;
		}
		// Quota levels are saved only for a graded item (isGrade "1") with a non-empty level list;
		// otherwise the existing level rows are left untouched.
		if ("1".equals(subsidyQuotaScheme.getIsGrade())) {
			List<SubsidyQuotaLevelVO> quotaLevelList = subsidyQuotaScheme.getQuotaLevelList();
			if (quotaLevelList!=null&&!quotaLevelList.isEmpty()) {
				subsidyQuotaLevelService.saveOrUpdateLevel(subsidyQuotaScheme.getId(),"support_subsidy_quota_scheme",quotaLevelList);
			}
		}
		List<SubsidyQuotaDetailVO> detailList = subsidyQuotaScheme.getDetailList();
		if (CollUtil.isNotEmpty(detailList)) {
			// Each detail row is linked to this scheme through its id before it is saved.
			detailList.forEach(detail -> {
				detail.setSchemeId(subsidyQuotaScheme.getId());
				subsidyQuotaDetailService.saveOrUpdateSubsidyQuotaDetail(detail);
			});
		}
		return true;
	}

	@Override
	public List<SupportBatchItemVO> getItemQuotaStatus(List<SupportBatchItemVO> itemList) {
		if (itemList != null && !itemList.isEmpty()) {
			// Items are updated in place and the same list is returned; a null or empty list comes
			// back unchanged. Each item costs a scheme count, an item lookup and a level list
			// read.
			itemList.stream().forEach(item -> {
				boolean res = getQuotaStatus(item.getBatchId(), item.getItemId());
				item.setIsFinishAllocation(res);
				SubsidyItem subsidyItem = subsidyItemService.getById(item.getItemId());
				// isGrade is copied only when the item still exists.
				if (subsidyItem!=null) {
					item.setIsGrade(subsidyItem.getIsGrade());
				}
				List<SupportLevel> levelList = supportLevelService.getLevelList(item.getItemId());
				item.setSupportLevelList(levelList);

			});
		}
		return itemList;
	}

	@Override
	public SubsidyQuotaScheme getQuotaScheme(Long batchId, Long itemId) {
		// A null argument drops its condition, so with both arguments null any scheme matches, and
		// getOne fails if more than one scheme exists.
		SubsidyQuotaScheme scheme = getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(batchId!=null, SubsidyQuotaScheme::getBatchId, batchId)
			.eq(itemId!=null, SubsidyQuotaScheme::getItemId, itemId)
		);
		return scheme;
	}

	@Override
	public SubsidyQuotaDetail getQuotaDetail(Long schemeId, Long  deptId) {
		// The same pattern applies to the detail row of one department under one scheme.
		SubsidyQuotaDetail  detail = subsidyQuotaDetailService.getOne(Wrappers.<SubsidyQuotaDetail>lambdaQuery()
			.eq(schemeId!=null, SubsidyQuotaDetail::getSchemeId, schemeId)
			.eq(deptId!=null, SubsidyQuotaDetail::getDeptId, deptId)
		);
		return detail;
	}

	private boolean getQuotaStatus(Long batchId, Long itemId) {
		int cnt = this.count(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(SubsidyQuotaScheme::getBatchId, batchId)
			.eq(SubsidyQuotaScheme::getItemId, itemId));
		// Allocation counts as finished as soon as at least one scheme row exists for the batch
		// and item pair.
		return cnt > 0;
	}
}
