/*
 * Declares queries over subsidy grant details: a paged list restricted by department ids, a class
 * teacher lookup, and the distinct values offered as grant-month and batch filters.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyGrantDetail;
import com.drarara.stuwork.support.vo.SubsidyGrantDetailVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生助学金发放详情 Mapper 接口
 *
 */
public interface SubsidyGrantDetailMapper extends BaseMapper<SubsidyGrantDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subsidyGrantDetail
	 * @return
	 */
	List<SubsidyGrantDetailVO> selectGrantDetailPage(IPage page, @Param("query") SubsidyGrantDetailVO subsidyGrantDetail, List<Long> deptIdList);

	List<Map<String, Object>> getClassTeacherList(Long classId, String batchName);

	/**
	 * 获取发放月份
	 *
	 * @return
	 */
	List<String> getQueryGrantMonth();

	/**
	 * 获取批次
	 *
	 * @return
	 */
	List<String> getQueryBatchItem();
}
