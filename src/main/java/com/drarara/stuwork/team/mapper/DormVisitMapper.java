/*
 * Mapper for DormVisit records. It has a paged VO search and an export query that share the same
 * DormVisitVO filter bound as query; the export returns all matches without a page.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.DormVisit;
import com.drarara.stuwork.team.vo.DormVisitVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DormVisitMapper extends BaseMapper<DormVisit> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param dormVisit
	 * @return
	 */
	List<DormVisitVO> selectDormVisitPage(IPage page, @Param("query") DormVisitVO dormVisit);

	/**
	 * 导出数据
	 * @param dormVisit
	 * @return
	 */
	List<DormVisitVO> getExportData(@Param("query") DormVisitVO dormVisit);

}
