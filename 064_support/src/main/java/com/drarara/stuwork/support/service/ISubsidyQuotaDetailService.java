package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.excel.template.SubsidyDeptQuotaTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 补助名额分配详情Service服务接口类
 *
 */
public interface ISubsidyQuotaDetailService extends BasicService<SubsidyQuotaDetail> {
	/**
	 * 根据补助名额分配方案id和补助项目id，获取补助名额分配详情集合
	 * @param schemeId 补助分配方案id
	 * @param itemIds 补助项目id
	 * @return List<SubsidyQuotaDetailVO>
	 */
	List<SubsidyQuotaDetailVO> getDetailListBySchemeId(Long schemeId, List<Long> itemIds);

	/**
	 * 保存或者更新补助名额分配详情对象
	 * @param detailVO 补助名额分配详情对象
	 * @return boolean
	 */
	boolean saveOrUpdateSubsidyQuotaDetail(SubsidyQuotaDetailVO detailVO);

	/**
	 * 获取学院补分配助名额分页
	 * @param page page
	 * @param deptQuotaDetailVO 学院补助分配对象
	 * @return IPage<SubsidyDeptQuotaDetailVO>
	 */
	IPage<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, SubsidyDeptQuotaDetailVO deptQuotaDetailVO);

	/**
	 * 获取学院补分配助名额集合
	 * @param deptQuotaDetailVO 学院补助分配对象
	 * @return List<SubsidyDeptQuotaDetailVO>
	 */
	List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(SubsidyDeptQuotaDetailVO deptQuotaDetailVO);

	/**
	 * 获取学生的申请补助项目
	 * @param page page
	 * @param batchId 学生id
	 * @return IPage<SubsidyApplyItemVO>
	 */
	IPage<SubsidyApplyItemVO> getApplyItemOfStu(IPage page, Long batchId);

	/**
	 * 导出学院补助分配
	 *
	 * @param deptQuotaDetail 学院补助分配对象
	 * @return List<SubsidyDeptQuotaTemplate>
	 */
	List<SubsidyDeptQuotaTemplate> exportSubsidyDeptQuotaDetail(SubsidyDeptQuotaDetailVO deptQuotaDetail);

	/**
	 * 根据补助项目id和补助等次id获取补助
	 * @param schemeId 补助分配方案id
	 * @param itemId 补助项目id
	 * @param levelId 补助等次id
	 * @return detailId
	 */
	Long getQuotaDetailId(Long schemeId, Long itemId, Long levelId);

}
