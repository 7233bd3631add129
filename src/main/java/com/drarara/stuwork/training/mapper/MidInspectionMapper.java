/*
 * Provides MidInspection data access: inherited BaseMapper CRUD, a paged query whose filter VO is
 * bound as "query", and a receipt-time update for a list of ids.
 */
package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.MidInspection;
import com.drarara.stuwork.training.vo.MidInspectionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 成果验收表 Mapper 接口
 *
 */
public interface MidInspectionMapper extends BaseMapper<MidInspection> {

	/**
	 * 自定义分页
	 * @param page
	 * @param midInspectionVO
	 * @return
	 */
	List<MidInspectionVO> selectMidInspectionPage(IPage page, @Param("query") MidInspectionVO midInspectionVO);

	/**
	 * Binds the id list as "ids" and the time as the string "receiveTime" for the mapped SQL; the
	 * result comes back as a Boolean.
	 */
	Boolean updateReceiptTime(@Param("ids") List<Long> ids, @Param("receiveTime") String receiveTime);
}
