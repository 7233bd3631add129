/*
 * Mapper for ExamResOffline records with a paged VO search and a detail lookup of one record as a
 * VO.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamResOffline;
import com.drarara.stuwork.team.vo.ExamResOfflineVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamResOfflineMapper extends BaseMapper<ExamResOffline> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examResOffline
	 * @return
	 */
	List<ExamResOfflineVO> selectExamResOfflinePage(IPage page, @Param("query") ExamResOfflineVO examResOffline);

	/**
	 * As in the other detail lookups, the id is bound under the name query.
	 */
	ExamResOfflineVO getOneDetail(@Param("query") Long id);
}
