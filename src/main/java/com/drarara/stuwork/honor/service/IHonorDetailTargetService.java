/*
 * Service for the student numbers attached to a collective honor detail, covering paging, saving a
 * detail's members and logical removal.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetailTarget;
import com.drarara.stuwork.honor.vo.HonorDetailTargetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉数据管理-集体荣誉对象 服务类
 */
public interface IHonorDetailTargetService extends BasicService<HonorDetailTarget> {

	IPage<HonorDetailTargetVO> selectHonorDetailTargetPage(IPage<HonorDetailTargetVO> page, HonorDetailTargetVO honorDetailTarget);

	/**
	 * The owning detail id is passed separately from the target rows it applies to.
	 */
	boolean saveHonorTargetsStudentNo(List<HonorDetailTarget> honorDetailTargets, Long honorDetailId);

	/**
	 * Removal is logical and takes the acting user id along with the ids.
	 */
	boolean deleteDetailTargetByDetailIdsLogic(List<Long> removeIds, Long userId);
}
