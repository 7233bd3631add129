package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.WorkMonthSituation;
import com.drarara.stuwork.daily.vo.WorkMonthSituationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 本月工作情况 Mapper 接口
 *
 */
public interface WorkMonthSituationMapper extends BaseMapper<WorkMonthSituation> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workMonthSituation
	 * @return
	 */
	List<WorkMonthSituationVO> selectWorkMonthSituationPage(IPage page, @Param("query") WorkMonthSituationVO workMonthSituation);

}
